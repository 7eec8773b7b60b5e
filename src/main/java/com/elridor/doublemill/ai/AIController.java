/*
 * Runs the computer opponent, which plays the color opposite the human using an AI of the level's
 * strength. It listens for phase changes. When the AI's color is on turn in one of the four move
 * phases, it starts a new AISearchTask that computes and applies the move. Any other phase starts
 * nothing.
 */
package com.elridor.doublemill.ai;

import android.os.AsyncTask;

import com.elridor.doublemill.GameManager;
import com.elridor.doublemill.Level;
import com.elridor.doublemill.model.ai.AI;
import com.elridor.doublemill.model.ai.AIFactory;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GameAction;
import com.elridor.doublemill.model.game.GamePhase;
import com.elridor.doublemill.model.game.GamePhaseListener;
import com.elridor.doublemill.util.ParamCheck;

public class AIController implements GamePhaseListener {

	private final GameManager gameManager;
	private final StoneColor color;
	private final AI ai;
	/**
	 * Only the most recently started task is kept, so cancelSearch reaches just that one.
	 */
	private AsyncTask<GamePhase, Integer, GameAction> searchTask;

	public AIController(GameManager gameManager, Level level) {
		ParamCheck.notNull(gameManager, GameManager.class);
		ParamCheck.notNull(level, Level.class);

		this.gameManager = gameManager;
		color = StoneColor.otherColor(gameManager.getGameSession()
				.getHumanPlayerColor());
		ai = AIFactory.create(level.getAiStrength(), gameManager.getGame(),
				color);
		gameManager.getGame().addGamePhaseListener(this);
	}

	@Override
	public void phaseChanged(Game game, GamePhase gamePhase, StoneColor onTurn) {
		if (color == onTurn) {
			switch (gamePhase) {
			case REMOVE_STONE:
			case PLACE_STONE:
			case MOVE_STONE:
			case HOP_STONE:
				searchTask = new AISearchTask(ai, gameManager).execute(gamePhase);
			}
		}
	}
	
	public void cancelSearch() {
		if (searchTask != null) {
			// Passing false leaves a running search uninterrupted; the task's own isCancelled
			// check keeps its result from being applied.
			searchTask.cancel(false);
		}
	}

}
