/*
 * ORs the masks of the given indices; for example, create(0, 1, 2) equals BIT_ROW[0], which is 7.
 */
package com.elridor.doublemill.model.util;

public class BitCreator {

	public static int create(int... pos) {
		int result = 0;
		for (int i = 0; i < pos.length; i++) {
			result |= BitConstants.BIT_ON_POS[pos[i]];
		}
		return result;
	}
	
}
