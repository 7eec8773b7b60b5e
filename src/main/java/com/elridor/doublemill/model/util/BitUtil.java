/*
 * setBit only returns the single-bit mask, and isBitSet tests that mask against bits.
 */
package com.elridor.doublemill.model.util;

public class BitUtil {

	public static int setBit(int pos) {
		return BitConstants.BIT_ON_POS[pos];
	}
	
	public static boolean isBitSet(int bits, int pos) {
		return (bits & setBit(pos)) > 0;
	}
}
