package com.elridor.doublemill.model.ai;

import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;

/**
 * Creates the AI for a strength from 0.2 (level 1) to 1.0 (level 10): the simple AI for level 1,
 * then alpha beta searches of depth 1 growing to MAX_DEPTH for level 10.
 */
public final class AIFactory {

	/**
	 * Deepest search, for level 10; its answer takes at most about a second on a desktop core.
	 */
	private static final int MAX_DEPTH = 7;

	/**
	 * Holds no state; only the static create is used.
	 */
	private AIFactory() {
	}

	/**
	 * Levels 1 to 10 get the simple AI, then depths 1, 2, 2, 3, 4, 5, 5, 6 and 7.
	 */
	public static AI create(float strength, Game game, StoneColor color) {
		// Strength 1.0 gives 7. Anything below about 0.257 rounds to 0 and gets the simple AI.
		int depth = Math.round((strength - 0.2f) / 0.8f * MAX_DEPTH);
		return depth < 1 ? new SimpleAI(game, color) : new SearchAI(game, color, depth);
	}
}
