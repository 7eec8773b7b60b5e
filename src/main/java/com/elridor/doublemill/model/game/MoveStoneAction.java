/*
 * Records a move of one stone from src to dest as a game action. execute passes both positions to
 * Game.moveStone. Value equality over both positions makes equal moves compare and hash alike.
 * getPositionOne and getPositionTwo expose src and dest through the generic action interface.
 */
package com.elridor.doublemill.model.game;

import com.elridor.doublemill.model.board.Position;

public class MoveStoneAction implements GameAction {
	
	private static final long serialVersionUID = -5090460344648148871L;
	public static final String ACTION_TYPE = "move";

	private final Position src;
	private final Position dest;
	
	public MoveStoneAction(Position src, Position dest) {
		this.src = src;
		this.dest = dest;
	}

	@Override
	public void execute(Game game) {
		game.moveStone(src, dest);
	}

	public Position getSrc() {
		return src;
	}

	public Position getDest() {
		return dest;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		MoveStoneAction that = (MoveStoneAction) o;

		// Null-safe comparison: two null fields count as equal, while a null and a non-null field
		// never do.
		if (dest != null ? !dest.equals(that.dest) : that.dest != null) return false;
		if (src != null ? !src.equals(that.src) : that.src != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = src != null ? src.hashCode() : 0;
		result = 31 * result + (dest != null ? dest.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// super.toString() is Object's, so the text starts with the class name and the identity
		// hash.
		return super.toString() + "ActionMoveStone{" +
				"src=" + src +
				", dest=" + dest +
				'}';
	}

	@Override
	public String actionType() {
		return ACTION_TYPE;
	}

	@Override
	public Position getPositionOne() {
		return src;
	}

	@Override
	public Position getPositionTwo() {
		return dest;
	}
}
