/*
 * Chooses a stone action for one color in the current phase without looking ahead. For placing,
 * moving and hopping it scans candidate stones and targets and returns the first action that the
 * Mill helper says closes a mill; otherwise it picks at random. Removal draws a random opponent
 * stone that Mill allows to be taken. Every decision reads the board object taken from the game at
 * construction.
 */
package com.elridor.doublemill.model.ai;

import com.elridor.doublemill.model.board.Board;
import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GameAction;
import com.elridor.doublemill.model.game.GamePhase;
import com.elridor.doublemill.model.game.HopStoneAction;
import com.elridor.doublemill.model.game.Mill;
import com.elridor.doublemill.model.game.MoveStoneAction;
import com.elridor.doublemill.model.game.PlaceStoneAction;
import com.elridor.doublemill.model.game.RemoveStoneAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The simple AI generates simple turns without searching in the game
 * tree. The priority is that mills are closed.
 */
public class SimpleAI implements AI {

	private final Board board;
	private final StoneColor color;
	/**
	 * Built over the same board object, so mill checks test candidate actions against the stones
	 * now on it.
	 */
	private final Mill mill;

	public SimpleAI(Game game, StoneColor color) {
		this.board = game.getBoard();
		this.color = color;
		this.mill = new Mill(board);
	}

	@Override
	public GameAction getNextAction(GamePhase phase) {
		GameAction result;
		// Any phase other than these four throws IllegalArgumentException, and a null phase throws
		// NullPointerException from the switch itself.
		switch (phase) {
		case HOP_STONE:
			result = getHopStoneAction();
			break;
		case MOVE_STONE:
			result = getMoveStoneAction();
			break;
		case REMOVE_STONE:
			result = getRemoveStoneAction();
			break;
		case PLACE_STONE:
			result = getPlaceStoneAction();
			break;
		default:
			throw new IllegalArgumentException("Wrong game phase " + phase
					+ ".");
		}

		return result;
	}

	private GameAction getHopStoneAction() {
		GameAction result = null;
		List<Position> positions = board.getAllStonesForColor(color);
		for (Position position : positions) {
			// Free positions are recomputed once per own stone, and the first stone and
			// destination pair that closes a mill is returned, so stones earlier in the board's
			// list are preferred.
			for (Position destinationPosition : getFreePositions()) {
				if (mill.hopClosesMill(position, destinationPosition)) {
					result = new HopStoneAction(position, destinationPosition);
					return result;
				}
			}
		}

		// no mill closing possible, so we make a random move
		result = new HopStoneAction(getRandomPosition(positions),
				getRandomPosition(getFreePositions()));
		return result;
	}

	private GameAction getPlaceStoneAction() {
		GameAction result = null;
		List<Position> freePositions = getFreePositions();
		// Positions arrive with x from 1 to 3 and, within each x, y from 1 to 8, so the first
		// mill-closing position in that order is chosen.
		for (Position position : freePositions) {
			if (mill.placeStoneClosesMill(position, color)) {
				result = new PlaceStoneAction(position, color);
				return result;
			}
		}

		// no mill closing possible, so we make a random move
		result = new PlaceStoneAction(getRandomPosition(freePositions), color);

		return result;
	}

	private GameAction getMoveStoneAction() {
		GameAction result = null;
		// Only stones that board.stoneMovable accepts are candidates, and the random fallback
		// below draws its stone from this filtered list.
		List<Position> positions = getStonesForMove();
		for (Position position : positions) {
			for (Position destinationPosition : board
					.stoneMovableToPositions(position)) {
				if (mill.moveClosesMill(position, destinationPosition)) {
					result = new MoveStoneAction(position, destinationPosition);
					return result;
				}
			}
		}

		// no mill closing possible, so we make a random move
		Position position = getRandomPosition(positions);
		result = new MoveStoneAction(position, getRandomPosition(board
				.stoneMovableToPositions(position)));

		return result;
	}

	private GameAction getRemoveStoneAction() {
		// If no opponent stone passes Mill.takeStoneLegal, the empty list makes getRandomPosition
		// throw.
		return new RemoveStoneAction(getRandomPosition(getStonesForTake()));
	}

	/**
	 * An empty list throws, since no index can be drawn from a zero size.
	 */
	private Position getRandomPosition(List<Position> positions) {
		return positions.get(new Random().nextInt(positions.size()));
	}

	private List<Position> getStonesForMove() {
		List<Position> result = new ArrayList<Position>();
		for (Position position : board.getAllStonesForColor(color)) {
			if (board.stoneMovable(position)) {
				result.add(position);
			}
		}

		return result;
	}

	private List<Position> getStonesForTake() {
		List<Position> result = new ArrayList<Position>();
		List<Position> allStones = board.getAllStonesForColor(StoneColor
				.otherColor(color));
		for (Position position : allStones) {
			if (mill.takeStoneLegal(position)) {
				result.add(position);
			}
		}

		return result;
	}

	private List<Position> getFreePositions() {
		List<Position> result = new ArrayList<Position>();
		// Covers the 3 by 8 coordinate grid, 24 candidate positions, keeping only the empty ones.
		for (int x = 1; x < 4; x++) {
			for (int y = 1; y < 9; y++) {
				Position pos = new Position(x, y);
				if (board.isPositionEmpty(pos)) {
					result.add(pos);
				}
			}
		}

		return result;
	}

	/**
	 * Returns null, and setLastTurn ignores its argument, because this AI keeps no turn history.
	 */
	public BoardTurn getLastTurn() {
		return null;
	}

	public void setLastTurn(BoardTurn boardTurn) {
		// do nothing here
	}
}
