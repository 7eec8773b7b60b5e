/*
 * Plays two-player games on one device through the real board view: taps place and take stones,
 * and drags move and hop them. Results are checked through action bar titles, state texts and the
 * fields of the finish screen. One test builds its position by taps, another stores a prepared
 * game with seed() before entering two-player mode, and the last plays a whole game from an empty
 * board. Before expecting the finish screen, tests wait with await() until the persistence service
 * holds the expected number of actions. They then let five seconds of scheduled UI time pass with
 * idleFor().
 */
package com.elridor.doublemill;

import static com.elridor.doublemill.AppDriver.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elridor.doublemill.fragment.FinishFragment;
import com.elridor.doublemill.fragment.StageFragment;
import com.elridor.doublemill.model.board.Board;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GamePhase;
import com.elridor.doublemill.view.StoneView;
import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.view.BoardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Two players on one device: tap to place, drag to move or hop, tap to take; the finish screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StageTest {

    @Test
    public void placeByTapsCloseMillAndTake() {
        DoublemillActivity activity = start().get();
        tapMainMenu(activity, 2);
        assertTrue(screen(activity) instanceof StageFragment);
        assertEquals("Two players", activity.getActionBar().getTitle());
        BoardView board = board(activity);
        // Taps alternate white then black: white gets 11, 12, 35, 36 and black 21, 22, 37, 23, so
        // black's eighth tap closes 21-22-23.
        int[][] places = {{1, 1}, {2, 1}, {1, 2}, {2, 2}, {3, 5}, {3, 7}, {3, 6}, {2, 3}};
        for (int[] p : places) {
            tapPoint(board, new Position(p[0], p[1]));
        }
        // black closed the mill on ring 2 and takes a white stone
        assertEquals("Take a stone", ((TextView) activity.findViewById(R.id.state_action)).getText());
        tapStone(board, Position.POS_3_6);
        assertNull(board.getStoneAtPosition(Position.POS_3_6));
        // 13 completes white's 11-12-13, so white must take next.
        tapPoint(board, Position.POS_1_3);
        // white's mill: the black stone in a mill is protected while black has a free stone
        tapStone(board, Position.POS_2_2);
        // The refused take shows the illegal-take message in an alert and leaves 22 standing; 37,
        // outside any mill, is then taken, and the turn passes to black, shown as Player 2.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.game_exception_take_stone_illegal),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNotNull(board.getStoneAtPosition(Position.POS_2_2));
        tapStone(board, Position.POS_3_7);
        assertNull(board.getStoneAtPosition(Position.POS_3_7));
        assertEquals("Player 2", ((TextView) activity.findViewById(R.id.state_active)).getText());
    }

    @Test
    public void dragToMoveRefusedMoveSnapsBackHopAndWin() throws Exception {
        DoublemillActivity activity = start().get();
        Board seeded = new Board();
        for (Position p : new Position[]{Position.POS_1_1, Position.POS_1_2, Position.POS_1_4, Position.POS_3_1,
                Position.POS_3_2, Position.POS_3_4}) {
            seeded.placeStone(p, StoneColor.WHITE);
        }
        for (Position p : new Position[]{Position.POS_2_5, Position.POS_2_7, Position.POS_3_6, Position.POS_1_7}) {
            seeded.placeStone(p, StoneColor.BLACK);
        }
        // White is to move with no stones left to place (white 11 12 14 31 32 34, black 25 27 36
        // 17); entering two-player mode resumes this game, and its id is kept for querying the
        // persistence service.
        final long id = seed(activity, GameMode.HEADS_UP,
                new Game(seeded, StoneColor.WHITE, GamePhase.MOVE_STONE, new int[]{0, 0}, false, null, null),
                StoneColor.WHITE, 0);
        tapMainMenu(activity, 2);
        long started = System.currentTimeMillis();
        BoardView board = board(activity);
        TextView action = (TextView) activity.findViewById(R.id.state_action);
        assertEquals("Move a stone", action.getText());

        // 14 and 21 are not connected: the stone goes back to its point
        drag(board, Position.POS_1_4, Position.POS_2_1);
        StoneView stone = board.getStoneAtPosition(Position.POS_1_4);
        // After the refused drag the same stone view sits at 14, its translation putting its
        // centre back on the point's coordinates to within one pixel.
        assertEquals(board.getCoordinates(Position.POS_1_4).x - stone.getWidth() / 2, stone.getTranslationX(), 1);
        assertEquals(board.getCoordinates(Position.POS_1_4).y - stone.getHeight() / 2, stone.getTranslationY(), 1);

        // Moving 14 to 13 closes 11-12-13 and keeps the same StoneView; taking 17 leaves black
        // three stones, which switches black to hopping.
        drag(board, Position.POS_1_4, Position.POS_1_3);
        assertSame(stone, board.getStoneAtPosition(Position.POS_1_3));
        assertEquals("Take a stone", action.getText());
        tapStone(board, Position.POS_1_7);
        assertEquals("Hop a stone", action.getText());
        // 25 and 38 are not adjacent, so only a hop can reach 38.
        drag(board, Position.POS_2_5, Position.POS_3_8);
        assertNotNull(board.getStoneAtPosition(Position.POS_3_8));
        // a real-time pause inside the game: the finish screen's time takes it in
        Thread.sleep(2000);
        // Moving 34 to 33 closes 31-32-33, and taking 36 leaves black two stones, which ends the
        // game.
        drag(board, Position.POS_3_4, Position.POS_3_3);
        tapStone(board, Position.POS_3_6);
        assertEquals("Game over", action.getText());
        long played = System.currentTimeMillis() - started;
        // Five actions are saved (move, take, hop, move, take), and the wait also needs the stored
        // elapsed time to include the two-second pause.
        await(() -> activity.persistenceService.getNumberOfActions(id) == 5
                && activity.persistenceService.loadGame(id).getElapsedTime() >= 2000);

        // Lets five seconds of scheduled UI work run so the switch to the finish screen has
        // happened.
        idleFor(5000);
        assertTrue(screen(activity) instanceof FinishFragment);
        assertEquals("Player 1 wins", activity.getActionBar().getTitle());
        assertEquals("5", ((TextView) activity.findViewById(R.id.finish_turns)).getText());
        String time = ((TextView) activity.findViewById(R.id.finish_time)).getText().toString();
        // The time text must be a number followed by " s": for a game measured at 2350 ms, "2 s"
        // passes, since 2 ≥ 2 and 2000 ≤ 2350.
        long seconds = Long.parseLong(time.substring(0, time.indexOf(" s")));
        assertTrue(time, seconds >= 2 && seconds * 1000 <= played);
    }

    @Test
    public void gameFromScratchEndsOnFinishScreenWithReplayPromotionAndPlayAgain() throws Exception {
        DoublemillActivity activity = start().get();
        tapMainMenu(activity, 2);
        BoardView board = board(activity);
        // no line is ever full, and the nine white stones end walled in: white cannot move and loses
        String[] white = {"23", "27", "28", "32", "33", "34", "36", "37", "38"};
        String[] black = {"17", "18", "21", "22", "24", "25", "26", "31", "35"};
        // Each round taps white then black, so eighteen taps place nine stones each without a
        // mill, and white is left to move with no free point.
        for (int i = 0; i < 9; i++) {
            tapPoint(board, point(white[i]));
            tapPoint(board, point(black[i]));
        }
        // The running two-player game id is read from the mode's preference key, where -1 means
        // none is stored.
        final long id = activity.preferencesService.getLong(GameMode.HEADS_UP.getPreferenceKey(), -1);
        await(() -> activity.persistenceService.getNumberOfActions(id) == 18);
        idleFor(5000);

        assertTrue(screen(activity) instanceof FinishFragment);
        assertEquals("Player 2 wins", activity.getActionBar().getTitle());
        assertEquals("18", ((TextView) activity.findViewById(R.id.finish_turns)).getText());
        // After the finish the key is back to -1, so this game is not resumed from the two-player
        // entry.
        assertEquals(-1, activity.preferencesService.getLong(GameMode.HEADS_UP.getPreferenceKey(), -1));

        // the promotion is offered until it is answered
        DialogFragment promo = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(FragmentController.FRAGMENT_TAG_CHECKERS_PROMO);
        ((AlertDialog) promo.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining the promotion still records it as noticed.
        idle();
        assertTrue(activity.preferencesService.getBoolean("checkersPromoNoticed", false));

        // The board found now is the finish screen's replay; tapping the touch area shows the
        // playback controls, and eighteen next steps replay every placement, ending with black's
        // 35.
        BoardView replay = board(activity);
        activity.findViewById(R.id.finish_player_touch_area).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.finish_player_controller).getVisibility());
        for (int i = 0; i < 18; i++) {
            activity.findViewById(R.id.playback_next).performClick();
        }
        assertEquals(18, replay.getChildCount());
        assertNotNull(replay.getStoneAtPosition(Position.POS_3_5));

        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.finish_button_bar);
        // The first button of the finish bar plays again and returns to an empty two-player board.
        assertEquals("Play again", ((Button) buttons.getChildAt(0)).getText());
        buttons.getChildAt(0).performClick();
        idle();
        assertTrue(screen(activity) instanceof StageFragment);
        assertEquals(0, board(activity).getChildCount());
    }

    private static Position point(String xy) {
        // Each character must be a digit, e.g. "35" gives ring 3, point 5.
        return new Position(xy.charAt(0) - '0', xy.charAt(1) - '0');
    }
}
