/*
 * Receives a game's phase for one colour at a time.
 */
package com.elridor.doublemill.model.game;

import com.elridor.doublemill.model.board.StoneColor;

public interface GamePhaseListener {

    void phaseChanged(Game game, GamePhase phase, StoneColor color);
}
