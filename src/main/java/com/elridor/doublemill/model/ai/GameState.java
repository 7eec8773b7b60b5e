package com.elridor.doublemill.model.ai;

import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.GamePhase;
import com.elridor.doublemill.model.util.BitConstants;

/**
 * A game packed into three ints, as BoardConverter builds it and PersistenceService stores it:
 * the stone bits of each colour and the game infos laid out in BitConstants.
 */
public class GameState {

	protected final int[] stones;
	protected final int gameInfos;

	public GameState(int[] stones, int infos) {
		// The array is stored as given, not copied, so later changes by the caller show here.
		this.stones = stones;
		this.gameInfos = infos;
	}

	public GameState(int stonesColorOne, int stonesColorTwo, int gameInfos) {
		// The first colour goes to index 0, the second to index 1.
		this(new int[] { stonesColorOne, stonesColorTwo }, gameInfos);
	}

	public int getStonePositions(int i) {
		return stones[i];
	}

	public int getGameInfos() {
		return gameInfos;
	}

	public int getStonesOnBoard(int player) {
		// player is 0 or 1 and selects that colour's field in BIT_STONE_PLACED.
		return field(BitConstants.BIT_STONE_PLACED[player]);
	}

	/**
	 * @return the stones still to place, of the first colour at 0 and of the second at 1
	 */
	public int[] getStonesToPlace() {
		return new int[] { field(BitConstants.BIT_STONES_TO_PLACE[0]),
				field(BitConstants.BIT_STONES_TO_PLACE[1]) };
	}

	public StoneColor getActiveColor() {
		// A set active-player bit means black, a clear one white.
		return (gameInfos & BitConstants.BIT_ACTIVE_PLAYER) != 0 ? StoneColor.BLACK
				: StoneColor.WHITE;
	}

	public GamePhase getGamePhase() {
		return GamePhase.fromNumber(field(BitConstants.BIT_GAME_PHASE));
	}

	/**
	 * Reads the four-bit field whose lowest bit is unit; unsigned, since the winner field may
	 * reach bit 31.
	 */
	protected int field(int unit) {
		// unit must be a single non-zero bit. For example, unit 0x10 shifts right by 4 and returns
		// bits 4 to 7 as 0 to 15.
		return (gameInfos >>> Integer.numberOfTrailingZeros(unit)) & 0xF;
	}
}
