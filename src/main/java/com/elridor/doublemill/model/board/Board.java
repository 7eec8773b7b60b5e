/*
 * Keeps the stones of a mill board as a map from Position to StoneColor, where a field is empty
 * exactly when its key is absent, and enforces the rules for placing, moving, hopping and removing
 * stones. Each of these four Turn operations first validates its arguments through checkPosition
 * and the check methods, throwing GameException with a specific GameReason. Only then does it
 * change the map and notify the registered BoardListeners. Moves are limited to fields that
 * connected accepts, while hops only need an occupied source and an empty destination. Query
 * methods such as stoneMovableToPositions and getAllStonesForColor read the same map without
 * changing it.
 */
package com.elridor.doublemill.model.board;

import com.elridor.doublemill.model.GameException;
import com.elridor.doublemill.model.GameException.GameReason;
import com.elridor.doublemill.model.Turn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Board implements Turn, Serializable {

    private static final long serialVersionUID = 8022089545148199398L;

    /**
     * Only occupied fields are stored; removing a stone deletes its key, so a null from get means
     * an empty field.
     */
    private final Map<Position, StoneColor> board = new HashMap<Position, StoneColor>();

    /**
     * Notified in registration order after each change; equals and hashCode ignore this list.
     */
    private final List<BoardListener> boardListeners = new ArrayList<BoardListener>();

    @Override
    public void placeStone(Position position, StoneColor color) {
        // The checks run in a fixed order, so an occupied field is reported before the stone
        // limit.
        checkPosition(position);
        if (!isPositionEmpty(position)) {
            throw new GameException(GameReason.FIELD_OCCUPIED);
        } else if (isMaxStonesReached(color)) {
            throw new GameException(GameReason.TOO_MUCH_STONES_FOR_COLOR);
        }

        board.put(position, color);

        fireStonePlaced(position, color);
    }

    /**
     * The count is taken before the new stone is put, so a color with 8 stones may place a ninth
     * (8 > 8 is false), but once it has 9 the next placement is rejected.
     */
    public boolean isMaxStonesReached(StoneColor color) {
        int amount = 0;
        for (Map.Entry<Position, StoneColor> entry : board.entrySet()) {
            if (color.equals(entry.getValue())) {
                amount++;
            }
        }
        return amount > 8;
    }

    private void checkPosition(Position position) {
        // positions only from 1-1 to 3-8 allowed
        if (position.getX() < 1 || position.getX() > 3 || position.getY() < 1 || position.getY() > 8) {
            throw new GameException(GameReason.INVALID_POSITION);
        }
    }

    public boolean isPositionEmpty(Position position) {
        return board.get(position) == null;
    }

    @Override
    public void moveStone(Position source, Position destination) {
        checkValidMove(source, destination);

        // Source and destination are never equal here because connected rejects equal positions,
        // so removing before putting cannot lose the stone.
        StoneColor color = board.get(source);

        board.remove(source);
        board.put(destination, color);

        fireStoneMoved(source, destination);
    }

    public void checkValidMove(Position source, Position destination) {
        checkPosition(source);
        checkPosition(destination);
        // Connectivity is tested first, so a move between unconnected fields reports
        // MOVE_POSITIONS_NOT_CONNECTED even when the source is empty.
        if (!connected(source, destination)) {
            throw new GameException(GameReason.MOVE_POSITIONS_NOT_CONNECTED);
        } else if (isPositionEmpty(source)) {
            throw new GameException(GameReason.MOVE_SOURCE_FIELD_EMPTY);
        } else if (!isPositionEmpty(destination)) {
            throw new GameException(GameReason.MOVE_DESTINATION_FIELD_NOT_EMPTY);
        }
    }

    /**
     * Same as checkValidMove without the connectivity test, so a hop may reach any empty field on
     * the board.
     */
    public void checkValidHop(Position source, Position destination) {
        checkPosition(source);
        checkPosition(destination);
        if (isPositionEmpty(source)) {
            throw new GameException(GameReason.MOVE_SOURCE_FIELD_EMPTY);
        } else if (!isPositionEmpty(destination)) {
            throw new GameException(GameReason.MOVE_DESTINATION_FIELD_NOT_EMPTY);
        }
    }

    private boolean connected(Position position, Position otherPosition) {
        // Equal positions are never connected, which also stops a move from leaving a stone where
        // it is.
        if (position.equals(otherPosition)) {
            return false;
        }

        // connected on x axis
        if (position.getY() == otherPosition.getY()) {
            // Across x only even y values link, and only neighbouring x values: (1,2)-(2,2) is
            // connected, while (1,2)-(3,2) and (1,3)-(2,3) are not.
            return Math.abs(position.getX() - otherPosition.getX()) < 2 && position.getY() % 2 == 0;
        }

        // connected on y axis
        else if (position.getX() == otherPosition.getX()) {
            int distanceY = Math.abs(position.getY() - otherPosition.getY());
            // A distance of 7 closes the ring between y 8 and y 1, e.g. (2,8)-(2,1).
            return distanceY < 2 || distanceY == 7;
        }

        return false;
    }

    @Override
    public void hopStone(Position source, Position destination) {
        checkValidHop(source, destination);

        StoneColor color = board.get(source);

        board.remove(source);
        board.put(destination, color);

        // Listeners get a separate hop event so they can tell it apart from a move along a
        // connection.
        fireStoneHopped(source, destination);
    }

    @Override
    public void removeStone(Position position) {
        checkPosition(position);

        if (isPositionEmpty(position)) {
            throw new GameException(GameReason.REMOVE_FIELD_EMPTY);
        }

        // Read before removing so listeners receive the color of the stone that was taken off.
        StoneColor color = board.get(position);
        board.remove(position);

        fireStoneRemoved(position, color);
    }

    public List<Position> getAllStonesForColor(StoneColor color) {
        // Order follows HashMap iteration and is not sorted.
        List<Position> result = new ArrayList<Position>();
        for (Map.Entry<Position, StoneColor> entry : board.entrySet()) {
            if (color.equals(entry.getValue())) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    public boolean isStoneAtPositionOfColor(Position position, StoneColor color) {
        // Calling equals on the given color makes an empty field yield false; the color itself
        // must not be null.
        return color.equals(board.get(position));
    }

    public boolean stoneMovable(Position position) {
        // Throws the same GameException as stoneMovableToPositions for an invalid or empty
        // position instead of returning false.
        return !stoneMovableToPositions(position).isEmpty();
    }

    public List<Position> stoneMovableToPositions(Position position) {
        List<Position> result = new ArrayList<Position>();

        checkPosition(position);
        if (isPositionEmpty(position)) {
            throw new GameException(GameReason.FIELD_EMPTY);
        }

        // if position is on y Axis with even y
        if (position.getY() % 2 == 0) {
            // Only even y values have links across x, matching connected; x 3 has no higher
            // neighbour.
            if (position.getX() < 3 && isPositionEmpty(position.getNextX())) {
                result.add(position.getNextX());
            }
            // getNextX wraps 3 to 1, so stepping twice gives the lower x: 2 → 3 → 1 and 3 → 1 → 2;
            // the x > 1 guard keeps x 1 from reaching 3.
            if (position.getX() > 1 && isPositionEmpty(position.getNextX().getNextX())) {
                result.add(position.getNextX().getNextX());
            }
        }
        // neighbours on the same ring
        if (isPositionEmpty(position.getNextY())) {
            result.add(position.getNextY());
        }
        if (isPositionEmpty(position.getPrevY())) {
            result.add(position.getPrevY());
        }

        return result;
    }

    public StoneColor colorOnPosition(Position position) {
        return board.get(position);
    }

    // --- Listeners ---
    public void addBoardListener(BoardListener boardListener) {
        boardListeners.add(boardListener);
    }

    public void removeBoardListener(BoardListener boardListener) {
        boardListeners.remove(boardListener);
    }

    // --- Private ----
    private void fireStonePlaced(Position position, StoneColor color) {
        // Fired after the map is updated, so a listener reading the passed board sees the new
        // state.
        for (BoardListener listener : boardListeners) {
            listener.stonePlaced(this, position, color);
        }
    }

    private void fireStoneMoved(Position source, Position destination) {
        for (BoardListener listener : boardListeners) {
            listener.stoneMoved(this, source, destination);
        }
    }

    private void fireStoneHopped(Position source, Position destination) {
        for (BoardListener listener : boardListeners) {
            listener.stoneHopped(this, source, destination);
        }
    }

    private void fireStoneRemoved(Position position, StoneColor color) {
        for (BoardListener listener : boardListeners) {
            listener.stoneRemoved(this, position, color);
        }
    }

    /**
     * Two boards are equal when they hold the same colors on the same positions.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((board == null) ? 0 : board.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Board other = (Board) obj;
        if (board == null) {
            if (other.board != null)
                return false;
        } else if (!board.equals(other.board))
            return false;
        return true;
    }

    public boolean hasStones() {
        return !board.isEmpty();
    }

}
