/*
 * Checks what survives a restart and a schema upgrade. The first test plays through the activity
 * with AppDriver and compares the running game ids stored in preferences before and after restarts
 * in two-player and freeplay mode. The second writes an old-format database file by hand and reads
 * it back through PersistenceService. Both restarts go through confirmRestart, which opens the
 * restart dialog from the options menu and accepts it.
 */
package com.elridor.doublemill;

import static com.elridor.doublemill.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.elridor.doublemill.db.GameSession;
import com.elridor.doublemill.db.PersistenceService;
import com.elridor.doublemill.fragment.FinishFragment;
import com.elridor.doublemill.fragment.StageFragment;
import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Restarting a running game, and a version-1 database upgraded to version 2.
 */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

    @Test
    public void restartDropsTheRunningGameAndOpensANewOne() {
        DoublemillActivity activity = start().get();
        tapMainMenu(activity, 2);
        long first = activity.preferencesService.getLong(GameMode.HEADS_UP.getPreferenceKey(), -1);
        // One placed stone gives the dropped game something to lose; after the restart the board
        // view has no stone children.
        tapPoint(board(activity), Position.POS_1_1);
        confirmRestart(activity);
        assertNotEquals(first, activity.preferencesService.getLong(GameMode.HEADS_UP.getPreferenceKey(), -1));
        assertEquals(0, board(activity).getChildCount());
        // The restarted stage replaces the old one on the back stack instead of being pushed on
        // top of it.
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());

        // freeplay: picking a level starts a new game at it; Back out of the picker keeps the running game
        back(activity);
        String freeplay = GameMode.FREEPLAY.getPreferenceKey();
        long picked = seed(activity, GameMode.FREEPLAY, new Game(), StoneColor.WHITE, 1);
        tapMainMenu(activity, 1);
        // In freeplay, accepting the restart opens the level picker instead of starting a game at
        // once.
        confirmRestart(activity);
        ListView levels = ((AlertDialog) ((DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(FragmentController.FRAGMENT_TAG_FREEPLAY)).getDialog()).getListView();
        // Item 1 starts a new game at level 4, so the preference now points at a game other than
        // the seeded one.
        levels.performItemClick(levels.getChildAt(1), 1, 1);
        idle();
        assertNotEquals(picked, activity.preferencesService.getLong(freeplay, -1));
        assertEquals(4, activity.persistenceService.loadGame(activity.preferencesService.getLong(freeplay, -1))
                .getLevelNumber());

        back(activity);
        long running = seed(activity, GameMode.FREEPLAY, whiteWinsInOneMove(), StoneColor.WHITE, 4);
        tapMainMenu(activity, 1);
        confirmRestart(activity);
        // Back closes only the picker. The stage and the seeded winning game stay, and the winning
        // move below still finishes that game.
        back(activity);
        assertTrue(screen(activity) instanceof StageFragment);
        assertEquals(running, activity.preferencesService.getLong(freeplay, -1));
        drag(board(activity), Position.POS_1_4, Position.POS_1_3);
        tapStone(board(activity), Position.POS_3_6);
        idleFor(5000);
        assertTrue(screen(activity) instanceof FinishFragment);
    }

    /**
     * Clicks the restart action, then presses the positive button of the dialog fragment found by
     * its tag. The idle after each step lets the posted fragment transactions run.
     */
    private static void confirmRestart(DoublemillActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_restart_game);
        idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(FragmentController.FRAGMENT_TAG_RESTART);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void versionOneDatabaseGetsLevelAndMillColumns() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("Game.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE game (_id INTEGER PRIMARY KEY AUTOINCREMENT, stonesColorOne INTEGER, "
                + "stonesColorTwo INTEGER, gameInfos INTEGER, gameMode TEXT, colorHumanPlayer TEXT, "
                + "winningColor TEXT, elapsedTime INTEGER)");
        old.execSQL("CREATE TABLE gameAction (_id INTEGER PRIMARY KEY AUTOINCREMENT, gameEntryId INTEGER, "
                + "timestamp TIMESTAMP, action TEXT, positionOneX INTEGER, positionOneY INTEGER, "
                + "positionTwoX INTEGER, positionTwoY INTEGER, color TEXT)");
        for (int i = 0; i < 2; i++) {
            old.execSQL("INSERT INTO game (stonesColorOne, stonesColorTwo, gameInfos, gameMode, colorHumanPlayer, "
                    + "elapsedTime) VALUES (0, 0, 39168, 'CHALLENGE', 'WHITE', 1000)");
        }
        // A stored version of 1 marks the file as the old schema, which opening it through
        // PersistenceService has to bring up to date. The file is closed first so that the service
        // opens it anew.
        old.setVersion(1);
        old.close();
        PreferencesService prefs = new PreferencesService(context);
        // This is set before the service exists, so the upgrade can read it.
        prefs.putInt("challenge_level", 5);

        List<GameSession> games = new PersistenceService(context, prefs).loadAllGames();
        // Of the two identical rows, the one loaded first gets level 0 and the second gets the
        // preference's 5. Closed mills start at 0.
        assertEquals(0, games.get(0).getLevelNumber());
        assertEquals(5, games.get(1).getLevelNumber());
        assertEquals(0, games.get(1).getClosedMills());
        assertEquals(9, games.get(1).getGame().getStonesToPlace(StoneColor.WHITE));
    }
}
