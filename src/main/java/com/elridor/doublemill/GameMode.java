package com.elridor.doublemill;

/**
 * Lists the three ways to play, each with the preferences key that holds its current game id and
 * whether an AI opponent plays.
 */
public enum GameMode {

    CHALLENGE("challenge_game_id", true), // AI, Level
    FREEPLAY("freeplay_game_id", true), // AI, Level
    HEADS_UP("heads_up_game_id", false); // local, no Level

    private String preferencesKey;
    private final boolean hasAi;

    GameMode(String preferencesKey, boolean hasAi) {
        this.preferencesKey = preferencesKey;
        this.hasAi = hasAi;
    }

    public String getPreferenceKey() {
        return preferencesKey;
    }

    public boolean hasAi() {
        return hasAi;
    }
}
