package com.elridor.doublemill.model.game;

import com.elridor.doublemill.model.GameException;
import com.elridor.doublemill.model.GameException.GameReason;
import com.elridor.doublemill.model.Turn;
import com.elridor.doublemill.model.board.Board;
import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of Nine Men's Morris on top of a Board: whose turn it is, in which phase, mills,
 * takes and the end of the game. A refused action throws a GameException and changes nothing.
 */
public class Game implements Turn {

    private final Board board;
    private final Mill mill;
    private StoneColor activeColor;
    /**
     * The phase of the active colour; GAME_FINISHED once the game is over.
     */
    private GamePhase phase;
    /**
     * Indexed by StoneColor ordinal: [0] WHITE, [1] BLACK.
     */
    private final int[] stonesToPlace;
    private boolean finished;
    private StoneColor winningColor;
    private final GamePhase phaseBeforeProposeDraw;
    private boolean drawAfterNextAction;

    private final List<GamePhaseListener> gamePhaseListeners = new ArrayList<GamePhaseListener>();
    private final List<MillListener> millListeners = new ArrayList<MillListener>();

    public Game() {
        // White starts, and each colour has nine stones to place.
        this(new Board(), StoneColor.WHITE, GamePhase.PLACE_STONE, new int[]{9, 9}, false, null, null);
    }

    public Game(Board board, StoneColor activeColor, GamePhase phase, int[] stonesToPlace, boolean finished,
                StoneColor winningColor, GamePhase phaseBeforeProposeDraw) {
        this.board = board;
        this.mill = new Mill(board);
        this.activeColor = activeColor;
        this.phase = phase;
        this.stonesToPlace = stonesToPlace;
        this.finished = finished;
        this.winningColor = winningColor;
        this.phaseBeforeProposeDraw = phaseBeforeProposeDraw;
    }

    // --- Actions ---
    @Override
    public void placeStone(Position position, StoneColor color) {
        // Checked before the board changes, so a refused action leaves the board alone.
        checkTurn(GamePhase.PLACE_STONE, color, activeColor);
        board.placeStone(position, color);
        // Decremented only after the board accepted the stone, so a refused placement keeps the
        // count.
        stonesToPlace[color.ordinal()]--;
        stoneArrived(position);
    }

    @Override
    public void moveStone(Position source, Position destination) {
        // The colour of the stone at source decides. An empty source gives null and is left to the
        // board.
        checkTurn(GamePhase.MOVE_STONE, board.colorOnPosition(source), activeColor);
        board.moveStone(source, destination);
        stoneArrived(destination);
    }

    @Override
    public void hopStone(Position source, Position destination) {
        checkTurn(GamePhase.HOP_STONE, board.colorOnPosition(source), activeColor);
        board.hopStone(source, destination);
        stoneArrived(destination);
    }

    @Override
    public void removeStone(Position position) {
        // The stone must belong to the colour that is not on turn.
        checkTurn(GamePhase.REMOVE_STONE, board.colorOnPosition(position), activeColor.otherColor());
        if (!mill.takeStoneLegal(position)) {
            throw new GameException(GameReason.TAKE_STONE_ILLEGAL);
        }
        board.removeStone(position);
        // After a take the turn always passes.
        nextTurn();
    }

    /**
     * False also for a null destination, a stone dropped off the board.
     */
    public boolean checkMoveStone(Position source, Position destination) {
        if (destination == null) {
            return false;
        }
        // Only GameException becomes false; other exceptions still propagate. Nothing on the board
        // changes.
        try {
            checkTurn(GamePhase.MOVE_STONE, board.colorOnPosition(source), activeColor);
            board.checkValidMove(source, destination);
            return true;
        } catch (GameException e) {
            return false;
        }
    }

    public boolean checkHopStone(Position source, Position destination) {
        if (destination == null) {
            return false;
        }
        try {
            checkTurn(GamePhase.HOP_STONE, board.colorOnPosition(source), activeColor);
            board.checkValidHop(source, destination);
            return true;
        } catch (GameException e) {
            return false;
        }
    }

    /**
     * The next executed action ends the game with no winner.
     */
    public void drawAfterNextAction() {
        // Never reset here. It also suppresses the take after a mill.
        drawAfterNextAction = true;
    }

    /**
     * A finished game has a finished phase, so it refuses every action. A colour of null (an
     * empty point) is left for the board to report.
     */
    private void checkTurn(GamePhase expectedPhase, StoneColor color, StoneColor expectedColor) {
        if (phase != expectedPhase) {
            throw new GameException(GameReason.WRONG_PHASE);
        } else if (color != null && color != expectedColor) {
            throw new GameException(GameReason.WRONG_COLOR);
        }
    }

