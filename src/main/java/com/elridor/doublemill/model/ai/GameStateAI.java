package com.elridor.doublemill.model.ai;

import static com.elridor.doublemill.model.util.BitConstants.BIT_CONNECTIONS;
import static com.elridor.doublemill.model.util.BitConstants.BIT_ON_POS;
import static com.elridor.doublemill.model.util.BitConstants.BIT_ROW;
import static com.elridor.doublemill.model.util.BitConstants.BIT_STONES_TO_PLACE;
import static com.elridor.doublemill.model.util.BitConstants.BIT_STONE_PLACED;

import java.util.ArrayList;
import java.util.List;

/**
 * A game state seen from the AI: player 0 is the AI's colour, player 1 its opponent. Turns never
 * change the perspective; makeTurn gives a new state. The turn lists come from one TurnsArray per
 * search depth, shared by a root state and all states made from it.
 */
public class GameStateAI extends GameState {

	private static final ValueCalculator VALUE_CALCULATOR = new ValueCalculator();
	/**
	 * The 24 low bits, one per point (0xFFFFFF). Masking with it keeps the unused high bits of a
	 * complemented int from counting as empty points.
	 */
	private static final int ALL_POINTS = (1 << 24) - 1;

	/** The two rows through each point. */
	private static final int[][] ROWS_OF_POINT = new int[24][2];
	static {
		// Counts the rows found so far for each point. A point on a third row would overrun the
		// two slots and throw ArrayIndexOutOfBoundsException.
		int[] found = new int[24];
		for (int row : BIT_ROW) {
			for (int i = 0; i < 24; i++) {
				if ((row & BIT_ON_POS[i]) != 0) {
					ROWS_OF_POINT[i][found[i]++] = row;
				}
			}
		}
	}

	/**
	 * Passed on unchanged by makeTurn. A list returned for a depth is cleared and refilled by the
	 * next request for that depth, so it must be used up first.
	 */
	private final List<TurnsArray> turnsPool;

	public GameStateAI(int stonesPlayerOne, int stonesPlayerTwo, int gameInfos) {
		this(stonesPlayerOne, stonesPlayerTwo, gameInfos, new ArrayList<TurnsArray>());
	}

	private GameStateAI(int stonesPlayerOne, int stonesPlayerTwo, int gameInfos,
			List<TurnsArray> turnsPool) {
		super(stonesPlayerOne, stonesPlayerTwo, gameInfos);
		this.turnsPool = turnsPool;
	}

	/**
	 * Every legal turn of the player: a placement while it has stones to place, else a hop with
	 * three stones on board, else a move. A turn closing a mill is listed once per legal take.
	 * The lists stay within the 100 turns of a TurnsArray: at most 64 placements, 60 hops or 95
	 * moves (counted over all boards); winning turns and turns with a take are sorted first.
	 */
	public TurnsArray getNextTurns(int player, int depth) {
		TurnsArray turns = getTurnsArray(depth);
		int own = stones[player];
		int empty = ~(own | stones[1 - player]) & ALL_POINTS;
		boolean takes = false;

		if (getStonesToPlace(player) > 0) {
			// Clearing the lowest set bit visits each empty point once. For example, 0b1010 yields
			// point 1, then point 3.
			for (int to = empty; to != 0; to &= to - 1) {
				takes |= addTurns(turns, player, -1, Integer.numberOfTrailingZeros(to));
			}
		} else {
			// Exactly three stones on board allow a hop. With fewer and none to place, the player
			// has already lost.
			boolean hop = getStonesOnBoard(player) == 3;
			for (int from = own; from != 0; from &= from - 1) {
				int source = Integer.numberOfTrailingZeros(from);
				// A hop may reach any empty point; a move only an empty neighbour.
				int destinations = hop ? empty : BIT_CONNECTIONS[source] & empty;
				for (int to = destinations; to != 0; to &= to - 1) {
					takes |= addTurns(turns, player, source, Integer.numberOfTrailingZeros(to));
				}
			}
		}

		// Sorting is skipped when no turn closed a mill.
		if (takes) {
			turns.sort();
		}
		return turns;
	}

	/**
	 * The legal takes of player 0, for a mill it has just closed.
	 */
	public TurnsArray getTakeTurns(int depth) {
		TurnsArray turns = getTurnsArray(depth);
		// The stone that closed the mill is already in this state, so the board is used as it
		// stands. Source and destination stay -1.
		addTakes(turns, 0, -1, -1, stones[0]);
		turns.sort();
		return turns;
	}

