package com.elridor.doublemill.model.game;

import com.elridor.doublemill.model.board.Position;

/**
 * Action that hops one stone from src to any empty dest; it is stored and compared like a move,
 * but never equals one.
 */
public class HopStoneAction extends MoveStoneAction {

	/**
	 * Changing this value stops stored hop actions from being read back.
	 */
	private static final long serialVersionUID = -3470523427418806311L;
	/**
	 * Keeps a hop apart from a move when stored.
	 */
	public static final String ACTION_TYPE = "hop";

	public HopStoneAction(Position src, Position dest) {
		super(src, dest);
	}

	@Override
	public void execute(Game game) {
		game.hopStone(getSrc(), getDest());
	}

	@Override
	public String actionType() {
		return ACTION_TYPE;
	}
}
