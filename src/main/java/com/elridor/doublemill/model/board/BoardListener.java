/*
 * Callbacks a Board invokes after each successful change, passing itself; stoneRemoved also
 * receives the color of the stone just removed.
 */
package com.elridor.doublemill.model.board;

public interface BoardListener {

    public void stonePlaced(Board board, Position position, StoneColor color);

    public void stoneMoved(Board board, Position source, Position destination);

    public void stoneHopped(Board board, Position source, Position destination);

    public void stoneRemoved(Board board, Position position, StoneColor color);

}
