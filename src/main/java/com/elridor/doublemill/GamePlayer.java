/*
 * Replays a list of actions onto a Game, one every PLAYBACK_DELAY (1500 ms), on a Handler bound to
 * the thread that built the player. play schedules ExecuteActionRunnable, which applies the action
 * at index, reschedules itself and clears playing after the last one; pause removes pending
 * callbacks.
 */
package com.elridor.doublemill;

import android.os.Handler;

import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GameAction;

import java.util.List;

public class GamePlayer {

    private final Game game;
    private final List<GameAction> gameActions;
    private boolean playing;
    /**
     * Position of the next action to replay; it only moves forward and is never reset.
     */
    private int index;
    private final ExecuteActionRunnable executeActionRunnable;
    private final Handler handler;

    public GamePlayer(Game game, List<GameAction> gameActions) {
        this.game = game;
        this.gameActions = gameActions;
        this.executeActionRunnable = new ExecuteActionRunnable();
        handler = new Handler();
    }

    public void play() {
        playing = true;
        handler.postDelayed(executeActionRunnable, PLAYBACK_DELAY);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void next() {
        handler.removeCallbacksAndMessages(null);

        if (index < gameActions.size()) {
            executeNextAction(gameActions.get(index++));
        }
        // The runnable only acts while playing, so after pause next() steps exactly one action;
        // while playing it restarts the 1500 ms wait.
        handler.postDelayed(executeActionRunnable, PLAYBACK_DELAY);
    }

    public synchronized void executeNextAction(GameAction action) {
        action.execute(game);
    }

    private static final int PLAYBACK_DELAY = 1500;

    private class ExecuteActionRunnable implements Runnable {

        @Override
        public void run() {
            if (playing && index < gameActions.size()) {
                executeNextAction(gameActions.get(index++));

                if (index == gameActions.size()) {
                    playing = false;
                }
                handler.postDelayed(executeActionRunnable, PLAYBACK_DELAY);
            }
        }
    }
}
