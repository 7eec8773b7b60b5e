package com.elridor.doublemill.model.ai;

/**
 * One turn found by the AI, as point indexes: source is -1 for a placement and -1 together with
 * destination for a take alone, take is -1 when no stone is taken. The objects are pooled in
 * TurnsArray and overwritten with set; winning turns and turns with a take sort first.
 */
public class BoardTurn implements Comparable<BoardTurn> {

	private int source;
	private int destination;
	private int take;
	private boolean winningTurn;

	/**
	 * Every field is overwritten, so a pooled object keeps nothing of its previous turn.
	 */
	public void set(int source, int destination, int take, boolean winningTurn) {
		this.source = source;
		this.destination = destination;
		this.take = take;
		this.winningTurn = winningTurn;
	}

	public int getSource() {
		return source;
	}

	public int getDestination() {
		return destination;
	}

	public int getTake() {
		return take;
	}

	/**
	 * The opponent is left with fewer than three stones or without a move.
	 */
	public boolean isWinningTurn() {
		return winningTurn;
	}

	@Override
	public int compareTo(BoardTurn other) {
		// Ranks run from 0 to 2, so the difference cannot overflow; ascending order puts winning
		// turns first.
		return rank() - other.rank();
	}

	private int rank() {
		// A winning turn ranks 0 even when it also takes a stone.
		return winningTurn ? 0 : take >= 0 ? 1 : 2;
	}
}
