package com.elridor.doublemill.event;

import com.elridor.doublemill.util.ParamCheck;

/**
 * Event published if the finish screen should be shown.
 */
public class ShowFinishEvent {

    private final long gameId;

    public ShowFinishEvent(long gameId) {
        // A primitive long is boxed here and can never be null, so this check always passes.
        ParamCheck.notNull(gameId, "gameId");
        this.gameId = gameId;
    }

    public long getGameId() {
        return gameId;
    }
}
