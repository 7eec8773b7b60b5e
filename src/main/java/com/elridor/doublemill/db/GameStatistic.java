/*
 * Counts games per mode and result from the human player's view, and sums their closed mills and
 * play time. parseGames feeds each session into a two by four table indexed by mode (challenge,
 * freeplay) and by result (won, lost, draw, not finished). The two ids given at construction are
 * skipped. Every query method reads the running table and sums, so each result reflects all
 * parseGames calls so far, and parsing the same list twice counts it twice.
 */
package com.elridor.doublemill.db;

import com.elridor.doublemill.GameMode;
import com.elridor.doublemill.model.game.Game;

import java.util.List;

/**
 * Statistic built from list of persisted games. All {@link GameSession}s of {@link GameMode#HEADS_UP} are ignored.
 * 
 * 
 */
public class GameStatistic {

    /**
     * A session whose id equals this value is left out of every count and sum; freeplayGameId
     * works the same way.
     */
    private final float challengeGameId;
    private final float freeplayGameId;
    
    /**
     * Rows come from positionGameMode, columns from positionFinishState.
     */
    private final int[][] gamesPlayed = new int[2][4];
    private int millsClosed;
    private long totalTime;

    public GameStatistic(float challengeGameId, float freeplayGameId) {
    	this.challengeGameId = challengeGameId;
    	this.freeplayGameId = freeplayGameId;
    }
    
    public void parseGames(List<GameSession> games) {
        for (int i = 0; i < games.size(); i++) {
            parseGame(games.get(i));
        }
    }

    private void parseGame(GameSession gameSession) {
        GameMode gameMode = gameSession.getGameMode();
        if (GameMode.HEADS_UP.equals(gameMode) || gameSession.getId() == challengeGameId || gameSession.getId() == freeplayGameId) {
            return;
        }
        FinishState finishState = finishState(gameSession);
        addGameState(gameSession.getGameMode(), finishState, gameSession.getLevelNumber());
        millsClosed += gameSession.getClosedMills();
        totalTime += gameSession.getElapsedTime();
    }

    private void addGameState(GameMode gameMode, FinishState finishState, int level) {
        // level plays no part in the index, so games of all levels share one cell.
        gamesPlayed[positionGameMode(gameMode)][positionFinishState(finishState)]++;
    }

    private int positionGameMode(GameMode gameMode) {
        switch (gameMode) {
        case CHALLENGE:
            return 0;
        case FREEPLAY:
            return 1;
        default:
            // Heads-up and any other mode throw here; parseGame returns before reaching this, but
            // a public getter given such a mode throws.
            throw new IllegalArgumentException("Unsupported game mode");
        }
    }

    private int positionFinishState(FinishState finishState) {
        switch (finishState) {
        case WON:
            return 0;
        case LOST:
            return 1;
        case DRAW:
            return 2;
        case NOT_FINISHED:
            return 3;
        default:
            throw new IllegalArgumentException("Unsupported finish state");
        }
    }

    private FinishState finishState(GameSession gameSession) {
        Game game = gameSession.getGame();
        if (!game.isGameFinished()) {
            return FinishState.NOT_FINISHED;
        }
        // A finished game with no winning color counts as a draw; otherwise the result depends on
        // whether the winner has the human's color.
        if (game.getWinningColor() == null) {
            return FinishState.DRAW;
        }
        if (gameSession.getHumanPlayerColor().equals(game.getWinningColor())) {
            return FinishState.WON;
        }
        return FinishState.LOST;
    }

    public int getNumberOfGames(GameMode gameMode, FinishState finishState) {
        return gamesPlayed[positionGameMode(gameMode)][positionFinishState(finishState)];
    }
    
    public int getNumberOfGames(GameMode gameMode) {
    	int[] finishStates = gamesPlayed[positionGameMode(gameMode)];
    	int result = 0;
    	for (int i = 0; i < finishStates.length; i++) {
    		result += finishStates[i];
    	}
    	return result;
    }

    public int getNumberOfGames(FinishState finishState) {
    	return getNumberOfGames(GameMode.CHALLENGE, finishState) + getNumberOfGames(GameMode.FREEPLAY, finishState);
    }
    
    public int getNumberOfGames() {
    	return getNumberOfGames(GameMode.CHALLENGE) + getNumberOfGames(GameMode.FREEPLAY);
    }

    public int getMillsClosed() {
        return millsClosed;
    }

    /**
     * Example: 10 counted games, 3 won and 1 draw: getGameRatio(WON, DRAW) gives round(100 * 4 /
     * 10) = 40. A state passed twice is counted twice. With no games the result is 0, not a
     * division by zero.
     */
    public int getGameRatio(FinishState... finishStates) {
    	int numberOfGames = getNumberOfGames();
    	if (numberOfGames == 0) {
    		return 0;
    	} 
    	float finishRelevantGames = 0;
    	for (FinishState finishState : finishStates) {
    		finishRelevantGames += getNumberOfGames(finishState);
    	}
        return Math.round(100 * (finishRelevantGames / numberOfGames));
    }

    public long getTimeTotal() {
        return totalTime;
    }

    public long getTimeAverage() {
        int numberOfGames = getNumberOfGames();
        if (numberOfGames == 0) {
            return 0;
        }
        // Integer division truncates, e.g. 10000 ms over 3 games gives 3333.
        return totalTime / numberOfGames;
    }
}
