package com.elridor.doublemill.db;

import android.database.sqlite.SQLiteDatabase;

import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GameAction;
import com.elridor.doublemill.model.game.MillListener;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Socket to capture a game when ongoing.
 * 
 * 
 */
public class GameRecorder implements MillListener {

    private final ExecutorService executor;
    private final long gameId;
    private final PersistenceService persistenceService;
    private final GameSession gameSession;

    /**
     * Each recorder writes on a single thread, in the order of the calls; the thread ends when
     * idle, so no thread outlives its game.
     */
    public GameRecorder(long gameId, PersistenceService persistenceService, GameSession gameSession) {
        this.gameId = gameId;
        this.persistenceService = persistenceService;
        this.gameSession = gameSession;
        executor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Records the current state of the game e.g. stones on the board and the action which has been
     * finished. The stones are saved always. Saving will be done in an own thread.
     * 
     * @param action
     *            Finished action which lead to the current game state.
     * @param game
     *            Current game status.
     */
    public void recordNextAction(final Game game, final GameAction action,
            final StoneColor stoneColor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                recordAction(game, action, stoneColor);
            }
        });
    }

    public void updateTime(final GameSession gameSession) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                updateTimeInternal(gameSession);
            }
        });
    }

    public List<GameAction> getGameActions() {
        return persistenceService.getGameActions(gameId);
    }

    /**
     * Skipped without error when the database is closed, for example after the screen is left.
     */
    private void updateTimeInternal(final GameSession gameSession) {
        SQLiteDatabase db = persistenceService.getDb();
        if (!db.isOpen()) {
            return;
        }
        db.beginTransaction();
        try {
            persistenceService.updateGameTime(gameId, gameSession);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // swallow it, no need to crash game
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The state update and the action insert are committed together or not at all. Any exception
     * rolls both back and is dropped.
     */
    private void recordAction(Game game, GameAction action, StoneColor stoneColor) {
        SQLiteDatabase db = persistenceService.getDb();
        if (!db.isOpen()) {
            return;
        }
        db.beginTransaction();
        try {
            persistenceService.updateGameState(gameId, game);
            persistenceService.insertAction(gameId, action, stoneColor);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // swallow it, no need to crash game
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Counts only mills closed by the human player. The write runs on the calling thread, not on
     * the executor.
     */
    @Override
    public void millClosed(List<Position> positions, StoneColor stoneColor) {
        // Closing two mills yields 2 in the session and in the database.
        if (stoneColor.equals(gameSession.getHumanPlayerColor())) {
            gameSession.setClosedMills(gameSession.getClosedMills() + 1);
            persistenceService.updateMillsClosed(gameId, gameSession.getClosedMills());
        }
    }
}
