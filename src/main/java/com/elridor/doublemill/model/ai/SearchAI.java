/*
 * Turns the live game into a GameStateAI from this AI's colour, runs a new AlphaBetaSearch on it
 * for the phase the game asked about, and maps the best BoardTurn back to the game action for that
 * phase. Positions go through BoardConverter both ways, and the phase decides which fields of the
 * turn are read.
 */
package com.elridor.doublemill.model.ai;

import com.elridor.doublemill.model.ai.search.AlphaBetaSearch;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GameAction;
import com.elridor.doublemill.model.game.GamePhase;
import com.elridor.doublemill.model.game.HopStoneAction;
import com.elridor.doublemill.model.game.MoveStoneAction;
import com.elridor.doublemill.model.game.PlaceStoneAction;
import com.elridor.doublemill.model.game.RemoveStoneAction;
import com.elridor.doublemill.model.util.BoardConverter;

/**
 * Finds its action with an alpha beta search of the given depth. A turn closing a mill is played
 * without its take; the take is searched again when the game asks for it in REMOVE_STONE.
 */
public class SearchAI implements AI {

	private final Game game;
	private final StoneColor color;
	private final int depth;

	public SearchAI(Game game, StoneColor color, int depth) {
		this.game = game;
		this.color = color;
		this.depth = depth;
	}

	@Override
	public GameAction getNextAction(GamePhase phase) {
		// This colour's count of stones to place is passed before the opponent's, in the same
		// order as the colours.
		GameStateAI state = BoardConverter.convertBoard(game.getBoard(), color,
				game.getStonesToPlace(color), game.getStonesToPlace(color.otherColor()));
		// A new search is built on every call, so nothing from an earlier search carries over.
		AlphaBetaSearch search = new AlphaBetaSearch(depth);
		search.startSearch(state, phase);
		BoardTurn turn = search.getResult();

		// Each phase reads only its own fields: the destination for a placement, source and
		// destination for a move or hop, and the take for REMOVE_STONE.
		switch (phase) {
		case PLACE_STONE:
			return new PlaceStoneAction(BoardConverter.convertPosition(turn.getDestination()), color);
		case MOVE_STONE:
			return new MoveStoneAction(BoardConverter.convertPosition(turn.getSource()),
					BoardConverter.convertPosition(turn.getDestination()));
		case HOP_STONE:
			return new HopStoneAction(BoardConverter.convertPosition(turn.getSource()),
					BoardConverter.convertPosition(turn.getDestination()));
		case REMOVE_STONE:
			return new RemoveStoneAction(BoardConverter.convertPosition(turn.getTake()));
		// Phases such as WAITING or a finished game have no action, so they throw, but only after
		// the search has run.
		default:
			throw new IllegalArgumentException("Wrong game phase " + phase + ".");
		}
	}
}
