package com.elridor.doublemill.model.ai;

import com.elridor.doublemill.model.game.GameAction;
import com.elridor.doublemill.model.game.GamePhase;

/**
 * A computer player: gives the action it plays in the given phase of its game.
 */
public interface AI {

	GameAction getNextAction(GamePhase phase);
}
