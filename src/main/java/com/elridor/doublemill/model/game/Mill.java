package com.elridor.doublemill.model.game;

import com.elridor.doublemill.model.board.Board;
import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answers mill questions about a board: which mills a stone stands in, whether an action would
 * close one and whether a stone may be taken.
 */
public class Mill {

    /**
     * The 16 lines of the board, as in BitConstants.BIT_ROW: three per side of each ring (corners
     * at odd y) and the four spokes across the rings at even y.
     */
    private static final List<List<Position>> LINES = new ArrayList<List<Position>>();
    static {
        // Rings x = 1 to 3. Each side runs from corner y through y + 1, and y = 7 wraps to 1, for
        // example (2,7), (2,8), (2,1).
        for (int x = 1; x < 4; x++) {
            for (int y = 1; y < 8; y += 2) {
                LINES.add(Arrays.asList(new Position(x, y), new Position(x, y + 1), new Position(x, y == 7 ? 1 : y + 2)));
            }
        }
        // Spokes at y = 2, 4, 6, 8, through all three rings: 12 + 4 = 16 lines.
        for (int y = 2; y < 9; y += 2) {
            LINES.add(Arrays.asList(new Position(1, y), new Position(2, y), new Position(3, y)));
        }
    }

    private final Board board;

    public Mill(Board board) {
        this.board = board;
    }

    public boolean placeStoneClosesMill(Position position, StoneColor color) {
        return !getMills(position, color, null).isEmpty();
    }

    public boolean moveClosesMill(Position src, Position dest) {
        return !getMills(dest, board.colorOnPosition(src), src).isEmpty();
    }

    /**
     * The stone leaves src, so it does not count there.
     */
    public boolean hopClosesMill(Position src, Position dest) {
        // A hop closes a mill exactly when a move between the same points would.
        return moveClosesMill(src, dest);
    }

    /**
     * A stone in a mill may be taken only when every stone of its colour stands in a mill; an
     * empty point is never protected, so the board reports it.
     */
    public boolean takeStoneLegal(Position position) {
        // A stone outside every mill may always be taken.
        if (getMills(position).isEmpty()) {
            return true;
        }
        for (Position other : board.getAllStonesForColor(board.colorOnPosition(position))) {
            if (getMills(other).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The closed mills the stone at position stands in; empty for an empty point.
     */
    public List<List<Position>> getMills(Position position) {
        return getMills(position, board.colorOnPosition(position), null);
    }

    /**
     * Mills through position if it held a stone of color and ignored were empty.
     */
    private List<List<Position>> getMills(Position position, StoneColor color, Position ignored) {
        List<List<Position>> result = new ArrayList<List<Position>>();
        // An empty point lies in no mill.
        if (color == null) {
            return result;
        }
        for (List<Position> line : LINES) {
            if (!line.contains(position)) {
                continue;
            }
            boolean closed = true;
            for (Position point : line) {
                // The position itself counts as holding the stone even if it is empty, while
                // ignored counts as empty even if it holds one.
                if (!point.equals(position) && (point.equals(ignored) || !board.isStoneAtPositionOfColor(point, color))) {
                    closed = false;
                }
            }
            if (closed) {
                result.add(line);
            }
        }
        return result;
    }
}
