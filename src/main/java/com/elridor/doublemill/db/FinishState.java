package com.elridor.doublemill.db;

/**
 * Classification of game states in context of one of the players.
 * 
 * 
 */
public enum FinishState {

    /**
     * Each game counts under exactly one of these values; see GameStatistic.finishState.
     */
    WON, LOST, DRAW, NOT_FINISHED;
}
