/*
 * Each phase has a fixed number; fromNumber turns a stored number back into its phase, and
 * isGameFinished groups the two finished phases.
 */
package com.elridor.doublemill.model.game;

/**
 * The number of a phase is what the packed game state stores.
 */
public enum GamePhase {
    PLACE_STONE(0),
    MOVE_STONE(1),
    HOP_STONE(2),
    REMOVE_STONE(3),
    WAITING(4),
    GAME_FINISHED(5),
    GAME_FINISHED_GIVE_UP(6);

    private final int number;

    GamePhase(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Finds the phase by a linear scan over values(), for example 3 gives REMOVE_STONE.
     */
    public static GamePhase fromNumber(int number) {
        for (GamePhase phase : values()) {
            if (phase.number == number) {
                return phase;
            }
        }
        // Any number outside 0 to 6 has no phase.
        throw new IllegalArgumentException("Unknown game phase " + number);
    }

    public static boolean isGameFinished(GamePhase phase) {
        return phase == GAME_FINISHED || phase == GAME_FINISHED_GIVE_UP;
    }
}
