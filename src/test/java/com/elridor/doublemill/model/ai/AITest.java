package com.elridor.doublemill.model.ai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elridor.doublemill.GameManager;
import com.elridor.doublemill.GameMode;
import com.elridor.doublemill.db.GameSession;
import com.elridor.doublemill.model.GameException;
import com.elridor.doublemill.model.board.Board;
import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GameAction;
import com.elridor.doublemill.model.game.GamePhase;
import com.elridor.doublemill.model.game.MoveStoneAction;
import com.elridor.doublemill.model.game.PlaceStoneAction;
import com.elridor.doublemill.model.util.BoardConverter;

import org.junit.Test;

/**
 * The AIs of all levels against the rules of Game, the turns GameStateAI lists and the packed
 * GameState as it is saved and loaded.
 */
public class AITest {

    private static final StoneColor WHITE = StoneColor.WHITE;
    private static final StoneColor BLACK = StoneColor.BLACK;

    @Test
    public void everyLevelPlaysLegalActionsInEveryPhase() {
        // Levels 1 to 10, mapped to strengths 0.2 to 1.0 by strength().
        for (int level = 1; level <= 10; level++) {
            // opening placement, for both colours
            Game game = new Game();
            playTurn(game, level);
            playTurn(game, level);
            // placement with a mill open to both colours
            playTurn(game(WHITE, GamePhase.PLACE_STONE, 5, 5, new int[]{0, 1, 9, 12}, new int[]{4, 5, 17, 22}), level);
            // move, with a mill open by moving 3 to 2
            playTurn(game(WHITE, GamePhase.MOVE_STONE, 0, 0, new int[]{0, 1, 3, 9, 12, 20}, new int[]{4, 6, 14, 17, 22, 23}), level);
            // hop
            playTurn(game(WHITE, GamePhase.HOP_STONE, 0, 0, new int[]{0, 10, 20}, new int[]{4, 6, 14, 17, 22}), level);
            // take: the black mill 4, 5, 6 is protected while 17 and 22 stand outside mills
            Game take = game(WHITE, GamePhase.REMOVE_STONE, 0, 0, new int[]{0, 1, 2, 9}, new int[]{4, 5, 6, 17, 22});
            playTurn(take, level);
            // One of the five black stones is taken, and it must be 17 or 22, since 4, 5 and 6 all
            // remain.
            assertEquals(4, take.getBoard().getAllStonesForColor(BLACK).size());
            for (int point = 4; point < 7; point++) {
                assertTrue(take.getBoard().isStoneAtPositionOfColor(pos(point), BLACK));
            }
        }
    }

    @Test
    public void topLevelClosesMillAndTakesWinningStone() {
        // white closes 0, 1, 2 rather than let black close 8, 9, 10 first
        Game game = game(WHITE, GamePhase.PLACE_STONE, 7, 7, new int[]{0, 1}, new int[]{8, 9});
        GameAction place = ai(10, game).getNextAction(GamePhase.PLACE_STONE);
        assertEquals(new PlaceStoneAction(pos(2), WHITE), place);

        // black hops and threatens to close 20, 21, 22; white wins by moving 3 to 2 and taking
        game = game(WHITE, GamePhase.MOVE_STONE, 0, 0, new int[]{0, 1, 3, 9, 12}, new int[]{20, 22, 14});
        AI ai = ai(10, game);
        ai.getNextAction(GamePhase.MOVE_STONE).execute(game);
        assertEquals(GamePhase.REMOVE_STONE, game.getGamePhase());
        ai.getNextAction(GamePhase.REMOVE_STONE).execute(game);
        assertTrue(game.isGameFinished());
        assertEquals(WHITE, game.getWinningColor());

        // white wins by moving 15 to 7, which leaves black without a move
        game = game(WHITE, GamePhase.MOVE_STONE, 0, 0, new int[]{1, 3, 5, 15}, new int[]{0, 2, 4, 6});
        checkListedTurns(game);
        assertEquals(new MoveStoneAction(pos(15), pos(7)), ai(10, game).getNextAction(GamePhase.MOVE_STONE));
    }

    @Test
    public void gamesOfTwoAIsEndAndTheirTurnsAreTheLegalOnes() {
        // mid-strength searches, then random simple AIs that reach more varied positions
        for (int level : new int[]{5, 1}) {
            Game game = new Game();
            GameManager manager = new GameManager(new GameSession(game, GameMode.FREEPLAY, WHITE, 0), null);
            AI white = AIFactory.create(strength(level), game, WHITE);
            AI black = AIFactory.create(strength(level + 1), game, BLACK);
            // The 2000-action cap makes a game that never ends fail the assertion below instead of
            // looping forever.
            for (int actions = 0; actions < 2000 && !game.isGameFinished(); actions++) {
                // GameStateAI lists whole turns with their take, so there is nothing to check
                // while a take is pending.
                if (game.getGamePhase() != GamePhase.REMOVE_STONE) {
                    checkListedTurns(game);
                }
                AI ai = game.getActiveColor() == WHITE ? white : black;
                manager.executeAction(ai.getNextAction(game.getGamePhase()));
            }
            assertTrue(game.isGameFinished());
        }
    }

