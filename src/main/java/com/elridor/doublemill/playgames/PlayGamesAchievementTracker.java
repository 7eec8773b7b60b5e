/*
 * Turns game events involving the human player into Play Games achievement calls. The constructor
 * registers the tracker as phase, mill and board listener on the session's game, so the game keeps
 * it reachable. Phase changes drive the win, draw, challenge, free-play, squash and double-mill
 * achievements, and closed mills drive the mill counters. Each of the four board callbacks feeds a
 * running play-time counter, which is paid out in whole minutes. All calls go through
 * PlayGamesService, which drops them while not signed in.
 */
package com.elridor.doublemill.playgames;

import android.content.Context;

import com.elridor.doublemill.GameMode;
import com.elridor.doublemill.R;
import com.elridor.doublemill.db.GameSession;
import com.elridor.doublemill.model.board.Board;
import com.elridor.doublemill.model.board.BoardListener;
import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GamePhase;
import com.elridor.doublemill.model.game.GamePhaseListener;
import com.elridor.doublemill.model.game.MillListener;
import com.elridor.doublemill.util.ParamCheck;

import java.util.List;

public class PlayGamesAchievementTracker implements GamePhaseListener, MillListener, BoardListener {

    private final Context context;
    private final PlayGamesService playGamesService;
    private final GameSession gameSession;
    /**
     * Time of the last board event, or of construction, used to measure the gap to the next event.
     */
    private long startTime;
    /**
     * Milliseconds played but not yet credited; it holds less than a minute after each payout.
     */
    private long elapsedTime;

    public PlayGamesAchievementTracker(Context context, PlayGamesService playGamesService, GameSession gameSession) {
        ParamCheck.notNull(context, Context.class);
        ParamCheck.notNull(playGamesService, PlayGamesService.class);
        ParamCheck.notNull(gameSession, GameSession.class);

        this.context = context;
        this.playGamesService = playGamesService;
        this.gameSession = gameSession;

        register();

        startTime = System.currentTimeMillis();
        // Starts the count at 30000 ms, so the first minute is credited once a little over 30 s
        // more have passed between board events.
        elapsedTime = 30000;
    }

    private void register() {
        gameSession.getGame().addGamePhaseListener(this);
        gameSession.getGame().addMillListener(this);
        gameSession.getGame().getBoard().addBoardListener(this);
    }

    @Override
    public void phaseChanged(Game source, GamePhase phase, StoneColor currentPlayer) {
        // Only phase changes whose current player is the human's color are acted on, so both the
        // double-mill check and the end-of-game handling depend on which color the game reports at
        // that moment.
        if (isHumanPlayerColor(currentPlayer)) {
            // Checked on entering WAITING; unlocks as soon as the human holds a double mill.
            if (GamePhase.WAITING.equals(phase)) {
                handleDoublemill();
            }
            if (isGameFinished(phase)) {
                handleGameFinished(source);
            }
        }
    }

    private void handleGameFinished(Game source) {
        if (humanPlayerWon()) {
            incrementByOne(R.string.play_games_achievement_id_win_10_games);
            incrementByOne(R.string.play_games_achievement_id_win_50_games);
            incrementByOne(R.string.play_games_achievement_id_win_100_games);
            incrementByOne(R.string.play_games_achievement_id_win_250_games);

            unlock(R.string.play_games_achievement_id_win_first_game);
        }

        // A null winner counts as a draw; humanPlayerWon gives false for it, so no win counters
        // move.
        if (source.getWinningColor() == null) {
            unlock(R.string.play_games_achievement_id_draw);
        }

        handleChallengeFinished();
        handleFreeplayFinished();
        handleFinishedNotMoving();
    }

    private void handleFinishedNotMoving() {
        // Checks the opponent of the human's color and unlocks whenever that side has no move left
        // at the end, whoever won.
        if (!gameSession.getGame().canMove(gameSession.getHumanPlayerColor().otherColor())) {
            unlock(R.string.play_games_achievement_id_squash_enemy);
        }
    }

    private void handleDoublemill() {
        if (gameSession.getGame().hasDoubleMill(gameSession.getHumanPlayerColor())) {
            unlock(R.string.play_games_achievement_id_first_doublemill);
        }
    }

    private void handleFreeplayFinished() {
        if (gameSession.getGameMode().equals(GameMode.FREEPLAY) && humanPlayerWon()) {
            // Needs both free-play mode and a level number of 10 or more.
            unlockLevelAchievement(10, R.string.play_games_achievement_id_beat_grandmaster);
        }
    }

