/*
 * Stores double-mill games in a SQLite database and rebuilds them. The game table holds one row
 * per session, with the board packed into two stone-position columns and an info column, and the
 * gameAction table holds its moves, linked by gameEntryId. Writes pack a Game with BoardConverter
 * in putGameState and target one row by _id in updateGame. Loading decodes the row into a
 * GameState and attaches the action list from a separate query. createGame must run first, because
 * it assigns the id that every later update and insertAction needs.
 */
package com.elridor.doublemill.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elridor.doublemill.GameMode;
import com.elridor.doublemill.PreferencesService;
import com.elridor.doublemill.model.ai.GameState;
import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GameAction;
import com.elridor.doublemill.model.game.GamePhase;
import com.elridor.doublemill.model.game.HopStoneAction;
import com.elridor.doublemill.model.game.MoveStoneAction;
import com.elridor.doublemill.model.game.PlaceStoneAction;
import com.elridor.doublemill.model.game.RemoveStoneAction;
import com.elridor.doublemill.model.util.BoardConverter;

import java.util.ArrayList;
import java.util.List;

public class PersistenceService {

    private final GameDbHelper dbHelper;

    public PersistenceService(Context context, PreferencesService prefs) {
        dbHelper = new GameDbHelper(context, prefs);
    }

    /**
     * Every call goes through dbHelper.getWritableDatabase(), so each public method fetches the
     * database anew instead of holding it in a field.
     */
    public SQLiteDatabase getDb() {
        return dbHelper.getWritableDatabase();
    }

    /**
     * Inserts a new game row and writes the generated row id back into the session so later
     * updates and actions can target it. closedMills starts at 0, the human color is left out when
     * null, and winningColor is written only for a finished game with a winner. insertOrThrow
     * throws when the insert fails, so setId is never reached with a failure value.
     */
    public long createGame(GameSession gameSession) {
        ContentValues values = new ContentValues();
        values.put("gameMode", gameSession.getGameMode().name());
        if (gameSession.getHumanPlayerColor() != null) {
            values.put("colorHumanPlayer", gameSession.getHumanPlayerColor().name());
        }
        putGameState(gameSession.getGame(), values);
        values.put("elapsedTime", gameSession.getElapsedTime());
        values.put("level", gameSession.getLevelNumber());
        values.put("closedMills", 0);
        long gameId = getDb().insertOrThrow("game", null, values);
        gameSession.setId(gameId);
        return gameId;
    }

    /**
     * Rewrites the packed board and game info for one game; since putGameState never writes a null
     * winningColor, an already stored winner is not cleared here.
     */
    public void updateGameState(long gameId, Game game) {
        ContentValues values = new ContentValues();
        putGameState(game, values);
        updateGame(gameId, values);
    }

    public void updateMillsClosed(long gameId, int closedMills) {
        ContentValues values = new ContentValues();
        values.put("closedMills", closedMills);
        updateGame(gameId, values);
    }

