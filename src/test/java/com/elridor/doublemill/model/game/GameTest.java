/*
 * Checks the rules of Game and Mill: a whole game through GameManager, refused actions with their
 * GameReason, and the order of mill and phase events. It also covers losing by being walled in,
 * both kinds of draw, and how a moved stone counts when testing for mills. Actions are short
 * strings parsed by action(), and play() runs each through the manager for whichever colour is
 * active just then. record() adds mill and phase listeners and returns the live list they append
 * to, which tests compare after acting. assertRefused runs an action directly on Game and expects
 * a GameException with the given reason.
 */
package com.elridor.doublemill.model.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elridor.doublemill.GameManager;
import com.elridor.doublemill.GameMode;
import com.elridor.doublemill.db.GameSession;
import com.elridor.doublemill.model.GameException;
import com.elridor.doublemill.model.GameException.GameReason;
import com.elridor.doublemill.model.board.Board;
import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rule tests for Game and Mill. Positions are written "xy" (ring, point); actions "P11" place
 * for the active colour, "M12-22" move, "H38-28" hop, "R15" take.
 */
public class GameTest {

    @Test
    public void wholeGamePlacesMovesHopsAndTakesUntilWhiteWins() {
        // play() goes through the manager, while the game's own checks are read from the same Game
        // returned by getGame().
        GameManager manager = new GameManager(new GameSession(new Game(), GameMode.HEADS_UP, StoneColor.WHITE, 0), null);
        Game game = manager.getGame();

        // Four stones each, white 11 13 21 23 and black 15 26 33 28, with no mill for white yet.
        play(manager, "P11", "P15", "P13", "P26", "P21", "P33", "P23", "P28");
        assertFalse(game.hasDoubleMill(StoneColor.WHITE));
        // 12 closes 11-12-13, and from there 12 can step to 22 to close 21-22-23
        play(manager, "P12");
        // Closing a mill keeps white active in REMOVE_STONE instead of passing the turn.
        assertEquals(GamePhase.REMOVE_STONE, game.getGamePhase());
        assertEquals(StoneColor.WHITE, game.getActiveColor());
        assertTrue(game.hasDoubleMill(StoneColor.WHITE));
        assertFalse(game.hasDoubleMill(StoneColor.BLACK));
        // White's 35-36-37 closes a second mill during placement and takes 26; after black's 14
        // both sides have placed nine stones, so play moves on to MOVE_STONE.
        play(manager, "R15", "P31", "P35", "P17", "P36", "P25", "P37", "R26", "P38", "P34", "P14");

        assertEquals(0, game.getStonesToPlace(StoneColor.BLACK));
        assertEquals(GamePhase.MOVE_STONE, game.getGamePhase());
        // 12 is adjacent to 22 but not to 32, a null destination gives false rather than an
        // exception, and hopping is refused outside the hop phase.
        assertTrue(game.checkMoveStone(p("12"), p("22")));
        assertFalse(game.checkMoveStone(p("12"), p("32")));
        assertFalse(game.checkMoveStone(p("12"), null));
        assertFalse(game.checkHopStone(p("12"), p("22")));

        // white steps back and forth between its two mills, taking a stone each time
        play(manager, "M12-22", "R14", "M17-16", "M22-12", "R16", "M25-26", "M12-22", "R26", "M28-18",
                "M22-12", "R18");
        // The four takes leave black with 31, 33 and 38, three stones, so black hops: 38 to 24 is
        // allowed as a hop, while any move is refused in this phase.
        assertEquals(StoneColor.BLACK, game.getActiveColor());
        assertEquals(GamePhase.HOP_STONE, game.getGamePhase());
        assertFalse(game.checkMoveStone(p("38"), p("28")));
        assertTrue(game.checkHopStone(p("38"), p("24")));

        // Black hops to 28 and white closes 21-22-23 again; the game ends only once taking 28
        // leaves black two stones.
        play(manager, "H38-28", "M12-22");
        assertFalse(game.isGameFinished());
        play(manager, "R28");
        assertTrue(game.isGameFinished());
        assertEquals(StoneColor.WHITE, game.getWinningColor());
        assertEquals(GamePhase.GAME_FINISHED, game.getGamePhase());
        // A hop after the end is refused with WRONG_PHASE.
        assertRefused(GameReason.WRONG_PHASE, game, "H31-32");
    }

