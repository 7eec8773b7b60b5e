/*
 * Pool of 100 BoardTurn objects made once and reused: getNextBoardTurn hands them out in order,
 * clear rewinds without freeing them, and sort orders only the handed-out ones.
 */
package com.elridor.doublemill.model.ai;

import java.util.Arrays;

public class TurnsArray {
	private BoardTurn[] turns = new BoardTurn[100];
	private int size = 0;

	public TurnsArray() {
		for (int i = 0; i < 100; i++) {
			turns[i] = new BoardTurn();
		}
	}

	public BoardTurn getNextBoardTurn() {
		return turns[size++];
	}

	public void clear() {
		size = 0;
	}

	public int size() {
		return size;
	}

	public void sort() {
		Arrays.sort(turns, 0, size);
	}

	public boolean isEmpty() {
		return size == 0;
	}

	public BoardTurn getBordTurn(int i) {
		return turns[i];
	}
}
