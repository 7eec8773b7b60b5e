/*
 * Sends screen views and events to one analytics tracker. Game events share the Doublemill
 * category, use a fixed action per outcome, and carry a label made of a prefix plus the game
 * mode's toString, with the level as the value. Ad clicks use the AdMob category with value 0.
 * Every event carries the installation source in custom dimension 2, but screen views do not, so
 * setInstallationSource should be called before the first event.
 */
package com.elridor.doublemill.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elridor.doublemill.GameMode;

/**
 * Service to track user stats using Google Analytics.
 */
public class TrackerService {

    private static final String ACTION_DRAW_GAME = "DrawGame";

    private static final String ACTION_LOSE_GAME = "LoseGame";

    private static final String ACTION_WIN_GAME = "WinGame";

    private static final String ACTION_AD_CLICK = "AdClick";

    private static final String ACTION_FINISH_GAME = "FinishGame";

    private static final String ACTION_CREATE_GAME = "CreateGame";

    private static final String CATEGORY_AD_MOB = "AdMob";

    private static final String CATEGORY_DOUBLEMILL = "Doublemill";

    private static final String VALUE_DRAW_GAME_PREFIX = "Draw game ";

    private static final String VALUE_LOSE_GAME_PREFIX = "Lose game ";

    private static final String VALUE_WIN_GAME_PREFIX = "Win game ";

    private static final String VALUE_FINISH_GAME_PREFIX = "Finish game ";

    private static final String VALUE_CREATE_GAME_PREFIX = "Create game ";

    private static final int CUSTOM_DIMENSION_INSTALLATION_SOURCE = 2;

    private final Tracker tracker;
    /**
     * Null until setInstallationSource is called; events sent before then carry null in the custom
     * dimension.
     */
    private String source;

    public TrackerService(Tracker tracker) {
        this.tracker = tracker;
    }

    public void trackView(String name) {
        // The screen name stays set on the tracker, so later hits sent through it carry that name
        // too.
        tracker.setScreenName(name);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    public void setInstallationSource(String source) {
        this.source = source;
    }

    public void trackEventAdClick(String viewName) {
        sendEvent(CATEGORY_AD_MOB, ACTION_AD_CLICK, "Ad click in " + viewName);
    }

    public void trackEventCreateGame(GameMode gameMode, int level) {
        sendEvent(CATEGORY_DOUBLEMILL, ACTION_CREATE_GAME,
                VALUE_CREATE_GAME_PREFIX + gameMode.toString(), level);
    }

    public void trackEventFinishGame(GameMode gameMode, int level) {
        sendEvent(CATEGORY_DOUBLEMILL, ACTION_FINISH_GAME,
                VALUE_FINISH_GAME_PREFIX + gameMode.toString(), level);
    }

    /**
     * For example, trackEventWinGame(mode, 3) sends category "Doublemill", action "WinGame", a
     * label of "Win game " followed by mode.toString(), and value 3.
     */
    public void trackEventWinGame(GameMode gameMode, int level) {
        sendEvent(CATEGORY_DOUBLEMILL, ACTION_WIN_GAME,
                VALUE_WIN_GAME_PREFIX + gameMode.toString(), level);
    }

    public void trackEventLoseGame(GameMode gameMode, int level) {
        sendEvent(CATEGORY_DOUBLEMILL, ACTION_LOSE_GAME,
                VALUE_LOSE_GAME_PREFIX + gameMode.toString(), level);
    }

    public void trackEventDrawGame(GameMode gameMode, int level) {
        sendEvent(CATEGORY_DOUBLEMILL, ACTION_DRAW_GAME,
                VALUE_DRAW_GAME_PREFIX + gameMode.toString(), level);
    }

    private void sendEvent(String category, String action, String label) {
        // Events without a count, such as ad clicks, are sent with value 0.
        sendEvent(category, action, label, 0);
    }

    private void sendEvent(String category, String action, String label,
            long value) {
        tracker.send(new HitBuilders.EventBuilder().setCategory(category)
                .setAction(action).setLabel(label).setValue(value)
                .setCustomDimension(CUSTOM_DIMENSION_INSTALLATION_SOURCE, source)
                .build());
    }
}