	public GameStateAI makeTurn(BoardTurn turn, int player) {
		int own = stones[player];
		int other = stones[1 - player];
		int infos = gameInfos;
		// A source marks a move or hop. Otherwise a destination alone marks a placement, which
		// adds one to the placed field and takes one from the stones to place, both packed in
		// gameInfos.
		if (turn.getSource() >= 0) {
			own &= ~BIT_ON_POS[turn.getSource()];
		} else if (turn.getDestination() >= 0) {
			infos += BIT_STONE_PLACED[player] - BIT_STONES_TO_PLACE[player];
		}
		if (turn.getDestination() >= 0) {
			own |= BIT_ON_POS[turn.getDestination()];
		}
		// A take-only turn from getTakeTurns has source and destination -1, so this is the only
		// change it makes.
		if (turn.getTake() >= 0) {
			other &= ~BIT_ON_POS[turn.getTake()];
			infos -= BIT_STONE_PLACED[1 - player];
		}
		// The constructor expects player 0's stones first, so the pair is swapped for player 1.
		return player == 0 ? new GameStateAI(own, other, infos, turnsPool)
				: new GameStateAI(other, own, infos, turnsPool);
	}

	public int getValue() {
		return VALUE_CALCULATOR.calculate(this);
	}

	private int getStonesToPlace(int player) {
		return field(BIT_STONES_TO_PLACE[player]);
	}

	private TurnsArray getTurnsArray(int depth) {
		// The pool grows on demand, one list per depth, and each list is reused across calls.
		while (turnsPool.size() <= depth) {
			turnsPool.add(new TurnsArray());
		}
		TurnsArray turns = turnsPool.get(depth);
		turns.clear();
		return turns;
	}

	/**
	 * Adds the turn from source (-1 to place) to destination, once per take if it closes a mill.
	 * 
	 * @return whether the turn closes a mill
	 */
	private boolean addTurns(TurnsArray turns, int player, int source, int destination) {
		// Computes the board after the turn, so a stone leaving its source does not count there.
		int own = stones[player] | BIT_ON_POS[destination];
		if (source >= 0) {
			own &= ~BIT_ON_POS[source];
		}
		int[] rows = ROWS_OF_POINT[destination];
		// Only the two rows through the destination can be newly closed.
		boolean mill = (own & rows[0]) == rows[0] || (own & rows[1]) == rows[1];
		// A mill with no opponent stone to take is still listed once, without a take.
		if (!mill || !addTakes(turns, player, source, destination, own)) {
			turns.getNextBoardTurn().set(source, destination, -1,
					isWinning(player, own, stones[1 - player], 0));
		}
		return mill;
	}

	/**
	 * Adds one turn per stone of the opponent that may be taken: stones in closed mills only when
	 * all its stones stand in mills.
	 * 
	 * @return whether there was a stone to take
	 */
	private boolean addTakes(TurnsArray turns, int player, int source, int destination, int own) {
		int other = stones[1 - player];
		int inMills = 0;
		for (int row : BIT_ROW) {
			if ((other & row) == row) {
				inMills |= row;
			}
		}
		// The protected stones in mills become takeable when no other stone is left. This is 0
		// only when the opponent has no stones.
		int takeable = (other & ~inMills) != 0 ? other & ~inMills : other;
		for (int take = takeable; take != 0; take &= take - 1) {
			// Isolates the lowest set bit. For example, 0b0110 gives 0b0010.
			int bit = take & -take;
			turns.getNextBoardTurn().set(source, destination, Integer.numberOfTrailingZeros(bit),
					isWinning(player, own, other & ~bit, 1));
		}
		return takeable != 0;
	}

	/**
	 * The opponent, with the given stones after the turn, has fewer than three stones left or no
	 * stones to place, more than three on board and none of them with a free neighbour.
	 */
	private boolean isWinning(int player, int own, int other, int taken) {
		int opponent = 1 - player;
		// Counts from this state, before the turn, minus the stone just taken.
		int onBoard = getStonesOnBoard(opponent) - taken;
		int toPlace = getStonesToPlace(opponent);
		if (onBoard + toPlace < 3) {
			return true;
		}
		// A player still placing, or hopping with three stones, cannot be blocked.
		if (toPlace > 0 || onBoard == 3) {
			return false;
		}
		int empty = ~(own | other);
		for (int from = other; from != 0; from &= from - 1) {
			if ((BIT_CONNECTIONS[Integer.numberOfTrailingZeros(from)] & empty) != 0) {
				return false;
			}
		}
		return true;
	}
}
