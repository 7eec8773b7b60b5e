/*
 * Walks the screens reached from the options menu and the main menu. Each test checks the fragment
 * in the content container, the action bar's title and Up flag, and the latest analytics hit.
 * finishedGame writes finished games straight through the persistence service. The Up test waits
 * for a background write with AppDriver.await before it reads the stored game back.
 */
package com.elridor.doublemill;

import static com.elridor.doublemill.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elridor.doublemill.db.GameSession;
import com.elridor.doublemill.fragment.AboutFragment;
import com.elridor.doublemill.fragment.MainMenuFragment;
import com.elridor.doublemill.fragment.RulesFragment;
import com.elridor.doublemill.fragment.StageFragment;
import com.elridor.doublemill.fragment.StatisticsFragment;
import com.elridor.doublemill.model.board.Board;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GamePhase;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The options menu's screens, Up and Back, and the action bar's title.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void rulesAndAboutOpenFromTheMenuAndOkGoesBack() {
        DoublemillActivity activity = start().get();
        shadowOf(activity).clickMenuItem(R.id.action_show_rules);
        idle();
        assertTrue(screen(activity) instanceof RulesFragment);
        assertEquals("Rules", activity.getActionBar().getTitle());
        // The screen name of the latest analytics hit, so opening Rules is reported under the same
        // name the title shows.
        assertEquals("Rules", lastScreenView(activity));
        activity.findViewById(R.id.rules_button_ok).performClick();
        idle();
        assertTrue(screen(activity) instanceof MainMenuFragment);

        shadowOf(activity).clickMenuItem(R.id.action_show_about);
        idle();
        assertTrue(screen(activity) instanceof AboutFragment);
        assertEquals("About", activity.getActionBar().getTitle());
        assertEquals("Version 2.6.3", ((TextView) activity.findViewById(R.id.about_version)).getText());
        Spanned about = (Spanned) ((TextView) activity.findViewById(R.id.about_text)).getText();
        // The first link span in the about text must point at the store-link string resource.
        assertEquals(activity.getString(R.string.about_store_link),
                about.getSpans(0, about.length(), URLSpan.class)[0].getURL());
        activity.findViewById(R.id.about_button_ok).performClick();
        idle();
        assertTrue(screen(activity) instanceof MainMenuFragment);
        assertEquals("Doublemill", activity.getActionBar().getTitle());
    }

    @Test
    public void statisticsCountFinishedChallengeAndFreeplayGames() {
        DoublemillActivity activity = start().get();
        finishedGame(activity, GameMode.CHALLENGE, StoneColor.WHITE, 60000, 2);
        finishedGame(activity, GameMode.FREEPLAY, StoneColor.BLACK, 30000, 1);
        finishedGame(activity, GameMode.CHALLENGE, null, 0, 0);
        // The two-player game is left out of every figure: three games are counted, and its three
        // mills and 50 s are not added.
        finishedGame(activity, GameMode.HEADS_UP, StoneColor.WHITE, 50000, 3);
        shadowOf(activity).clickMenuItem(R.id.action_show_statistics);
        idle();

        assertTrue(screen(activity) instanceof StatisticsFragment);
        assertEquals("Statistics", activity.getActionBar().getTitle());
        assertEquals("3", text(activity, R.id.statistics_games_total));
        // Won, drawn and lost count one each. The human plays white in all four games, so the
        // white win in challenge counts as won, the black win in freeplay as lost and the game
        // with no winner as a draw. One of three gives 33%.
        assertEquals("33%", text(activity, R.id.statistics_games_won_ration));
        assertEquals("3", text(activity, R.id.statistics_games_mills_closed));
        assertEquals("1", text(activity, R.id.statistics_ratio_won));
        assertEquals("1", text(activity, R.id.statistics_ratio_draw));
        assertEquals("1", text(activity, R.id.statistics_ratio_lost));
        // Times of 60000 + 30000 + 0 ms add up to 90 s, shown in minutes and seconds, and the
        // average is 90000 / 3 = 30000 ms.
        assertEquals("1 min 30 s", text(activity, R.id.statistics_time_total));
        assertEquals("30 s", text(activity, R.id.statistics_time_average));
        // The won bar's layout weight is the whole percentage, 33 rather than 33.33, checked with
        // no tolerance.
        assertEquals(33f, ((LinearLayout.LayoutParams) activity.findViewById(R.id.result_ratio_won)
                .getLayoutParams()).weight, 0);
        back(activity);
        assertTrue(screen(activity) instanceof MainMenuFragment);
    }

    @Test
    public void upGoesBackFromTheStageAndResumesItsGameWithItsTime() throws Exception {
        DoublemillActivity activity = start().get();
        assertFalse(isUpShown(activity));
        tapMainMenu(activity, 2);
        assertTrue(isUpShown(activity));
        // a dialog over the stage hides Up until Back closes it
        shadowOf(activity).clickMenuItem(R.id.action_restart_game);
        idle();
        assertFalse(isUpShown(activity));
        back(activity);
        assertTrue(isUpShown(activity));
        final long id = activity.preferencesService.getLong(GameMode.HEADS_UP.getPreferenceKey(), -1);
        tapPoint(board(activity), new com.elridor.doublemill.model.board.Position(2, 4));
        // Real time passes here as well as the looper's clock, so the elapsed time stored on
        // leaving is above zero whichever clock the stage reads.
        Thread.sleep(20);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(screen(activity) instanceof MainMenuFragment);
        assertFalse(isUpShown(activity));
        // await gives up silently after 200 tries of 10 ms, so the assert below checks the stored
        // time again.
        await(() -> activity.persistenceService.loadGame(id).getElapsedTime() > 0);
        assertTrue(activity.persistenceService.loadGame(id).getElapsedTime() > 0);

        tapMainMenu(activity, 2);
        assertTrue(screen(activity) instanceof StageFragment);
        assertEquals(1, board(activity).getChildCount());
        assertNotNull(board(activity).getStoneAtPosition(new com.elridor.doublemill.model.board.Position(2, 4)));
        // Player 1 placed the only stone, so on resuming it is player 2's turn.
        assertEquals("Player 2", text(activity, R.id.state_active));
    }

    /**
     * Up is shown exactly when the action bar's display options contain the home-as-up bit.
     */
    private static boolean isUpShown(DoublemillActivity activity) {
        return (activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    private static String text(DoublemillActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String lastScreenView(DoublemillActivity activity) {
        java.util.List<java.util.Map<String, String>> hits = GoogleAnalytics.getInstance(activity).getHits();
        return hits.get(hits.size() - 1).get("&cd");
    }

    private static void finishedGame(DoublemillActivity activity, GameMode mode, StoneColor winner, long time,
            int mills) {
        // A finished game with the given winner, or null for a draw, always with white as the
        // human.
        Game game = new Game(new Board(), StoneColor.WHITE, GamePhase.GAME_FINISHED, new int[]{0, 0}, true,
                winner, null);
        GameSession session = new GameSession(game, mode, StoneColor.WHITE, time,
                new java.util.ArrayList<com.elridor.doublemill.model.game.GameAction>(), 1);
        // Closed mills are written by a separate update once the row exists, keyed by the id it
        // returned.
        long id = activity.persistenceService.createGame(session);
        activity.persistenceService.updateMillsClosed(id, mills);
    }
}
