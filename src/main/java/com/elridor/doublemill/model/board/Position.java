/*
 * Immutable board coordinate with x from 1 to 3 and y from 1 to 8, compared by value so that any
 * new Position with the same x and y finds the same HashMap entry as the matching constant. The
 * neighbour methods wrap instead of leaving the range: y steps cyclically between 8 and 1 and x
 * steps from 3 back to 1. Board relies on this to find adjacent fields without extra bounds
 * checks.
 */
package com.elridor.doublemill.model.board;

import java.io.Serializable;

public class Position implements Serializable {
    private static final long serialVersionUID = -6149884238496689415L;

    /**
     * All 24 valid fields, 3 values of x times 8 of y.
     */
    public static final Position POS_1_1 = new Position(1, 1);
    public static final Position POS_1_2 = new Position(1, 2);
    public static final Position POS_1_3 = new Position(1, 3);
    public static final Position POS_1_4 = new Position(1, 4);
    public static final Position POS_1_5 = new Position(1, 5);
    public static final Position POS_1_6 = new Position(1, 6);
    public static final Position POS_1_7 = new Position(1, 7);
    public static final Position POS_1_8 = new Position(1, 8);

    public static final Position POS_2_1 = new Position(2, 1);
    public static final Position POS_2_2 = new Position(2, 2);
    public static final Position POS_2_3 = new Position(2, 3);
    public static final Position POS_2_4 = new Position(2, 4);
    public static final Position POS_2_5 = new Position(2, 5);
    public static final Position POS_2_6 = new Position(2, 6);
    public static final Position POS_2_7 = new Position(2, 7);
    public static final Position POS_2_8 = new Position(2, 8);

    public static final Position POS_3_1 = new Position(3, 1);
    public static final Position POS_3_2 = new Position(3, 2);
    public static final Position POS_3_3 = new Position(3, 3);
    public static final Position POS_3_4 = new Position(3, 4);
    public static final Position POS_3_5 = new Position(3, 5);
    public static final Position POS_3_6 = new Position(3, 6);
    public static final Position POS_3_7 = new Position(3, 7);
    public static final Position POS_3_8 = new Position(3, 8);

    private final int x;
    private final int y;

    /**
     * No range check here; Board.checkPosition rejects out-of-range values when they are used.
     */
    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For example (1,1) hashes to 31 * (31 + 1) + 1 = 993.
        result = prime * result + x;
        result = prime * result + y;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Position other = (Position) obj;
        if (x != other.x) {
            return false;
        }
        if (y != other.y) {
            return false;
        }
        return true;
    }

    /**
     * There is no getPrevX; calling this twice gives the previous x cyclically, e.g. 3 → 1 → 2.
     */
    public Position getNextX() {
        return new Position(getNextX(x), y);
    }

    public Position getNextY() {
        return new Position(x, getNextY(y));
    }

    public Position getPrevY() {
        return new Position(x, getPrevY(y));
    }

    private int getNextY(int y) {
        // y 8 wraps to 1 and y 1 wraps back to 8 in getPrevY, keeping ring neighbours in range.
        return y == 8 ? 1 : y + 1;
    }

    private int getPrevY(int y) {
        return y == 1 ? 8 : y - 1;
    }

    private int getNextX(int x) {
        return x == 3 ? 1 : x + 1;
    }

    @Override
    public String toString() {
        return "Position[" + x + ", " + y + "]";
    }

}