    private void handleChallengeFinished() {
        // Unlocks every level achievement up to the session's level: winning at level 3 unlocks
        // levels 1, 2 and 3, and the earlier unlocks are sent again on each win.
        if (gameSession.getGameMode().equals(GameMode.CHALLENGE) && humanPlayerWon()) {
            unlockLevelAchievement(1, R.string.play_games_achievement_id_finish_challenge_1);
            unlockLevelAchievement(2, R.string.play_games_achievement_id_finish_challenge_2);
            unlockLevelAchievement(3, R.string.play_games_achievement_id_finish_challenge_3);
            unlockLevelAchievement(4, R.string.play_games_achievement_id_finish_challenge_4);
            unlockLevelAchievement(5, R.string.play_games_achievement_id_finish_challenge_5);
            unlockLevelAchievement(6, R.string.play_games_achievement_id_finish_challenge_6);
            unlockLevelAchievement(7, R.string.play_games_achievement_id_finish_challenge_7);
            unlockLevelAchievement(8, R.string.play_games_achievement_id_finish_challenge_8);
            unlockLevelAchievement(9, R.string.play_games_achievement_id_finish_challenge_9);
            unlockLevelAchievement(10, R.string.play_games_achievement_id_finish_challenge_10);
        }
    }

    private boolean humanPlayerWon() {
        // Calls equals on the human's color, so a null winner yields false rather than an
        // exception.
        return gameSession.getHumanPlayerColor().equals(gameSession.getGame().getWinningColor());
    }

    private void unlockLevelAchievement(int level, int resourceId) {
        if (gameSession.getLevelNumber() >= level) {
            unlock(resourceId);
        }
    }

    private boolean isGameFinished(GamePhase phase) {
        // A normal end and a give-up both count as finished.
        return phase.equals(GamePhase.GAME_FINISHED) || phase.equals(GamePhase.GAME_FINISHED_GIVE_UP);
    }

    @Override
    public void millClosed(List<Position> positions, StoneColor color) {
        // Each mill the human closes adds one step to every mill counter and unlocks the
        // first-mill achievement.
        if (isHumanPlayerColor(color)) {
            unlock(R.string.play_games_achievement_id_first_mill);
            incrementByOne(R.string.play_games_achievement_id_50_mills);
            incrementByOne(R.string.play_games_achievement_id_100_mills);
            incrementByOne(R.string.play_games_achievement_id_500_mills);
            incrementByOne(R.string.play_games_achievement_id_1000_mills);
        }
    }

    @Override
    public void stoneMoved(Board source, Position from, Position to) {
        // Time between any two board changes counts as play, including time spent waiting for a
        // move.
        updateTimeAchievements();
    }

    @Override
    public void stoneHopped(Board source, Position from, Position to) {
        updateTimeAchievements();
    }

    @Override
    public void stonePlaced(Board source, Position position, StoneColor color) {
        updateTimeAchievements();
    }

    @Override
    public void stoneRemoved(Board source, Position position, StoneColor color) {
        updateTimeAchievements();
    }


    private boolean isHumanPlayerColor(StoneColor stoneColor) {
        return gameSession.getHumanPlayerColor().equals(stoneColor);
    }

    private void updateTimeAchievements() {
        // Adds the gap since the last event and restarts the clock from now.
        elapsedTime += System.currentTimeMillis() - startTime;
        startTime = System.currentTimeMillis();

        // More than a minute is needed; exactly 60000 ms waits for the next event.
        if (elapsedTime > 60000) {
            float minutesFloat = elapsedTime / 1000f / 60f;
            // Truncates to whole minutes and keeps the remainder: 150000 ms gives 2.5, so 2
            // minutes are credited and 30000 ms carry over.
            int minutes = (int) minutesFloat;
            elapsedTime -= minutes * 60000L;
            // The same minute count goes to all three time achievements.
            incrementBy(R.string.play_games_achievement_id_play_10_minutes, minutes);
            incrementBy(R.string.play_games_achievement_id_play_1_hour, minutes);
            incrementBy(R.string.play_games_achievement_id_play_5_hours, minutes);
        }
    }

    private void unlock(int resourceId) {
        // Achievement ids are string resources resolved through the context.
        playGamesService.unlockAchievement(context.getString(resourceId));
    }

    private void incrementBy(int resourceId, int minutes) {
        playGamesService.incrementAchievement(context.getString(resourceId), minutes);
    }

    private void incrementByOne(int resourceId) {
        playGamesService.incrementAchievement(context.getString(resourceId), 1);
    }
}
