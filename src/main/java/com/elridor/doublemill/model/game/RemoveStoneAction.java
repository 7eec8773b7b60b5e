/*
 * Records taking the stone off one position; execute delegates to Game.removeStone. The position
 * is the only state, so equality and hash depend on it alone. The generic second position is null.
 */
package com.elridor.doublemill.model.game;

import com.elridor.doublemill.model.board.Position;

public class RemoveStoneAction implements GameAction {
	
	private static final long serialVersionUID = 5895461486784992615L;
	public static final String ACTION_TYPE = "remove";
	
	private final Position pos;
	
	public RemoveStoneAction(Position pos) {
		this.pos = pos;
	}
	
	@Override
	public void execute(Game game) {
		game.removeStone(pos);
	}

	public Position getPos() {
		return pos;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		RemoveStoneAction that = (RemoveStoneAction) o;

		if (pos != null ? !pos.equals(that.pos) : that.pos != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// The hash is the position's own hash, or 0 for null, which keeps it consistent with
		// equals.
		return pos != null ? pos.hashCode() : 0;
	}

	@Override
	public String toString() {
		// super.toString() is Object's, so the text begins with the class name and the identity
		// hash.
		return super.toString() + "ActionRemoveStone{" +
				"pos=" + pos +
				'}';
	}

	@Override
	public String actionType() {
		return ACTION_TYPE;
	}

	@Override
	public Position getPositionOne() {
		return pos;
	}

	@Override
	public Position getPositionTwo() {
		return null;
	}
}
