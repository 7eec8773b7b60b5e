/*
 * Carries the game mode whose stage should be shown; the constructor checks the mode with
 * ParamCheck.notNull before storing it for getGameMode.
 */
package com.elridor.doublemill.event;

import com.elridor.doublemill.GameMode;
import com.elridor.doublemill.util.ParamCheck;

/**
 * Event published if the stage should be shown.
 */
public class ShowStageEvent {

    private final GameMode gameMode;

    public ShowStageEvent(GameMode gameMode) {
        ParamCheck.notNull(gameMode, GameMode.class);
        this.gameMode = gameMode;
    }

    public GameMode getGameMode() {
        return gameMode;
    }
}
