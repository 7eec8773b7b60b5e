/*
 * Holds the bit masks used to pack a mill board and its game status into ints. A board position
 * maps to bit index circle*8 + point, which puts three circles of eight points in bits 0 to 23.
 * The position masks combine into circle, axis, mill-row and neighbour masks. Each status mask is
 * the lowest bit of a 4-bit field, so adding it n times stores the number n in that field.
 */
package com.elridor.doublemill.model.util;

public class BitConstants {
	
	/**
	 * Placed-stone counters sit in bits 0-3 for stone slot 0 and bits 4-7 for slot 1; three stones
	 * in slot 0 add up to 0b0011.
	 */
	public static int[] BIT_STONE_PLACED = new int[2];
	static {
		BIT_STONE_PLACED[0] = 0b00000000000000000000000000000001;
		BIT_STONE_PLACED[1] = 0b00000000000000000000000000010000;
	}

	/**
	 * Stones-still-to-place counters sit in bits 8-11 and 12-15; a count of 9 for slot 1 becomes 9
	 * << 12.
	 */
	public static int[] BIT_STONES_TO_PLACE = new int[2];
	static {
		BIT_STONES_TO_PLACE[0] = 0b00000000000000000000000100000000;
		BIT_STONES_TO_PLACE[1] = 0b00000000000000000001000000000000;
	}

	public static int BIT_ACTIVE_PLAYER = 0b00000000000000010000000000000000;
	
	public static int BIT_GAME_PHASE = 0b00000000000100000000000000000000;
	
	public static int BIT_GAME_FINISHED = 0b00000001000000000000000000000000;

	/**
	 * The field from bit 28 holds 1 or 2 for a winner, otherwise the draw-proposal value that
	 * BoardConverter writes.
	 */
	public static int BIT_WINNING_PLAYER = 0b00010000000000000000000000000000;

	/**
	 * BIT_ON_POS[i] is 1 << i, and only indices 0-23 serve as board positions here.
	 */
	public static int[] BIT_ON_POS = new int[32];
	static {
		for (int i = 0; i < 32; i++) {
			BIT_ON_POS[i] = 1 << i;
		}
	}

	/**
	 * Axis i holds bits i, i+8 and i+16, which is the same point on all three circles.
	 */
	public static int[] BIT_AXIS = new int[8]; // 8 axis
	static {
		BIT_AXIS[0] = 0b00000000000000010000000100000001;
		BIT_AXIS[1] = 0b00000000000000100000001000000010;
		BIT_AXIS[2] = 0b00000000000001000000010000000100;
		BIT_AXIS[3] = 0b00000000000010000000100000001000;
		BIT_AXIS[4] = 0b00000000000100000001000000010000;
		BIT_AXIS[5] = 0b00000000001000000010000000100000;
		BIT_AXIS[6] = 0b00000000010000000100000001000000;
		BIT_AXIS[7] = 0b00000000100000001000000010000000;
	}

	public static int[] BIT_CIRCLE = new int[3]; // 3 circles
	static {
		BIT_CIRCLE[0] = 0b00000000000000000000000011111111;
		BIT_CIRCLE[1] = 0b00000000000000001111111100000000;
		BIT_CIRCLE[2] = 0b00000000111111110000000000000000;
	}

	/**
	 * Rows 0-11 are three consecutive points of one circle, wrapping as 6, 7, 0; rows 12-15 join
	 * the odd points across the circles.
	 */
	public static int[] BIT_ROW = new int[16]; // 16 rows - 3 stones in a row forming a relationship between two circles
	static {
		BIT_ROW[0] = BIT_ON_POS[0] | BIT_ON_POS[1] | BIT_ON_POS[2];
		BIT_ROW[1] = BIT_ON_POS[2] | BIT_ON_POS[3] | BIT_ON_POS[4];
		BIT_ROW[2] = BIT_ON_POS[4] | BIT_ON_POS[5] | BIT_ON_POS[6];
		BIT_ROW[3] = BIT_ON_POS[6] | BIT_ON_POS[7] | BIT_ON_POS[0];
		BIT_ROW[4] = BIT_ON_POS[8] | BIT_ON_POS[9] | BIT_ON_POS[10];
		BIT_ROW[5] = BIT_ON_POS[10] | BIT_ON_POS[11] | BIT_ON_POS[12];
		BIT_ROW[6] = BIT_ON_POS[12] | BIT_ON_POS[13] | BIT_ON_POS[14];
		BIT_ROW[7] = BIT_ON_POS[14] | BIT_ON_POS[15] | BIT_ON_POS[8];
		BIT_ROW[8] = BIT_ON_POS[16] | BIT_ON_POS[17] | BIT_ON_POS[18];
		BIT_ROW[9] = BIT_ON_POS[18] | BIT_ON_POS[19] | BIT_ON_POS[20];
		BIT_ROW[10] = BIT_ON_POS[20] | BIT_ON_POS[21] | BIT_ON_POS[22];
		BIT_ROW[11] = BIT_ON_POS[22] | BIT_ON_POS[23] | BIT_ON_POS[16];
		BIT_ROW[12] = BIT_ON_POS[1] | BIT_ON_POS[9] | BIT_ON_POS[17];
		BIT_ROW[13] = BIT_ON_POS[3] | BIT_ON_POS[11] | BIT_ON_POS[19];
		BIT_ROW[14] = BIT_ON_POS[5] | BIT_ON_POS[13] | BIT_ON_POS[21];
		BIT_ROW[15] = BIT_ON_POS[7] | BIT_ON_POS[15] | BIT_ON_POS[23];
	}


