package com.elridor.doublemill.model.game;

import com.elridor.doublemill.model.board.Position;

import java.io.Serializable;

/**
 * One recorded step of a game; actionType() is the name it is stored under.
 */
public interface GameAction extends Serializable {

    /**
     * Performs this step through the game's rules. A refused step throws there.
     */
    void execute(Game game);

    String actionType();

    Position getPositionOne();

    Position getPositionTwo();
}
