/*
 * Runs a depth-limited minimax search with alpha-beta pruning, where side 0 maximizes and side 1
 * minimizes. startSearch scores each root turn through min, which alternates with max until no
 * depth remains and getValue scores the leaf. The best root turn is kept for getResult. A side
 * with no turns scores as a loss for it, and winning turns score plus or minus WINNING_GAME_VALUE
 * plus the remaining depth, so quicker wins rank higher.
 */
package com.elridor.doublemill.model.ai.search;

import com.elridor.doublemill.model.ai.BoardTurn;
import com.elridor.doublemill.model.ai.GameStateAI;
import com.elridor.doublemill.model.ai.TurnsArray;
import com.elridor.doublemill.model.ai.ValueCalculator;
import com.elridor.doublemill.model.game.GamePhase;

/**
 * Implements the alpha beta algorithm for searching the
 * game tree for the best possible action.
 */
public class AlphaBetaSearch {

    private BoardTurn result = null;
    /**
     * adjustDepth overwrites this field, so a cap applied in one search also holds for later
     * searches on the same instance.
     */
    private int depth = 0;

    public AlphaBetaSearch(int maxDepth) {
        this.depth = maxDepth;
    }

    /**
     * Starts the search. Results can be retrieved by using the
     * getter methods.
     */
    public void startSearch(GameStateAI gameState, GamePhase gamePhase) {

        // Both bounds lie far outside the win scores of plus or minus (100000 + depth).
        int alpha = -10000000;
        int beta = 10000000;

        TurnsArray turns = getNextTurns(gameState, gamePhase, this.depth);

        adjustDepth(turns, gameState);

        for (int i = 0; i < turns.size(); i++) {
            BoardTurn boardTurn = turns.getBordTurn(i);
            GameStateAI newState;
            int value;

            // A winning root turn is taken at once and ends the loop, so the remaining turns are
            // skipped.
            if (boardTurn.isWinningTurn()) {
                this.result = boardTurn;
                break;
            } else {
                newState = gameState.makeTurn(boardTurn, 0);
                value = this.min(newState, this.depth - 1, alpha, beta);

                // Strict comparison keeps the earliest of equally scored turns, and raising alpha
                // lets later min calls prune against it.
                if (value > alpha) {
                    this.result = boardTurn;
                    alpha = value;
                }
            }
        }
    }

    private void adjustDepth(TurnsArray turns, GameStateAI gameState) {
        // The depth drops to 5 when the root turns plus the opponent's turns exceed 25. The root
        // turns were already generated with the uncapped depth.
        if (this.depth > 5
                && (turns.size() + gameState.getNextTurns(1, this.depth - 1).size()) > 25) {
            this.depth = 5;
        }
    }

    private TurnsArray getNextTurns(GameStateAI gameState, GamePhase gamePhase, int depth) {
        TurnsArray turns;
        if (GamePhase.REMOVE_STONE == gamePhase) {
            // in the remove phase only take stone turns are possible
            turns = gameState.getTakeTurns(depth);
        } else {
            turns = gameState.getNextTurns(0, depth);
        }
        return turns;
    }

    private int max(GameStateAI gameState, int actualDepth, int alpha, int beta) {
        int value;

        if (actualDepth == 0) {
            // no more children, return value
            return gameState.getValue();
        }

        TurnsArray turns = gameState.getNextTurns(0, actualDepth);
        if (turns.isEmpty()) {
            // Side 0 has no turn and loses; with 3 plies left this gives -100003, which ranks
            // below a loss found deeper. If the value does not exceed alpha, the empty loop
            // returns alpha.
            value = -ValueCalculator.WINNING_GAME_VALUE - actualDepth;
            if (value >= beta) {
                return beta;
            } else if (value > alpha) {
                return value;
            }
        }

        for (int i = 0; i < turns.size(); i++) {
            BoardTurn boardTurn = turns.getBordTurn(i);
            GameStateAI newState;

            if (boardTurn.isWinningTurn()) {
                // Winning turns are scored without being played; with 2 plies left the value is
                // 100002.
                value = ValueCalculator.WINNING_GAME_VALUE + actualDepth;
            } else {
                newState = gameState.makeTurn(boardTurn, 0);
                value = this.min(newState, actualDepth - 1, alpha, beta);
            }

            // Fail-hard cutoff: at or above beta, the min level above will not choose this branch,
            // so the remaining turns are skipped.
            if (value >= beta) {
                return beta;
            } else if (value > alpha) {
                alpha = value;
            }
        }

        return alpha;
    }

    private int min(GameStateAI gameState, int actualDepth, int alpha, int beta) {
        int value;

        if (actualDepth == 0) {
            // no more children, return value
            return gameState.getValue();
        }

        TurnsArray turns = gameState.getNextTurns(1, actualDepth);
        if (turns.isEmpty()) {
            // Side 1 has no turn, which counts as a win for side 0, mirroring the empty case in
            // max.
            value = ValueCalculator.WINNING_GAME_VALUE + actualDepth;
            if (value <= alpha) {
                return alpha;
            } else if (value < beta) {
                beta = value;
            }
        }

        for (int i = 0; i < turns.size(); i++) {
            BoardTurn boardTurn = turns.getBordTurn(i);
            GameStateAI newState;

            if (boardTurn.isWinningTurn()) {
                value = -ValueCalculator.WINNING_GAME_VALUE - actualDepth;
            } else {
                newState = gameState.makeTurn(boardTurn, 1);
                value = this.max(newState, actualDepth - 1, alpha, beta);
            }

            if (value <= alpha) {
                return alpha;
            } else if (value < beta) {
                beta = value;
            }
        }

        return beta;
    }

    public BoardTurn getResult() {
        return this.result;
    }

}