	/**
	 * Each position's mask holds its two circle neighbours. Odd points are also linked to the same
	 * point on adjacent circles, so 9, 11, 13 and 15 have four neighbours.
	 */
	public static int[] BIT_CONNECTIONS = new int[24]; // 24 connections

	static {
		BIT_CONNECTIONS[0] = BIT_ON_POS[7]| BIT_ON_POS[1];
		BIT_CONNECTIONS[1] = BIT_ON_POS[0]| BIT_ON_POS[2]| BIT_ON_POS[9];
		BIT_CONNECTIONS[2] = BIT_ON_POS[1]| BIT_ON_POS[3];
		BIT_CONNECTIONS[3] = BIT_ON_POS[2]| BIT_ON_POS[4]| BIT_ON_POS[11];
		BIT_CONNECTIONS[4] = BIT_ON_POS[3]| BIT_ON_POS[5];
		BIT_CONNECTIONS[5] = BIT_ON_POS[4]| BIT_ON_POS[6]| BIT_ON_POS[13];
		BIT_CONNECTIONS[6] = BIT_ON_POS[5]| BIT_ON_POS[7];
		BIT_CONNECTIONS[7] = BIT_ON_POS[6]| BIT_ON_POS[0]| BIT_ON_POS[15];
		BIT_CONNECTIONS[8] = BIT_ON_POS[15]| BIT_ON_POS[9];
		BIT_CONNECTIONS[9] = BIT_ON_POS[1]| BIT_ON_POS[8]| BIT_ON_POS[10]| BIT_ON_POS[17];
		BIT_CONNECTIONS[10] = BIT_ON_POS[9]| BIT_ON_POS[11];
		BIT_CONNECTIONS[11] = BIT_ON_POS[3]| BIT_ON_POS[10]| BIT_ON_POS[12]| BIT_ON_POS[19];
		BIT_CONNECTIONS[12] = BIT_ON_POS[11]| BIT_ON_POS[13];
		BIT_CONNECTIONS[13] = BIT_ON_POS[5]| BIT_ON_POS[12]| BIT_ON_POS[14]| BIT_ON_POS[21];
		BIT_CONNECTIONS[14] = BIT_ON_POS[13]| BIT_ON_POS[15];
		BIT_CONNECTIONS[15] = BIT_ON_POS[7]| BIT_ON_POS[14]| BIT_ON_POS[8]| BIT_ON_POS[23];
		BIT_CONNECTIONS[16] = BIT_ON_POS[23]| BIT_ON_POS[17];
		BIT_CONNECTIONS[17] = BIT_ON_POS[9]| BIT_ON_POS[16]| BIT_ON_POS[18];
		BIT_CONNECTIONS[18] = BIT_ON_POS[17]| BIT_ON_POS[19];
		BIT_CONNECTIONS[19] = BIT_ON_POS[11]| BIT_ON_POS[18]| BIT_ON_POS[20];
		BIT_CONNECTIONS[20] = BIT_ON_POS[19]| BIT_ON_POS[21];
		BIT_CONNECTIONS[21] = BIT_ON_POS[13]| BIT_ON_POS[20]| BIT_ON_POS[22];
		BIT_CONNECTIONS[22] = BIT_ON_POS[21]| BIT_ON_POS[23];
		BIT_CONNECTIONS[23] = BIT_ON_POS[15]| BIT_ON_POS[22]| BIT_ON_POS[16];
	}
}
