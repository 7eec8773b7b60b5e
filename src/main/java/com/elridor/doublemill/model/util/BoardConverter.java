/*
 * Converts between the board object model and the packed GameState form, which holds two int masks
 * of occupied positions plus one int of game information. The Game overload puts white in stone
 * slot 0 and records the full status. The Board overload puts the given active color in slot 0 and
 * fills only the stone and to-place counts, for GameStateAI. Positions map as (x-1)*8 + (y-1) and
 * back, and the GameState-to-Board method turns the stone masks back into a Board.
 */
package com.elridor.doublemill.model.util;

import static com.elridor.doublemill.model.util.BitConstants.*;

import com.elridor.doublemill.model.ai.GameState;
import com.elridor.doublemill.model.ai.GameStateAI;
import com.elridor.doublemill.model.board.Board;
import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GamePhase;

public final class BoardConverter {
	
	private BoardConverter() {
		
	}
	
	public static GameState convertBoard(Game game) {
		return convertBoardInternal(game.getBoard(), StoneColor.WHITE, 
				game.getStonesToPlace(StoneColor.WHITE), game.getStonesToPlace(StoneColor.BLACK), game.getActiveColor(), 
				game.getGamePhase(), game.isGameFinished(), game.getWinningColor(), game.getPhaseBeforeProposeDraw());
	}
	
	public static GameStateAI convertBoard(Board b, StoneColor activeColor, int stonesToPlaceActive, int stonesToPlaceOther) {
		GameState gameState = convertBoardInternal(b, activeColor, stonesToPlaceActive, stonesToPlaceOther, null, null, false, null, null);
		return new GameStateAI(gameState.getStonePositions(0), gameState.getStonePositions(1), gameState.getGameInfos());
	}
	
	private static GameState convertBoardInternal(Board b, StoneColor activeColor, int stonesToPlaceActive, int stonesToPlaceOther, 
			StoneColor activeGameColor, GamePhase gamePhase, boolean finished, StoneColor winningColor, GamePhase phaseBeforeProposeDraw) {
		int[] stones = new int[2];
		int result = 0;
		
		Iterable<Position> positions = b.getAllStonesForColor(activeColor);
		for (Position pos : positions) {
			// Each position has its own bit, so adding works like OR as long as no position
			// repeats; Position(2, 3) gives bit 10.
			stones[0] += BIT_ON_POS[(pos.getX()-1)*8 + pos.getY()-1];
			result += BIT_STONE_PLACED[0];
		}
		
		positions = b.getAllStonesForColor(StoneColor.otherColor(activeColor));
		for (Position pos : positions) {
			stones[1] += BIT_ON_POS[(pos.getX()-1)*8 + pos.getY()-1];
			result += BIT_STONE_PLACED[1];
		}

		// Multiplying by the count writes it into the 4-bit field; for example, 9 gives 9 << 8.
		result += BIT_STONES_TO_PLACE[0] * stonesToPlaceActive;
        result += BIT_STONES_TO_PLACE[1] * stonesToPlaceOther;

		if (activeGameColor != null && StoneColor.BLACK == activeGameColor) {
			result += BIT_ACTIVE_PLAYER;
		}
		
		if (gamePhase != null) {
			result += BIT_GAME_PHASE * gamePhase.getNumber();
		}
		
		if (finished) {
			result += BIT_GAME_FINISHED;
		}
		
		if (winningColor != null) {
			if (winningColor == StoneColor.WHITE) {
				result += BIT_WINNING_PLAYER;
			}
			if (winningColor == StoneColor.BLACK) {
				result += BIT_WINNING_PLAYER * 2;
			}
		} else if (phaseBeforeProposeDraw != null) {
			result += BIT_WINNING_PLAYER * (phaseBeforeProposeDraw.getNumber() + 3);
		}
		
		return new GameState(stones, result);
	}
	
	/**
	 * Reverses the index mapping: index 10 gives Position(2, 3).
	 */
	public static Position convertPosition(int pos) {
		return new Position(pos / 8 + 1, pos % 8 + 1);
	}
	
	public static int convertPosition(Position pos) {
		return (pos.getX()-1)*8 + (pos.getY()-1);
	}
	
	public static Board convertBoard(GameState gameState, StoneColor activeColor) {
		Board result = new Board();

		// Only indices 0-23 are board points, and slot 1 gets the opposite color.
		for (int i = 0; i < 24; i++) {
			if ((gameState.getStonePositions(0) & BIT_ON_POS[i]) > 0) {
				result.placeStone(convertPosition(i), activeColor);
			}
			if ((gameState.getStonePositions(1) & BIT_ON_POS[i]) > 0) {
				result.placeStone(convertPosition(i), StoneColor.otherColor(activeColor));
			}
		}
		
		return result;
	}
}