    /**
     * Updates only the row whose _id matches; the affected-row count is ignored, so an unknown id
     * changes nothing and raises no error.
     */
    private void updateGame(long gameId, ContentValues values) {
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(gameId)};
        getDb().update("game", values, selection, selectionArgs);
    }


    /**
     * Writes only elapsedTime, and the row is chosen by the id argument, not by the session's own
     * id.
     */
    public void updateGameTime(long id, GameSession gameSession) {
        ContentValues values = new ContentValues();
        values.put("elapsedTime", gameSession.getElapsedTime());
        updateGame(id, values);
    }


    /**
     * Reads the game row and, in a separate query on gameAction, its actions in replay order, then
     * builds the session from both; the cursor is closed only after createGameSession has copied
     * out every column.
     */
    public GameSession loadGame(long id) {
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(id)};
        Cursor c = getDb().query("game", createLoadGameProjection(), selection, selectionArgs, null, null, null);
        c.moveToFirst();

        GameSession gameSession = createGameSession(c, getGameActions(id));
        c.close();
        return gameSession;
    }

    /**
     * Turns the current cursor row into a GameSession, so the caller must have moved the cursor
     * onto a row; loadGame passes the replay list and loadAllGames passes null.
     */
    private GameSession createGameSession(Cursor c, List<GameAction> gameActions) {
        int stonesColorOne = c.getInt(c.getColumnIndexOrThrow("stonesColorOne"));
        int stonesColorTwo = c.getInt(c.getColumnIndexOrThrow("stonesColorTwo"));
        int gameInfos = c.getInt(c.getColumnIndexOrThrow("gameInfos"));
        // the human player color is optional, see createGame
        String humanPlayerColorString = c.getString(c.getColumnIndexOrThrow("colorHumanPlayer"));
        StoneColor humanPlayerColor = humanPlayerColorString == null ? null : StoneColor.valueOf(humanPlayerColorString);
        GameMode gameMode = GameMode.valueOf(c.getString(c.getColumnIndexOrThrow("gameMode")));
        StoneColor winningColor = getWinningColor(c);
        GameState state = new GameState(stonesColorOne, stonesColorTwo, gameInfos);
        // The finished flag is derived from the decoded phase rather than stored in its own
        // column.
        boolean gameFinished = GamePhase.isGameFinished(state.getGamePhase());
        // Stones to place, phase and active color all come from the packed GameState, and the
        // board is rebuilt with white as the reference color.
        Game game = new Game(BoardConverter.convertBoard(state, StoneColor.WHITE), state.getActiveColor(), state.getGamePhase(), state.getStonesToPlace(), gameFinished, winningColor, null);

        long time = c.getLong(c.getColumnIndexOrThrow("elapsedTime"));
        // A null level column yields level 0.
        int level = 0;
        if (!c.isNull(c.getColumnIndexOrThrow("level"))) {
            level = c.getInt(c.getColumnIndexOrThrow("level"));
        }
        GameSession gameSession = new GameSession(game, gameMode, humanPlayerColor, time, gameActions, level);
        // A null closedMills leaves the session's own value untouched instead of forcing 0.
        if (!c.isNull(c.getColumnIndexOrThrow("closedMills"))) {
            int closedMills = c.getInt(c.getColumnIndexOrThrow("closedMills"));
            gameSession.setClosedMills(closedMills);
        }
        gameSession.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
        return gameSession;
    }

    /**
     * Shared by loadGame and loadAllGames; createGameSession reads each of these columns by name,
     * so dropping one here makes getColumnIndexOrThrow throw.
     */
    private String[] createLoadGameProjection() {
        String[] projection = {"_id", "stonesColorOne",
                "stonesColorTwo", "gameInfos",
                "colorHumanPlayer", "gameMode",
                "winningColor", "level",
                "elapsedTime", "closedMills"};
        return projection;
    }

    /**
     * A null column means no winner was recorded; otherwise the stored enum name is mapped back
     * with valueOf, which throws on a name not in StoneColor.
     */
    private StoneColor getWinningColor(Cursor c) {
        String winningColorString = c.getString(c.getColumnIndexOrThrow("winningColor"));
        StoneColor winningColor = null;
        if (winningColorString != null) {
            winningColor = StoneColor.valueOf(winningColorString);
        }
        return winningColor;
    }

    /**
     * Stores the positions for stone sets 0 and 1 plus the game-info value from the packed
     * GameState.
     */
    private void putGameState(Game game, ContentValues values) {
        GameState state = BoardConverter.convertBoard(game);
        values.put("stonesColorOne", state.getStonePositions(0));
        values.put("stonesColorTwo", state.getStonePositions(1));
        values.put("gameInfos", state.getGameInfos());
        if (game.isGameFinished() && game.getWinningColor() != null) {
            values.put("winningColor", game.getWinningColor().name());
        }
    }

    /**
     * Appends one action row for the game; positionTwo is stored only when present,
     * parseGameAction reads it back only for move and hop actions, and reads the color only for
     * place actions.
     */
    public void insertAction(long gameId, GameAction action, StoneColor stoneColor) {
        ContentValues values = new ContentValues();
        values.put("gameEntryId", gameId);
        values.put("action", action.actionType());
        values.put("color", stoneColor.name());
        values.put("positionOneX", action.getPositionOne().getX());
        values.put("positionOneY", action.getPositionOne().getY());
        if (action.getPositionTwo() != null) {
            values.put("positionTwoX", action.getPositionTwo().getX());
            values.put("positionTwoY", action.getPositionTwo().getY());
        }
        // getGameActions orders by this timestamp, and two actions in the same millisecond by
        // their row id.
        values.put("timestamp", System.currentTimeMillis());
        getDb().insert("gameAction", null, values);
    }


    /**
     * Counts a game's action rows by fetching only their ids; an unknown game id gives 0.
     */
    public int getNumberOfActions(long gameId) {
        String[] projection = {"_id"};
        Cursor c = getCurserForQuery(gameId, projection, null);
        int result = c.getCount();
        c.close();
        return result;
    }

    /**
     * Selects the gameAction rows of one game; a null orderBy leaves the row order to SQLite.
     */
    private Cursor getCurserForQuery(long gameId, String[] projection, String orderBy) {
        String selection = "gameEntryId = ?";
        String[] selectionArgs = {String.valueOf(gameId)};

        return getDb().query("gameAction", projection, selection, selectionArgs, null, null, orderBy);
    }

    public List<GameAction> getGameActions(long gameId) {
        String[] projection = {"_id", "action", "color", "positionOneX",
                "positionOneY", "positionTwoX", "positionTwoY",
                "timestamp"};
        // Replays actions in the order they were inserted, by wall-clock time, then by row id.
        String sortOder = "timestamp ASC, _id ASC";

        Cursor c = getCurserForQuery(gameId, projection, sortOder);

        List<GameAction> result = new ArrayList<>();
        while (c.moveToNext()) {
            String actionType = c.getString(c.getColumnIndexOrThrow("action"));
            GameAction action = parseGameAction(actionType, c);
            result.add(action);
        }
        c.close();
        return result;
    }

    /**
     * Picks the action class by matching the stored type string against each class's ACTION_TYPE;
     * a type matching none throws, which aborts the whole getGameActions call.
     */
    private GameAction parseGameAction(String actionType, Cursor c) {
        GameAction action;
        if (PlaceStoneAction.ACTION_TYPE.equals(actionType)) {
            action = new PlaceStoneAction(readPositionOne(c), readStoneColor(c));
        } else if (RemoveStoneAction.ACTION_TYPE.equals(actionType)) {
            action = new RemoveStoneAction(readPositionOne(c));
        } else if (MoveStoneAction.ACTION_TYPE.equals(actionType)) {
            action = new MoveStoneAction(readPositionOne(c), readPositionTwo(c));
        } else if (HopStoneAction.ACTION_TYPE.equals(actionType)) {
            action = new HopStoneAction(readPositionOne(c), readPositionTwo(c));
        } else {
            throw new IllegalArgumentException("Unknown action type!");
        }
        return action;
    }

    private StoneColor readStoneColor(Cursor c) {
        return StoneColor.valueOf(c.getString(c.getColumnIndexOrThrow("color")));
    }

    private Position readPositionOne(Cursor c) {
        return readPosition(c, "positionOneX", "positionOneY");
    }

    private Position readPosition(Cursor c, String columnX, String columnY) {
        int positionX = readInt(c, columnX);
        int positionY = readInt(c, columnY);
        return new Position(positionX, positionY);
    }

    private Position readPositionTwo(Cursor c) {
        return readPosition(c, "positionTwoX", "positionTwoY");
    }

    private int readInt(Cursor c, String columnName) {
        return c.getInt(c.getColumnIndexOrThrow(columnName));
    }

    /**
     * Releases a reference on the database obtained through the helper's getWritableDatabase.
     */
    public void close() {
        getDb().releaseReference();
    }

    /**
     * Loads every game row without its actions, since createGameSession gets null for the action
     * list; StatisticService builds its figures from this list.
     */
    public List<GameSession> loadAllGames() {
        List<GameSession> result = new ArrayList<>();
        Cursor c = getDb().query("game", createLoadGameProjection(), null, null, null, null, null);
        while (c.moveToNext()) {
            result.add(createGameSession(c, null));
        }
        c.close();
        return result;
    }
}
