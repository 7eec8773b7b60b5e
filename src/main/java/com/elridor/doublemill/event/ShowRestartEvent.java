package com.elridor.doublemill.event;

import com.elridor.doublemill.GameMode;
import com.elridor.doublemill.util.ParamCheck;

/**
 * Event published if the restart screen should be shown for the given game mode.
 */
public class ShowRestartEvent {

    private final GameMode gameMode;

    public ShowRestartEvent(GameMode gameMode) {
        // Rejects a null mode so that getGameMode never returns null.
        ParamCheck.notNull(gameMode, GameMode.class);
        this.gameMode = gameMode;
    }

    public GameMode getGameMode() {
        return gameMode;
    }
}