    @Test
    public void takingAProtectedStoneIsRefusedUntilAllStonesStandInMills() {
        // black 31-32-33 is a mill, 35 is not; white closes 11-12-13 by placing 13
        Game game = new Game(board("11 12", "31 32 33 35"), StoneColor.WHITE, GamePhase.PLACE_STONE,
                new int[]{5, 5}, false, null, null);
        game.placeStone(p("13"), StoneColor.WHITE);

        // 32 stands in black's mill while 35 does not, so its take is refused; taking white's own
        // 11 is WRONG_COLOR, and neither refusal changes board, phase or active colour.
        assertRefused(GameReason.TAKE_STONE_ILLEGAL, game, "R32");
        assertRefused(GameReason.WRONG_COLOR, game, "R11");
        assertEquals(board("11 12 13", "31 32 33 35"), game.getBoard());
        assertEquals(GamePhase.REMOVE_STONE, game.getGamePhase());
        assertEquals(StoneColor.WHITE, game.getActiveColor());

        // The legal take passes the turn to black, still placing since stones are left.
        game.removeStone(p("35"));
        assertEquals(StoneColor.BLACK, game.getActiveColor());
        assertEquals(GamePhase.PLACE_STONE, game.getGamePhase());

        // now every black stone stands in a mill, so one of them may be taken
        game = new Game(board("11 12", "31 32 33"), StoneColor.WHITE, GamePhase.PLACE_STONE,
                new int[]{5, 5}, false, null, null);
        game.placeStone(p("13"), StoneColor.WHITE);
        game.removeStone(p("32"));
        assertEquals(board("11 12 13", "31 33"), game.getBoard());
    }

    @Test
    public void actionsOutOfTurnOrPhaseAreRefused() {
        Game game = new Game();
        // White moves first, so black placing is WRONG_COLOR and a take without a mill is
        // WRONG_PHASE; after white places, white again is WRONG_COLOR, black on 11 is
        // FIELD_OCCUPIED, and a move during placement is WRONG_PHASE.
        assertRefused(GameReason.WRONG_COLOR, game, "P11", StoneColor.BLACK);
        assertRefused(GameReason.WRONG_PHASE, game, "R11");
        game.placeStone(p("11"), StoneColor.WHITE);
        assertRefused(GameReason.WRONG_COLOR, game, "P12", StoneColor.WHITE);
        assertRefused(GameReason.FIELD_OCCUPIED, game, "P11", StoneColor.BLACK);
        assertRefused(GameReason.WRONG_PHASE, game, "M11-12");

        game = new Game(board("11 13 15 17", "21 23 25 27"), StoneColor.WHITE, GamePhase.MOVE_STONE,
                new int[]{0, 0}, false, null, null);
        // In the move phase, moving a black stone is WRONG_COLOR, a hop with four stones is
        // WRONG_PHASE, and 11 to 21 is not connected; the board and turn stay unchanged.
        assertRefused(GameReason.WRONG_COLOR, game, "M21-22");
        assertRefused(GameReason.WRONG_PHASE, game, "H11-33");
        assertRefused(GameReason.MOVE_POSITIONS_NOT_CONNECTED, game, "M11-21");
        assertEquals(board("11 13 15 17", "21 23 25 27"), game.getBoard());
        assertEquals(StoneColor.WHITE, game.getActiveColor());
    }

    @Test
    public void closingTwoMillsFiresBothMillsThenThePhases() {
        Game game = new Game(board("11 12 14 15", "31 33 35 37"), StoneColor.WHITE, GamePhase.PLACE_STONE,
                new int[]{5, 5}, false, null, null);
        List<String> events = record(game);

        // 13 closes 11-12-13 and 13-14-15 at once: both mill events fire first, then the phase
        // events, and one take still hands the turn to black.
        game.placeStone(p("13"), StoneColor.WHITE);
        game.removeStone(p("31"));

        assertEquals(Arrays.asList(
                "mill WHITE [Position[1, 1], Position[1, 2], Position[1, 3]]",
                "mill WHITE [Position[1, 3], Position[1, 4], Position[1, 5]]",
                "WHITE REMOVE_STONE", "BLACK WAITING",
                "BLACK PLACE_STONE", "WHITE WAITING"), events);
    }

    @Test
    public void playerWhoCannotMoveLoses() {
        // black 18 11 12 13 is walled in by 17 28 22 once white steps 24 to 14
        Game game = new Game(board("17 28 22 24", "18 11 12 13"), StoneColor.WHITE, GamePhase.MOVE_STONE,
                new int[]{0, 0}, false, null, null);
        List<String> events = record(game);

        // Only the finish events fire, black's first, and black is never given a move phase.
        game.moveStone(p("24"), p("14"));

        assertFalse(game.canMove(StoneColor.BLACK));
        assertTrue(game.isGameFinished());
        assertEquals(StoneColor.WHITE, game.getWinningColor());
        assertEquals(Arrays.asList("BLACK GAME_FINISHED", "WHITE GAME_FINISHED"), events);
    }

    @Test
    public void drawAfterNextActionEndsTheGameWithoutWinnerEvenAfterAMill() {
        Game game = new Game(board("11 13", "31 32"), StoneColor.BLACK, GamePhase.PLACE_STONE,
                new int[]{5, 5}, false, null, null);
        List<String> events = record(game);
        // The draw is set before black's placement: 33 still closes 31-32-33, but the game ends
        // with no winner and no take, and, as in playerWhoCannotMoveLoses, the colour that did not
        // act gets its event first.
        game.drawAfterNextAction();
        game.placeStone(p("33"), StoneColor.BLACK);

        assertTrue(game.isGameFinished());
        assertNull(game.getWinningColor());
        assertEquals(Arrays.asList("mill BLACK [Position[3, 1], Position[3, 2], Position[3, 3]]",
                "WHITE GAME_FINISHED", "BLACK GAME_FINISHED"), events);
    }

