/*
 * Builds the SQL text and column names for the game and gameAction tables by joining name
 * constants with type suffixes. GameDbHelper runs the create statements for a new database and the
 * two ALTER statements when moving from version 1 to 2. The create statement for game therefore
 * already contains the columns that the upgrade adds. The outer class and both holder classes have
 * private constructors and serve only as holders of constants.
 */
package com.elridor.doublemill.db;

import android.provider.BaseColumns;

public class GameTables {

    /**
     * Each type suffix starts with a space so it can follow a column name directly, e.g. level +
     * INTEGER gives "level INTEGER".
     */
    private static final String TEXT = " TEXT";
    private static final String INTEGER = " INTEGER";
    private static final String TIMESTAMP = " TIMESTAMP";
    private static final String COMMA_SEP = ",";

    private GameTables() {
    }

    public class GameTable {

        public static final String COLUMN_STONES_COLOR_TWO = "stonesColorTwo";
        public static final String COLUMN_STONES_COLOR_ONE = "stonesColorOne";
        public static final String COLUMN_GAME_INFOS = "gameInfos";
        public static final String COLUMN_GAME_MODE = "gameMode";
        public static final String COLUMN_COLOR_HUMAN_PLAYER = "colorHumanPlayer";
        public static final String COLUMN_WINNING_COLOR = "winningColor";
        /**
         * Uses the platform's _id name, which Android cursor adapters expect as the row key.
         */
        public static final String COLUMN_ID = BaseColumns._ID;
        public static final String COLUMN_ELAPSED_TIME = "elapsedTime";
        public static final String COLUMN_LEVEL = "level";
        public static final String COLUMN_CLOSED_MILLS = "closedMills";

        public static final String TABLE_GAME = "game";

        /**
         * The statement ends with "level INTEGER,closedMills INTEGER )", matching what the two
         * upgrade statements add to an old table.
         */
        public static final String SQL_CREATE_GAME = "CREATE TABLE " + TABLE_GAME + " ("
                + GameTable.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                + COMMA_SEP + GameTable.COLUMN_STONES_COLOR_ONE + INTEGER + COMMA_SEP
                + GameTable.COLUMN_STONES_COLOR_TWO + INTEGER + COMMA_SEP
                + GameTable.COLUMN_GAME_INFOS + INTEGER + COMMA_SEP
                + GameTable.COLUMN_GAME_MODE + TEXT + COMMA_SEP
                + GameTable.COLUMN_COLOR_HUMAN_PLAYER + TEXT + COMMA_SEP
                + GameTable.COLUMN_WINNING_COLOR + TEXT + COMMA_SEP
                + GameTable.COLUMN_ELAPSED_TIME + INTEGER + COMMA_SEP + GameTable.COLUMN_LEVEL
                + INTEGER + COMMA_SEP + GameTable.COLUMN_CLOSED_MILLS + INTEGER
                + " )";

        /**
         * Produces "ALTER TABLE game ADD COLUMN level INTEGER"; with no default, rows that existed
         * before hold NULL in level.
         */
        public static final String SQL_UPGRADE_FROM_1_TO_2_LEVEL = "ALTER TABLE " + TABLE_GAME
                + " ADD COLUMN " + GameTable.COLUMN_LEVEL + INTEGER;

        /**
         * DEFAULT 0 gives every game row that existed before the upgrade a closed mills count of
         * 0.
         */
        public static final String SQL_UPGRADE_FROM_1_TO_2_CLOSED_MILLS = "ALTER TABLE "
                + TABLE_GAME
                + " ADD COLUMN " + GameTable.COLUMN_CLOSED_MILLS + INTEGER
                + " DEFAULT 0";

        private GameTable() {
        }

    }

    public class GameActionTable {

        public static final String COLUMN_ID = BaseColumns._ID;
        public static final String COLUMN_COLOR = "color";
        public static final String COLUMN_POSITION_TWO_Y = "positionTwoY";
        public static final String COLUMN_POSITION_TWO_X = "positionTwoX";
        public static final String COLUMN_POSITION_ONE_Y = "positionOneY";
        public static final String COLUMN_POSITION_ONE_X = "positionOneX";
        public static final String COLUMN_ACTION = "action";
        public static final String COLUMN_TIMESTAMP = "timestamp";
        /**
         * A plain INTEGER holding the game's _id; no foreign key clause ties it to the game table.
         */
        public static final String COLUMN_GAME_ENTRY_ID = "gameEntryId";

        public static final String TABLE_GAME_ACTION = "gameAction";

        /**
         * Stores up to two positions per action as separate x and y integers, with the action and
         * color as text.
         */
        public static final String SQL_CREATE_GAME_ACTION = "CREATE TABLE " + TABLE_GAME_ACTION
                + " (" + GameActionTable.COLUMN_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP
                + GameActionTable.COLUMN_GAME_ENTRY_ID + INTEGER + COMMA_SEP
                + GameActionTable.COLUMN_TIMESTAMP + TIMESTAMP + COMMA_SEP
                + GameActionTable.COLUMN_ACTION + TEXT + COMMA_SEP
                + GameActionTable.COLUMN_POSITION_ONE_X + INTEGER + COMMA_SEP
                + GameActionTable.COLUMN_POSITION_ONE_Y + INTEGER + COMMA_SEP
                + GameActionTable.COLUMN_POSITION_TWO_X + INTEGER + COMMA_SEP
                + GameActionTable.COLUMN_POSITION_TWO_Y + INTEGER + COMMA_SEP
                + GameActionTable.COLUMN_COLOR + TEXT + " )";

        private GameActionTable() {
        }
    }

}
