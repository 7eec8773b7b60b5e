/*
 * Told of each mill just closed: its three positions and the closing colour.
 */
package com.elridor.doublemill.model.game;

import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;

import java.util.List;

public interface MillListener {

    void millClosed(List<Position> mill, StoneColor color);
}