    @Test
    public void repeatingTheSameFourMovesEndsInADraw() {
        Game game = new Game(board("11 22 35 37", "13 26 31 33"), StoneColor.WHITE, GamePhase.MOVE_STONE,
                new int[]{0, 0}, false, null, null);
        GameManager manager = new GameManager(new GameSession(game, GameMode.HEADS_UP, StoneColor.WHITE, 0), null);
        // White shuttles 11-18 and black 13-14; nine moves are not yet a draw, and the tenth,
        // black's 13 to 14, ends it with no winner.
        play(manager, "M11-18", "M13-14", "M18-11", "M14-13", "M11-18", "M13-14", "M18-11", "M14-13", "M11-18");
        assertFalse(game.isGameFinished());
        play(manager, "M13-14");
        assertTrue(game.isGameFinished());
        assertNull(game.getWinningColor());
    }

    @Test
    public void movedStoneDoesNotCountAtItsSourceAndDoubleMillNeedsAClosedMill() {
        Board board = board("11 13 22", "31 33 35 37");
        // Mill works on the board alone: placing 12 completes 11-12-13, but moving or hopping 11
        // to 12 does not, since 11 is left empty, while 22 stepping to 12 does.
        Mill mill = new Mill(board);
        assertTrue(mill.placeStoneClosesMill(p("12"), StoneColor.WHITE));
        assertFalse(mill.moveClosesMill(p("11"), p("12")));
        assertFalse(mill.hopClosesMill(p("11"), p("12")));
        assertTrue(mill.moveClosesMill(p("22"), p("12")));
        // 22 can step to 12 and close a mill, but stands in none
        assertFalse(new Game(board, StoneColor.WHITE, GamePhase.MOVE_STONE, new int[]{0, 0}, false, null, null)
                .hasDoubleMill(StoneColor.WHITE));
    }

    // --- Helpers ---
    private static Position p(String xy) {
        // Reads "xy" as ring x, point y, e.g. "38" is ring 3, point 8.
        return new Position(xy.charAt(0) - '0', xy.charAt(1) - '0');
    }

    /**
     * Places the white list, then the black list, on an empty board; it serves both to set up
     * games and as the expected board in equality checks.
     */
    private static Board board(String white, String black) {
        Board board = new Board();
        for (String xy : white.split(" ")) {
            board.placeStone(p(xy), StoneColor.WHITE);
        }
        for (String xy : black.split(" ")) {
            board.placeStone(p(xy), StoneColor.BLACK);
        }
        return board;
    }

    /**
     * The letter picks the action and characters 1-2 the first position; M and H read the second
     * from characters 4-5, after the dash. Any letter other than P, R or M becomes a hop, and the
     * colour is used only for placements.
     */
    private static GameAction action(String action, StoneColor color) {
        Position one = p(action.substring(1, 3));
        switch (action.charAt(0)) {
            case 'P':
                return new PlaceStoneAction(one, color);
            case 'R':
                return new RemoveStoneAction(one);
            case 'M':
                return new MoveStoneAction(one, p(action.substring(4, 6)));
            default:
                return new HopStoneAction(one, p(action.substring(4, 6)));
        }
    }

    private static void play(GameManager manager, String... actions) {
        for (String action : actions) {
            // Each action gets the colour active just before it runs, so the strings name no
            // colour and follow the turn order, including the extra turn a take needs.
            manager.executeAction(action(action, manager.getGame().getActiveColor()));
        }
    }

    private static void assertRefused(GameReason reason, Game game, String action) {
        assertRefused(reason, game, action, game.getActiveColor());
    }

    /**
     * Runs the action on Game, not through GameManager, and fails if nothing is thrown or the
     * reason differs.
     */
    private static void assertRefused(GameReason reason, Game game, String action, StoneColor color) {
        try {
            action(action, color).execute(game);
            fail(action + " not refused");
        } catch (GameException e) {
            assertEquals(reason, e.getReason());
        }
    }

    /**
     * Events before this call are not recorded; mills are logged as "mill COLOR [positions]" and
     * phase changes as "COLOR PHASE".
     */
    private static List<String> record(Game game) {
        final List<String> events = new ArrayList<String>();
        game.addMillListener(new MillListener() {
            @Override
            public void millClosed(List<Position> mill, StoneColor color) {
                events.add("mill " + color + " " + mill);
            }
        });
        game.addGamePhaseListener(new GamePhaseListener() {
            @Override
            public void phaseChanged(Game game, GamePhase phase, StoneColor color) {
                events.add(color + " " + phase);
            }
        });
        return events;
    }
}
