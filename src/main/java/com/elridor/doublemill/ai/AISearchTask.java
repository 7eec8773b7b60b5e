/*
 * Computes an AI move on a background thread and applies it through the GameManager. The move is
 * held back until at least AI_DELAY milliseconds have passed since the search began. A cancelled
 * task never applies its move, even when the cancel arrives during that wait.
 */
package com.elridor.doublemill.ai;

import android.os.AsyncTask;
import android.os.Handler;

import com.elridor.doublemill.GameManager;
import com.elridor.doublemill.model.ai.AI;
import com.elridor.doublemill.model.game.GameAction;
import com.elridor.doublemill.model.game.GamePhase;

public class AISearchTask extends AsyncTask<GamePhase, Integer, GameAction> {

	private static final int AI_DELAY = 1500;

	private final AI ai;
	private final GameManager gameManager;
	private final Handler handler;
	private long startCalculation;

	public AISearchTask(AI ai, GameManager gameManager) {
		this.ai = ai;
		this.gameManager = gameManager;
		// The handler binds to the constructing thread's looper, so the delayed move runs on that
		// thread, and the task must be created on a looper thread.
		handler = new Handler();
	}

	@Override
	protected GameAction doInBackground(GamePhase... params) {
		startCalculation = System.currentTimeMillis();
		return ai.getNextAction(params[0]);
	}

	@Override
	protected void onPostExecute(final GameAction action) {
		// The remaining wait is clamped at zero. A 400 ms search leaves 1100 ms to wait, while a
		// 2000 ms search gives 0 and the move runs at once.
		final long delta = Math.max(0,
				AI_DELAY - (System.currentTimeMillis() - startCalculation));
		if (delta > 0) {
			executeDelayed(action, delta);
		} else {
			executeAction(action);
		}
	}

	private void executeDelayed(final GameAction action, final long delta) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				executeAction(action);
			}
		}, delta);
	}

	private void executeAction(GameAction action) {
		if (!isCancelled()) {
			gameManager.executeAction(action);
		}
	}

}
