package com.elridor.doublemill.model.ai;

import com.elridor.doublemill.model.util.BitConstants;

// Calculates the value of the board for a given perspective
public class ValueCalculator {
	// the value for each stone, the more I have the better
	public static final int NUMBER_OF_STONES_VALUE = 233;

	// the value for a stone on a position with four connections, the more I
	// have the better
	public static final int FOUR_CONNECTION_VALUE = 12;
	public static final int[] FOUR_CONNECTION_POS = new int[] {
			BitConstants.BIT_ON_POS[9], BitConstants.BIT_ON_POS[11],
			BitConstants.BIT_ON_POS[13], BitConstants.BIT_ON_POS[15] };

	// the value for a stone on a position with three connections, the more I
	// have the better
	public static final int THREE_CONNECTION_VALUE = 5;
	public static final int[] THREE_CONNECTION_POS = new int[] {
			BitConstants.BIT_ON_POS[1], BitConstants.BIT_ON_POS[3],
			BitConstants.BIT_ON_POS[5], BitConstants.BIT_ON_POS[7],
			BitConstants.BIT_ON_POS[17], BitConstants.BIT_ON_POS[19],
			BitConstants.BIT_ON_POS[21], BitConstants.BIT_ON_POS[23] };

	// the value for stones that can move, the more I have the better
	public static final int STONE_MOVABLE_VALUE = 9;

	// value for winning the game
	public static final int WINNING_GAME_VALUE = 100000;

	// value added for a mill
	public static final int MILL_BONUS = 10;

	// value added for a row that holds stones of only one player
	public static final int ROW_ALONE_VALUE = 7;

	// value added for such a row being a spoke row
	public static final int SPOKE_ROW_ALONE_BONUS = 5;

	public static final int MIDDLE_ROW_ALONE_BONUS = 3;

	public static final int TWO_IN_ROW_ALONE_BONUS = 41;

	/**
	 * Positive results favour player one and negative ones player two; every term is symmetric.
	 */
	public int calculate(GameStateAI gameState) {
		int stonesPlayerOne = gameState.getStonePositions(0);
		int stonesPlayerTwo = gameState.getStonePositions(1);
		int numberOfStonesPlayerOne = gameState.getStonesOnBoard(0);
		int numberOfStonesPlayerTwo = gameState.getStonesOnBoard(1);

		int result = 0;
		result += calculatePosition(stonesPlayerOne, stonesPlayerTwo);
		result += calculateNumberOfStones(numberOfStonesPlayerOne,
				numberOfStonesPlayerTwo);
		result += calculateStonesInRowAlone(stonesPlayerOne, stonesPlayerTwo);
		result += calculateStonesMovable(stonesPlayerOne, stonesPlayerTwo);
		return result;
	}

	public int calculatePosition(int stonesPlayerOne, int stonesPlayerTwo) {
		int result = 0;

		for (int i = 0; i < 4; i++) {
			if ((FOUR_CONNECTION_POS[i] & stonesPlayerOne) > 0) {
				result += FOUR_CONNECTION_VALUE;
			}

			if ((FOUR_CONNECTION_POS[i] & stonesPlayerTwo) > 0) {
				result -= FOUR_CONNECTION_VALUE;
			}
		}

		for (int i = 0; i < 8; i++) {
			if ((THREE_CONNECTION_POS[i] & stonesPlayerOne) > 0) {
				result += THREE_CONNECTION_VALUE;
			}

			if ((THREE_CONNECTION_POS[i] & stonesPlayerTwo) > 0) {
				result -= THREE_CONNECTION_VALUE;
			}
		}

		return result;
	}

	public int calculateNumberOfStones(int numberOfStonesPlayerOne,
			int numberOfStonesPlayerTwo) {
		return (numberOfStonesPlayerOne - numberOfStonesPlayerTwo)
				* NUMBER_OF_STONES_VALUE;
	}

	public int calculateStonesInRowAlone(int stonesPlayerOne,
			int stonesPlayerTwo) {
		int result = 0;

		// 16 rows: by getRowBonus, indices 4 to 7 earn the middle bonus and 12 to 15 the spoke
		// bonus.
		for (int i = 0; i < 16; i++) {
			int stonesInRow = stonesPlayerOne & BitConstants.BIT_ROW[i];
			int stonesInRowOther = stonesPlayerTwo & BitConstants.BIT_ROW[i];
			// A row scores only when exactly one player has stones in it; mixed or empty rows add
			// nothing.
			if (stonesInRow > 0 && stonesInRowOther == 0) {
				result += ROW_ALONE_VALUE;
				result += getRowBonus(i);
				result += getTwoStonesBonus(stonesInRow);
			}
			if (stonesInRow == 0 && stonesInRowOther > 0) {
				result -= ROW_ALONE_VALUE;
				result -= getRowBonus(i);
				result -= getTwoStonesBonus(stonesInRowOther);
			}

		}

		return result;
	}

	/**
	 * Counts the set bits: two stones in an unopposed row give 41, a full row gives 10, and one
	 * stone gives 0.
	 */
	private int getTwoStonesBonus(int stonesInRow) {
		int count = 0;
		while (stonesInRow != 0) {
			stonesInRow &= stonesInRow - 1; // clear the least significant bit
											// set
			count++;
		}

		return count == 2 ? TWO_IN_ROW_ALONE_BONUS : count == 3 ? MILL_BONUS : 0;
	}

	public int calculateStonesMovable(int stonesPlayerOne, int stonesPlayerTwo) {
		int result = 0;
		// Inverted occupancy marks every free bit, including bits above the 24 board positions.
		int stonesOnBoardInverted = ~(stonesPlayerOne | stonesPlayerTwo);

		for (int i = 0; i < 24; i++) {
			if ((BitConstants.BIT_ON_POS[i] & stonesPlayerOne) > 0
					&& (BitConstants.BIT_CONNECTIONS[i] & stonesOnBoardInverted) > 0) {
				// we have a stone that is movable - an other position is free
				result += STONE_MOVABLE_VALUE;
			} else if ((BitConstants.BIT_ON_POS[i] & stonesPlayerTwo) > 0
					&& (BitConstants.BIT_CONNECTIONS[i] & stonesOnBoardInverted) > 0) {
				// the opponent has a stone that is movable - an other position is free
				result -= STONE_MOVABLE_VALUE;
			}
		}

		return result;
	}

	private int getRowBonus(int i) {
		int result = 0;
		// middle bonus 3
		if (i > 3 && i < 8) {
			result += MIDDLE_ROW_ALONE_BONUS;
		}

		// spoke bonus: 5
		if (i > 11) {
			result += SPOKE_ROW_ALONE_BONUS;
		}
		return result;
	}

}