    /**
     * After a place, move or hop: every mill the stone closed is reported; the same colour then
     * takes a stone if the opponent has one that may be taken, otherwise the turn passes.
     */
    private void stoneArrived(Position position) {
        // A stone can close two lines at once; each one is reported, but only one take follows.
        List<List<Position>> mills = mill.getMills(position);
        for (List<Position> closedMill : mills) {
            for (MillListener listener : millListeners) {
                listener.millClosed(closedMill, activeColor);
            }
        }
        // hasStoneToTake is false only when the opponent has no stone on board, since
        // takeStoneLegal allows any stone once all stand in mills.
        if (!mills.isEmpty() && !drawAfterNextAction && hasStoneToTake(activeColor.otherColor())) {
            // The active colour stays the same, so the colour that closed the mill takes.
            phase = GamePhase.REMOVE_STONE;
            firePhases();
        } else {
            nextTurn();
        }
    }

    private boolean hasStoneToTake(StoneColor color) {
        for (Position position : board.getAllStonesForColor(color)) {
            if (mill.takeStoneLegal(position)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands the turn to the other colour, which loses if it is left with fewer than three stones
     * or cannot move.
     */
    private void nextTurn() {
        // The colour switches first, because phaseOf and the loss check are about the new active
        // colour.
        activeColor = activeColor.otherColor();
        phase = phaseOf(activeColor);
        // A pending draw wins over any loss check.
        if (drawAfterNextAction) {
            finish(null);
        } else if (board.getAllStonesForColor(activeColor).size() + getStonesToPlace(activeColor) < 3
                || !canMove(activeColor)) {
            // For example, two on board and none to place loses.
            finish(activeColor.otherColor());
        } else {
            firePhases();
        }
    }

    private void finish(StoneColor winner) {
        // The state is set before firePhases, so listeners already see the finished game.
        finished = true;
        winningColor = winner;
        phase = GamePhase.GAME_FINISHED;
        firePhases();
    }

    private GamePhase phaseOf(StoneColor color) {
        if (getStonesToPlace(color) > 0) {
            return GamePhase.PLACE_STONE;
        }
        // With no stones to place, three or fewer on board means hopping; fewer than three already
        // ends the game in nextTurn.
        return board.getAllStonesForColor(color).size() <= 3 ? GamePhase.HOP_STONE : GamePhase.MOVE_STONE;
    }

    // --- State ---
    /**
     * True while the colour has stones to place or may hop, otherwise whether one of its stones
     * can step to a free neighbour.
     */
    public boolean canMove(StoneColor color) {
        if (phaseOf(color) != GamePhase.MOVE_STONE) {
            return true;
        }
        for (Position position : board.getAllStonesForColor(color)) {
            if (board.stoneMovable(position)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a stone of the colour stands in a closed mill and can step to a free neighbour where
     * it closes another one, so stepping back and forth closes a mill on every step.
     */
    public boolean hasDoubleMill(StoneColor color) {
        // Only stones already standing in a closed mill are tried.
        for (Position position : board.getAllStonesForColor(color)) {
            if (!mill.getMills(position).isEmpty()) {
                for (Position destination : board.stoneMovableToPositions(position)) {
                    // The stone's own point counts as empty, so the mill it leaves does not count.
                    if (mill.moveClosesMill(position, destination)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public int getStonesToPlace(StoneColor color) {
        return stonesToPlace[color.ordinal()];
    }

    public StoneColor getActiveColor() {
        return activeColor;
    }

    public GamePhase getGamePhase() {
        return phase;
    }

    public Board getBoard() {
        return board;
    }

    public boolean isGameFinished() {
        return finished;
    }

    /**
     * Null while the game runs and for a draw.
     */
    public StoneColor getWinningColor() {
        return winningColor;
    }

    public GamePhase getPhaseBeforeProposeDraw() {
        return phaseBeforeProposeDraw;
    }

    // --- Listeners ---
    public void addGamePhaseListener(GamePhaseListener listener) {
        gamePhaseListeners.add(listener);
    }

    public void addMillListener(MillListener listener) {
        millListeners.add(listener);
    }

    public void notifyGameStatus() {
        firePhases();
    }

    /**
     * The active colour first with its phase, then the other colour waiting; once finished both
     * get the finished phase.
     */
    private void firePhases() {
        firePhase(phase, activeColor);
        // Once finished, both colours get the finished phase instead of WAITING.
        firePhase(finished ? phase : GamePhase.WAITING, activeColor.otherColor());
    }

    private void firePhase(GamePhase gamePhase, StoneColor color) {
        for (GamePhaseListener listener : gamePhaseListeners) {
            listener.phaseChanged(this, gamePhase, color);
        }
    }
}