    @Test
    public void gameSavedInPlacementAfterTakeReloadsWithStonesToPlace() {
        Game game = new Game();
        game.placeStone(pos(0), WHITE);
        game.placeStone(pos(8), BLACK);
        game.placeStone(pos(1), WHITE);
        game.placeStone(pos(9), BLACK);
        game.placeStone(pos(2), WHITE);
        // White's third stone closes a mill; taking black's first stone leaves white 6 and black 7
        // to place, black to move.
        game.removeStone(pos(8));

        GameState saved = BoardConverter.convertBoard(game);
        // Rebuilt from its three packed parts alone, as when it is loaded from storage.
        GameState loaded = new GameState(saved.getStonePositions(0), saved.getStonePositions(1), saved.getGameInfos());
        assertEquals(BLACK, loaded.getActiveColor());
        assertEquals(GamePhase.PLACE_STONE, loaded.getGamePhase());
        assertArrayEquals(new int[]{6, 7}, loaded.getStonesToPlace());
        Board board = BoardConverter.convertBoard(loaded, WHITE);
        assertEquals(game.getBoard(), board);

        Game reloaded = new Game(board, loaded.getActiveColor(), loaded.getGamePhase(), loaded.getStonesToPlace(), false, null, null);
        reloaded.placeStone(pos(10), BLACK);
        // Black had 7 to place and places one.
        assertEquals(6, reloaded.getStonesToPlace(BLACK));
        assertEquals(GamePhase.PLACE_STONE, reloaded.getGamePhase());
    }

    /**
     * Each turn GameStateAI lists for the active colour is accepted by a copy of the game, with
     * its take if it has one, and the list holds as many turns as Game accepts.
     */
    private static void checkListedTurns(Game game) {
        StoneColor color = game.getActiveColor();
        GameStateAI state = BoardConverter.convertBoard(game.getBoard(), color,
                game.getStonesToPlace(color), game.getStonesToPlace(color.otherColor()));
        TurnsArray turns = state.getNextTurns(0, 0);
        for (int i = 0; i < turns.size(); i++) {
            BoardTurn turn = turns.getBordTurn(i);
            Game copy = copy(game);
            execute(copy, turn.getSource(), turn.getDestination());
            // A turn has a take (index 0 or more) exactly when executing it leaves the game
            // waiting for a take.
            assertEquals(turn.getTake() >= 0, copy.getGamePhase() == GamePhase.REMOVE_STONE);
            if (turn.getTake() >= 0) {
                copy.removeStone(pos(turn.getTake()));
            }
            assertEquals(turn.isWinningTurn(), copy.isGameFinished());
        }

        int legal = 0;
        boolean place = game.getGamePhase() == GamePhase.PLACE_STONE;
        // Placement has no source, so only -1 is tried; otherwise all 24 points are tried as
        // sources.
        for (int source = place ? -1 : 0; source < (place ? 0 : 24); source++) {
            for (int destination = 0; destination < 24; destination++) {
                Game copy = copy(game);
                try {
                    execute(copy, source, destination);
                } catch (GameException e) {
                    continue;
                }
                // A turn that closes a mill counts once for each legal take, since each
                // move-and-take pair is a separate listed turn.
                legal += copy.getGamePhase() == GamePhase.REMOVE_STONE ? countTakes(copy) : 1;
            }
        }
        assertEquals(legal, turns.size());
    }

    /**
     * Counts the points the active colour may take from in a copy each time, so one attempt cannot
     * affect the next.
     */
    private static int countTakes(Game game) {
        int result = 0;
        for (int take = 0; take < 24; take++) {
            try {
                copy(game).removeStone(pos(take));
                result++;
            } catch (GameException e) {
                // an own stone, an empty point or a protected one
            }
        }
        return result;
    }

    private static void execute(Game game, int source, int destination) {
        if (source < 0) {
            game.placeStone(pos(destination), game.getActiveColor());
        } else if (game.getGamePhase() == GamePhase.HOP_STONE) {
            game.hopStone(pos(source), pos(destination));
        } else {
            game.moveStone(pos(source), pos(destination));
        }
    }

    /**
     * The game restored from its packed state, as PersistenceService loads it.
     */
    private static Game copy(Game game) {
        GameState state = BoardConverter.convertBoard(game);
        // Copies go through the packed state, so every check here also covers that round trip.
        return new Game(BoardConverter.convertBoard(state, WHITE), state.getActiveColor(), state.getGamePhase(),
                state.getStonesToPlace(), false, null, null);
    }

    /**
     * Plays the active colour's whole turn, its take included, with the AI of the level.
     */
    private static void playTurn(Game game, int level) {
        StoneColor color = game.getActiveColor();
        AI ai = ai(level, game);
        ai.getNextAction(game.getGamePhase()).execute(game);
        if (game.getGamePhase() == GamePhase.REMOVE_STONE) {
            ai.getNextAction(GamePhase.REMOVE_STONE).execute(game);
        }
        // After a whole turn the other colour is to move, unless the game ended.
        assertTrue(game.isGameFinished() || game.getActiveColor() != color);
    }

    /**
     * The AI of the level for the active colour, with the strength LevelService gives the level.
     */
    private static AI ai(int level, Game game) {
        return AIFactory.create(strength(level), game, game.getActiveColor());
    }

    private static float strength(int level) {
        // Level 1 gives 0.2, level 5 about 0.556 (0.2 + 4 × 0.0889), level 10 gives 1.0.
        return 0.2f + (level - 1) * (0.8f / 9);
    }

    private static Game game(StoneColor active, GamePhase phase, int whiteToPlace, int blackToPlace, int[] white, int[] black) {
        Board board = new Board();
        for (int point : white) {
            board.placeStone(pos(point), WHITE);
        }
        for (int point : black) {
            board.placeStone(pos(point), BLACK);
        }
        return new Game(board, active, phase, new int[]{whiteToPlace, blackToPlace}, false, null, null);
    }

    private static Position pos(int point) {
        return BoardConverter.convertPosition(point);
    }
}
