/*
 * Records placing a stone of a given color on one position; execute passes both to
 * Game.placeStone. Equality and hash cover the position and the color. Through the generic
 * interface the position is position one, and position two is null because a placement involves a
 * single point.
 */
package com.elridor.doublemill.model.game;

import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;

public class PlaceStoneAction implements GameAction {
	
	private static final long serialVersionUID = -4755728219296744268L;
	public static final String ACTION_TYPE = "place";

	private final Position pos;
	private final StoneColor stoneColor;
	
	public PlaceStoneAction(Position pos, StoneColor stoneColor) {
		this.pos = pos;
		this.stoneColor = stoneColor;
	}

	@Override
	public void execute(Game game) {
		game.placeStone(pos, stoneColor);
	}

	public Position getPos() {
		return pos;
	}

	public StoneColor getStoneColor() {
		return stoneColor;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PlaceStoneAction that = (PlaceStoneAction) o;

		if (pos != null ? !pos.equals(that.pos) : that.pos != null) return false;
		// The color is compared with != (by reference) rather than with equals.
		if (stoneColor != that.stoneColor) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = pos != null ? pos.hashCode() : 0;
		// The usual 31-multiplier combination mixes position and color into the hash, with a null
		// field contributing 0.
		result = 31 * result + (stoneColor != null ? stoneColor.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return super.toString() + "ActionPlaceStone{" +
				"pos=" + pos +
				", stoneColor=" + stoneColor +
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

	/**
	 * Callers that read both positions from any action must handle null here.
	 */
	@Override
	public Position getPositionTwo() {
		return null;
	}
}
