package com.elridor.doublemill.model;

import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;

/**
 * The four changes a turn can make to the stones.
 */
public interface Turn {

    /**
     * Only placing names a colour; the other changes act on the stone already at the given point.
     */
    void placeStone(Position position, StoneColor color);

    void moveStone(Position source, Position destination);

    void hopStone(Position source, Position destination);

    void removeStone(Position position);
}
