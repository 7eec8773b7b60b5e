/*
 * Holds one game together with its mode, the human player's color, the level and the recorded
 * actions. It also keeps mutable counters for play time and closed mills, and the database id.
 * Play time builds up across pauses: playerStartedPlaying stamps a start time, and
 * playerStoppedPlaying adds the span since then to elapsedTime. Each of these calls does nothing
 * when tracking is already in that state. The id stays 0 until setId is called.
 */
package com.elridor.doublemill.db;

import com.elridor.doublemill.GameMode;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GameAction;
import com.elridor.doublemill.util.ParamCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity game from db including all actions.
 * 
 * 
 */
public class GameSession {

    private final Game game;
    private final StoneColor humanPlayerColor;
    private final GameMode gameMode;
    private final List<GameAction> actions;
    private final int levelNumber;
    private long id;
    private long elapsedTime;
    private long startTime;
    private int closedMills;
    private boolean trackingTime;

    public GameSession(Game game, GameMode gameMode, StoneColor humanPlayerColor, int levelNumber) {
        // A new game starts with zero elapsed time and an empty ArrayList of actions.
        this(game, gameMode, humanPlayerColor, 0, new ArrayList<GameAction>(), levelNumber);
    }

    public GameSession(Game game, GameMode gameMode, StoneColor humanPlayerColor, long elapsedTime,
            List<GameAction> actions, int levelNumber) {
        super();
        this.levelNumber = levelNumber;
        ParamCheck.notNull(game, Game.class);
        ParamCheck.notNull(gameMode, GameMode.class);
        ParamCheck.notNull(humanPlayerColor, StoneColor.class);
        this.game = game;
        this.gameMode = gameMode;
        this.humanPlayerColor = humanPlayerColor;
        this.elapsedTime = elapsedTime;
        // The list is kept by reference, so getActions returns the caller's own list and later
        // changes to it show up here.
        this.actions = actions;
        // Closed mills always start at 0, even for a session rebuilt with earlier elapsed time and
        // actions.
        this.closedMills = 0;
        this.trackingTime = false;
    }

    public Game getGame() {
        return game;
    }

    public StoneColor getHumanPlayerColor() {
        return humanPlayerColor;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    /**
     * The value excludes a span that is still running until playerStoppedPlaying is called.
     */
    public long getElapsedTime() {
        return elapsedTime;
    }

    public void playerStartedPlaying() {
        if (!trackingTime) {
            startTime = System.currentTimeMillis();
            trackingTime = true;
        }
    }

    public void playerStoppedPlaying() {
        if (trackingTime) {
            // Example: elapsedTime 5000, started at 10000 and stopped at 12000 gives 7000. A stop
            // without a prior start changes nothing.
            elapsedTime = (elapsedTime + System.currentTimeMillis() - startTime);
            trackingTime = false;
        }
    }

    public List<GameAction> getActions() {
        return actions;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getClosedMills() {
        return closedMills;
    }

    public void setClosedMills(int closedMills) {
        this.closedMills = closedMills;
    }

    @Override
    public String toString() {
        return "GameSession [humanPlayerColor=" + humanPlayerColor + ", game=" + game
                + ", gameMode=" + gameMode + ", actions=" + actions + ", levelNumber="
                + levelNumber + ", elapsedTime=" + elapsedTime + ", startTime=" + startTime
                + ", closedMills=" + closedMills + "]";
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

}
