/*
 * Builds a GameStatistic from every saved game. It loads all sessions without their actions and
 * reads the current challenge and freeplay game ids from preferences, with -1 as the fallback. It
 * then hands both ids to GameStatistic and lets it parse the list.
 */
package com.elridor.doublemill.db;

import com.elridor.doublemill.PreferencesService;

import java.util.List;

public class StatisticService {

    private final PersistenceService persistenceService;
    private final PreferencesService prefs;

    public StatisticService(PersistenceService persistenceService, PreferencesService prefs) {
        this.persistenceService = persistenceService;
        this.prefs = prefs;
    }

    public GameStatistic calculateGameStatistic() {
        List<GameSession> allGames = persistenceService.loadAllGames();
        float challengeGameId = prefs.getLong("challenge_game_id", -1L);
        float freeplayGameId = prefs.getLong("freeplay_game_id", -1L);
        GameStatistic gameStatistic = new GameStatistic(challengeGameId, freeplayGameId);
        gameStatistic.parseGames(allGames);
        return gameStatistic;
    }
}
