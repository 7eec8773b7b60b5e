/*
 * Opens Game.db at schema version 2, and SQLiteOpenHelper calls onCreate for a new file or
 * onUpgrade for an older one. A fresh database gets both tables with all current columns. A
 * version 1 database gets the level and closed mills columns added. Then the newest challenge game
 * and the newest freeplay game have their level filled in from the preferences service. Every
 * other game that existed before the upgrade keeps a null level.
 */
package com.elridor.doublemill.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elridor.doublemill.GameMode;
import com.elridor.doublemill.PreferencesService;

public class GameDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored and the new
     * version.
     */
    public static final int DATABASE_VERSION = 2;

    public static final String DATABASE_NAME = "Game.db";

    private final PreferencesService prefs;

    public GameDbHelper(Context context, PreferencesService prefs) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.prefs = prefs;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(GameTables.GameTable.SQL_CREATE_GAME);
        db.execSQL(GameTables.GameActionTable.SQL_CREATE_GAME_ACTION);
    }

    /**
     * @param db
     * In version 2 a new column to save the level and the number of mills closed
     * are inserted to the game table.
     * Code to fill the column level from the shared preferences for old games is added.
     * 
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the exact step from 1 to 2 is handled; any other pair of versions leaves the schema
        // unchanged.
        if (oldVersion == 1 && newVersion == 2) {
            db.execSQL(GameTables.GameTable.SQL_UPGRADE_FROM_1_TO_2_LEVEL);
            db.execSQL(GameTables.GameTable.SQL_UPGRADE_FROM_1_TO_2_CLOSED_MILLS);
            // This must run after both ALTER statements because it writes into the newly added
            // level column.
            updateOldGames(db);
        }
    }

    private void updateOldGames(SQLiteDatabase db) {
        int gameIdChallengeMode = findMaxIdForGameMode(db, GameMode.CHALLENGE);
        if (gameIdChallengeMode != -1) {
            // When the preference is missing, the defaults apply: level 1 for challenge and 0 for
            // freeplay.
            int challengeLevel = prefs.getInt("challenge_level", 1);
            updateGameLevel(db, gameIdChallengeMode, challengeLevel);
        }

        int gameIdFreeplayMode = findMaxIdForGameMode(db, GameMode.FREEPLAY);
        if (gameIdFreeplayMode != -1) {
            int freeplayLevel = prefs.getInt("freeplay_level", 0);
            updateGameLevel(db, gameIdFreeplayMode, freeplayLevel);
        }
    }

    private int findMaxIdForGameMode(SQLiteDatabase db, GameMode gameMode) {
        int result = -1;
        // The value is compared with the enum name, so rows must store GameMode.name(), e.g.
        // CHALLENGE.
        String query = "SELECT MAX(_id) AS max_id FROM game WHERE gameMode = '" + gameMode.name()
                + "'";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToNext()) {
            result = cursor.getInt(cursor.getColumnIndexOrThrow("max_id"));
        }
        cursor.close();
        return result;
    }

    private void updateGameLevel(SQLiteDatabase db, int gameId, int level) {
        ContentValues values = new ContentValues();
        values.put(GameTables.GameTable.COLUMN_LEVEL, level);
        String selection = GameTables.GameTable.COLUMN_ID + " = ?";
        String[] selectionArgs = new String[] { String.valueOf(gameId) };
        // The id is bound as an argument, so only the row with that _id is updated.
        db.update(GameTables.GameTable.TABLE_GAME, values, selection, selectionArgs);
    }

}
