/*
 * Plays against the AI on a Robolectric activity whose main looper is paused, so time moves only
 * through AppDriver's idle and idleFor. Each test starts clean with start() and seeds a running
 * game where it needs one before opening its mode from the main menu. It then checks the board's
 * stone views, the stored preferences, the Play Games records and the analytics hits that follow.
 */
package com.elridor.doublemill;

import static com.elridor.doublemill.AppDriver.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.elridor.doublemill.fragment.FinishFragment;
import com.elridor.doublemill.fragment.StageFragment;
import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.playgames.ChallengeSnapshotData;
import com.elridor.doublemill.view.BoardView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.games.Games;
import com.google.gson.Gson;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Games against the AI: challenge and freeplay, the AI's delayed answer, a won challenge level.
 */
@RunWith(RobolectricTestRunner.class)
public class AiGameTest {

    /**
     * Every AsyncTask's background work runs inline on the thread that executes it, so its result
     * is posted before the following looper idles finish rather than on a pool thread those idles
     * never wait for.
     */
    @Before
    public void searchOnTheCallingThread() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void challengeAiAnswersOnItsTurnAfterOneAndAHalfSeconds() {
        DoublemillActivity activity = start().get();
        // Seeding a fresh game at level 1 makes the challenge item resume it instead of creating
        // one, with the human on white.
        seed(activity, GameMode.CHALLENGE, new Game(), StoneColor.WHITE, 1);
        tapMainMenu(activity, 0);
        assertEquals("Challenge – Level 1", activity.getActionBar().getTitle());
        BoardView board = board(activity);
        long humanPlaced = SystemClock.uptimeMillis();
        tapPoint(board, Position.POS_1_1);
        // Each pass advances the paused clock by 10 ms until the AI's stone joins the human's as a
        // second child view. The 5000 ms cap ends the loop if it never does, and the assert below
        // then fails.
        while (board.getChildCount() == 1 && SystemClock.uptimeMillis() - humanPlaced < 5000) {
            idleFor(10);
        }
        assertEquals(2, board.getChildCount());
        // the search takes a few real milliseconds, which the app subtracts from the 1.5 s
        assertTrue(SystemClock.uptimeMillis() - humanPlaced >= 1450);
    }

    @Test
    public void wonChallengeRaisesTheLevelAndReportsToPlayGames() throws Exception {
        DoublemillActivity activity = start().get();
        seed(activity, GameMode.CHALLENGE, whiteWinsInOneMove(), StoneColor.WHITE, 1);
        tapMainMenu(activity, 0);
        BoardView board = board(activity);
        // Moving white from 1_4 to 1_3 closes a mill, and tapping black's stone at 3_6 removes it,
        // leaving black two stones, so this one move wins.
        drag(board, Position.POS_1_4, Position.POS_1_3);
        tapStone(board, Position.POS_3_6);

        // The level is raised before any wait; the default of 1 would be read if nothing had been
        // written.
        assertEquals(2, activity.preferencesService.getInt("challenge_level", 1));
        idleFor(5000);
        assertTrue(screen(activity) instanceof FinishFragment);
        assertEquals("You win!", activity.getActionBar().getTitle());
        assertTrue(Games.getUnlockedAchievements().containsAll(java.util.Arrays.asList(
                "achievement_first_mill", "achievement_win_first_game", "achievement_finish_challenge_1")));
        // The submitted score is the finished level, 1, while the snapshot below already holds the
        // next level, 2.
        assertTrue(Games.getSubmittedScores("leaderboard_challenge").contains(1L));
        ChallengeSnapshotData saved = new Gson().fromJson(new String(Games.getSnapshotData("challengeSaveName")),
                ChallengeSnapshotData.class);
        assertEquals(2, saved.getChallengeLevel());

        Button next = (Button) ((ViewGroup) activity.findViewById(R.id.finish_button_bar)).getChildAt(0);
        assertEquals("Next level", next.getText());
        next.performClick();
        idle();
        assertTrue(screen(activity) instanceof StageFragment);
        assertEquals("Challenge – Level 2", activity.getActionBar().getTitle());
    }

    @Test
    public void freeplayStartsAgainstTheLevelChosenInTheDialog() {
        DoublemillActivity activity = start().get();
        tapMainMenu(activity, 1);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(FragmentController.FRAGMENT_TAG_FREEPLAY);
        ListView levels = ((AlertDialog) dialog.getDialog()).getListView();
        assertEquals(5, levels.getAdapter().getCount());
        // Item 1 of the five picks level 4, as the stored preference shows.
        levels.performItemClick(levels.getChildAt(1), 1, 1);
        idle();

        assertEquals(4, activity.preferencesService.getInt("freeplay_level", 0));
        // A single back stack entry: the stage was pushed over the main menu.
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        StageFragment stage = (StageFragment) screen(activity);
        Level level = activity.levelService.getLevel(4);
        assertEquals("Freeplay – " + level.getTitle(), activity.getActionBar().getTitle());
        assertEquals(level.getPrimaryColor(), stage.getActionBarColor());
        Map<String, String> created = null;
        // Keeps the latest CreateGame hit, whose value carries the level and whose label names the
        // mode.
        for (Map<String, String> hit : GoogleAnalytics.getInstance(activity).getHits()) {
            created = "CreateGame".equals(hit.get("&ea")) ? hit : created;
        }
        assertEquals("4", created.get("&ev"));
        assertEquals("Create game FREEPLAY", created.get("&el"));
    }
}
