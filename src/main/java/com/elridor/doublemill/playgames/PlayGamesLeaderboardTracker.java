/*
 * Submits the session's level number to one leaderboard when the human wins. It registers itself
 * as a phase listener on the session's game at construction, so the game keeps it reachable.
 */
package com.elridor.doublemill.playgames;

import com.elridor.doublemill.db.GameSession;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GamePhase;
import com.elridor.doublemill.model.game.GamePhaseListener;

public class PlayGamesLeaderboardTracker implements GamePhaseListener {

    private final String leaderboardId;
    private final GameSession gameSession;
    private final PlayGamesService playGamesService;

    public PlayGamesLeaderboardTracker(String leaderboardId, GameSession gameSession, PlayGamesService playGamesService) {
        this.leaderboardId = leaderboardId;
        this.gameSession = gameSession;
        this.playGamesService = playGamesService;

        register();
    }

    private void register() {
        gameSession.getGame().addGamePhaseListener(this);
    }

    @Override
    public void phaseChanged(Game source, GamePhase phase, StoneColor currentPlayer) {
        // Fires on every phase change seen while the human's color is the winner, so the same
        // score can be submitted more than once if several such changes arrive.
        if (gameSession.getHumanPlayerColor().equals(source.getWinningColor())) {
            playGamesService.submitScore(leaderboardId, gameSession.getLevelNumber());
        }
    }
}
