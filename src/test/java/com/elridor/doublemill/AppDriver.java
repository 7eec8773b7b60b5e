package com.elridor.doublemill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.elridor.doublemill.db.GameSession;
import com.elridor.doublemill.model.board.Board;
import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GamePhase;
import com.elridor.doublemill.view.BoardView;
import com.google.android.gms.games.Games;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Drives the app as a user does: starts it, taps list items, board points and stones, drags stones.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** A first start: the Play Games stand-in keeps its records per process, so they are cleared. */
    public static ActivityController<DoublemillActivity> start() {
        // Play Games keeps its records for the whole process, so each test that calls start begins
        // with none.
        Games.resetForTest();
        return launch();
    }

    /** Starts the activity again, keeping what earlier starts left. */
    public static ActivityController<DoublemillActivity> launch() {
        ActivityController<DoublemillActivity> controller = Robolectric.buildActivity(DoublemillActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        // This runs the paused main looper 50 ms ahead, doing whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits, in real time, for work of background threads (the game recorder's writes). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // It tries for up to about 2 s (200 × 10 ms) and returns quietly on timeout, so callers
        // assert the condition again afterwards.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    public static Fragment screen(DoublemillActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /**
     * Back, as Activity.onBackPressed does it: pops the top of the fragment back stack (Robolectric's
     * shadow of onBackPressed only finishes the activity).
     */
    public static void back(DoublemillActivity activity) {
        activity.getFragmentManager().popBackStackImmediate();
        idle();
    }

    /** Taps the main menu's item: 0 challenge, 1 freeplay, 2 two players. */
    public static void tapMainMenu(DoublemillActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.main_menu_list);
        // The row must already be laid out, since getChildAt returns null otherwise. The position
        // doubles as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** Stores a game as the running game of its mode, as if it had been left there. */
    public static long seed(DoublemillActivity activity, GameMode mode, Game game, StoneColor human, int level) {
        long id = activity.persistenceService.createGame(new GameSession(game, mode, human, level));
        activity.preferencesService.putLong(mode.getPreferenceKey(), id);
        return id;
    }

    /** White to move: 14 to 13 closes a mill, and taking 36 leaves black two stones, so white wins. */
    public static Game whiteWinsInOneMove() {
        Board board = new Board();
        // White holds 11, 12, 14 and 31; black holds 25, 27 and 36.
        for (Position p : new Position[]{Position.POS_1_1, Position.POS_1_2, Position.POS_1_4, Position.POS_3_1}) {
            board.placeStone(p, StoneColor.WHITE);
        }
        for (Position p : new Position[]{Position.POS_2_5, Position.POS_2_7, Position.POS_3_6}) {
            board.placeStone(p, StoneColor.BLACK);
        }
        return new Game(board, StoneColor.WHITE, GamePhase.MOVE_STONE, new int[]{0, 0}, false, null, null);
    }

    public static BoardView board(DoublemillActivity activity) {
        return (BoardView) activity.findViewById(R.id.board);
    }

    public static void tapPoint(BoardView board, Position position) {
        android.graphics.Point point = board.getCoordinates(position);
        touch(board, MotionEvent.ACTION_DOWN, point.x, point.y);
        touch(board, MotionEvent.ACTION_UP, point.x, point.y);
        idle();
    }

    public static void tapStone(BoardView board, Position position) {
        View stone = board.getStoneAtPosition(position);
        // The events go to the stone itself, in its own coordinates, because the stones handle
        // their own taps.
        touch(stone, MotionEvent.ACTION_DOWN, 0, 0);
        touch(stone, MotionEvent.ACTION_UP, 0, 0);
        // 500 ms leaves time for the removal fade and the AI's turn.
        idleFor(500);
    }

    /** Drags the stone at from by the distance between the two points and lets it go there. */
    public static void drag(BoardView board, Position from, Position to) {
        View stone = board.getStoneAtPosition(from);
        android.graphics.Point start = board.getCoordinates(from);
        android.graphics.Point end = board.getCoordinates(to);
        touch(stone, MotionEvent.ACTION_DOWN, 0, 0);
        // Stone events use the stone's own frame, so the offset between the two centres carries it
        // from one point to the other.
        touch(stone, MotionEvent.ACTION_MOVE, end.x - start.x, end.y - start.y);
        touch(stone, MotionEvent.ACTION_UP, end.x - start.x, end.y - start.y);
        idleFor(500);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The press starts at this event's own time, with no meta keys held.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
