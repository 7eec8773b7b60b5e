/*
 * Wraps a GameSession and applies moves to its Game. executeAction appends each action to the
 * session's list, asks DrawCalculator whether the whole history is a draw, runs the action, then
 * hands it to an optional GameRecorder together with the colour that played it. When a recorder is
 * given it is also registered as a mill listener on the game.
 */
package com.elridor.doublemill;

import com.elridor.doublemill.db.GameRecorder;
import com.elridor.doublemill.db.GameSession;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.DrawCalculator;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GameAction;
import com.elridor.doublemill.util.ParamCheck;

/**
 * Keeps track of all game actions
 */
public class GameManager {

    private final GameSession gameSession;
    private final Level level;
    private GameRecorder gameRecorder;
    private final DrawCalculator drawCalculator;

    public GameManager(GameSession gameSession, Level level) {
        this(gameSession, level, null);
    }

    public GameManager(GameSession gameSession, Level level, GameRecorder gameRecorder) {
        ParamCheck.notNull(gameSession, GameSession.class);
        this.gameSession = gameSession;
        this.level = level;

        if (gameRecorder != null) {
            this.gameRecorder = gameRecorder;
            this.gameSession.getGame().addMillListener(gameRecorder);
        }

        drawCalculator = new DrawCalculator();
    }

    public void executeAction(GameAction action) {
        // Read before execute, so the recorder is given the colour that was active when the action
        // was made, whatever execute changes.
        StoneColor activeColor = gameSession.getGame().getActiveColor();
        // The draw check sees the history including this action, and the draw flag is set before
        // the action runs.
        if (checkDraw(action)) {
            gameSession.getGame().drawAfterNextAction();
        }

        action.execute(gameSession.getGame());

        if (gameRecorder != null) {
            gameRecorder.recordNextAction(gameSession.getGame(), action, activeColor);
        }
    }

    /**
     * Appends action to actions list and checks if it results in a draw condition
     */
    private boolean checkDraw(GameAction action) {
        gameSession.getActions().add(action);
        return drawCalculator.isDraw(gameSession.getActions());
    }

    public Game getGame() {
        return gameSession.getGame();
    }

    public GameSession getGameSession() {
        return gameSession;
    }

    public boolean humanPlayerActive() {
        // Modes without AI have both players at the device, so a human is always active there.
        return !gameSession.getGameMode().hasAi() ||
                gameSession.getGame().getActiveColor().equals(gameSession.getHumanPlayerColor());
    }

    public void updateElapsedTime() {
        // Needs the recorder from the three-argument constructor; the field is used without a null
        // check.
        gameRecorder.updateTime(gameSession);
    }

    public Level getLevel() {
        return level;
    }
}
