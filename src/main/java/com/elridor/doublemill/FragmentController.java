/*
 * Turns event-bus messages into fragment transactions on the host activity: each @Subscribe method
 * answers one event by replacing the content container with a screen or by showing a dialog. Plain
 * screens go through showFragment, dialogs through showFragmentDialog, and the game screens
 * through showStage and showFinish, which first pop old stage, finish and dialog entries with
 * removeFragmentFromBackStack. showStage also works out which game to open: the id stored in
 * preferences for the mode, or a new game that is persisted, stored and tracked when no id is
 * stored.
 */
package com.elridor.doublemill;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.elridor.doublemill.analytics.TrackerService;
import com.elridor.doublemill.db.GameSession;
import com.elridor.doublemill.db.PersistenceService;
import com.elridor.doublemill.event.ShowAboutEvent;
import com.elridor.doublemill.event.ShowAddFreeEvent;
import com.elridor.doublemill.event.ShowCheckersPromoEvent;
import com.elridor.doublemill.event.ShowFinishEvent;
import com.elridor.doublemill.event.ShowFreeplayEvent;
import com.elridor.doublemill.event.ShowMainMenuEvent;
import com.elridor.doublemill.event.ShowResetChallengeEvent;
import com.elridor.doublemill.event.ShowRestartEvent;
import com.elridor.doublemill.event.ShowRulesEvent;
import com.elridor.doublemill.event.ShowSettingsEvent;
import com.elridor.doublemill.event.ShowStageEvent;
import com.elridor.doublemill.event.ShowStatisticsEvent;
import com.elridor.doublemill.fragment.AboutFragment;
import com.elridor.doublemill.fragment.AdFreeDialogFragment;
import com.elridor.doublemill.fragment.CheckersPromoDialogFragment;
import com.elridor.doublemill.fragment.FinishFragment;
import com.elridor.doublemill.fragment.FreeplayDialogFragment;
import com.elridor.doublemill.fragment.MainMenuFragment;
import com.elridor.doublemill.fragment.ResetChallengeDialogFragment;
import com.elridor.doublemill.fragment.RestartDialogFragment;
import com.elridor.doublemill.fragment.RulesFragment;
import com.elridor.doublemill.fragment.SettingsFragment;
import com.elridor.doublemill.fragment.StageFragment;
import com.elridor.doublemill.fragment.StatisticsFragment;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GameAction;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class FragmentController {

    /**
     * Tags are the fragments' class names; a dialog's tag is also its back-stack entry name,
     * because showFragmentDialog passes the same string to addToBackStack and show.
     */
    public static final String FRAGMENT_TAG_STAGE = StageFragment.class.getName();
    public static final String FRAGMENT_TAG_FINISH = FinishFragment.class.getName();
    public static final String FRAGMENT_TAG_RESTART = RestartDialogFragment.class.getName();
    public static final String FRAGMENT_TAG_CHECKERS_PROMO = CheckersPromoDialogFragment.class.getName();
    public static final String FRAGMENT_TAG_FREEPLAY = FreeplayDialogFragment.class.getName();
    public static final String FRAGMENT_TAG_RESET_CHALLENGE_DIALOG = ResetChallengeDialogFragment.class.getName();
    public static final String FRAGMENT_TAG_AD_FREE_DIALOG = AdFreeDialogFragment.class.getName();

    private final Activity activity;
    private final PersistenceService persistenceService;
    private final TrackerService trackerService;
    private final PreferencesService prefs;
    /**
     * Caps stored level numbers so a new stage is never created past the last level.
     */
    private final LevelService levelService;

    public FragmentController(Activity activity, PersistenceService persistenceService, TrackerService trackerService, PreferencesService prefs, LevelService levelService) {
        this.activity = activity;
        this.persistenceService = persistenceService;
        this.trackerService = trackerService;
        this.prefs = prefs;
        this.levelService = levelService;
    }

    private FragmentManager getFragmentManager() {
        return activity.getFragmentManager();
    }

    @Subscribe
    public void showMainMenu(ShowMainMenuEvent event) {
        // Unlike the other screens, the main menu replace is not recorded on the back stack, so no
        // pop can undo it.
        showFragment(new MainMenuFragment(), false);
    }

    @Subscribe
    public void showRules(ShowRulesEvent event) {
        // Secondary screens push an unnamed back-stack entry, so Back restores the screen they
        // replaced.
        showFragment(new RulesFragment(), true);
    }

    @Subscribe
    public void showAbout(ShowAboutEvent event) {
        showFragment(new AboutFragment(), true);
    }

    @Subscribe
    public void showSettings(ShowSettingsEvent event) {
        showFragment(new SettingsFragment(), true);
    }

    @Subscribe
    public void showStatistics(ShowStatisticsEvent event) {
        showFragment(new StatisticsFragment(), true);
    }

    @Subscribe
    public void showAdFreeDialog(ShowAddFreeEvent event) {
        AdFreeDialogFragment dialogFragment = AdFreeDialogFragment.newInstance();
        showFragmentDialog(dialogFragment, FRAGMENT_TAG_AD_FREE_DIALOG);
    }

    @Subscribe
    public void showRestartDialog(ShowRestartEvent event) {
        RestartDialogFragment dialog = RestartDialogFragment.newInstance(event.getGameMode());
        showFragmentDialog(dialog, FRAGMENT_TAG_RESTART);
    }

    @Subscribe
    public void showCheckersPromoDialog(ShowCheckersPromoEvent event) {
        CheckersPromoDialogFragment dialog = CheckersPromoDialogFragment.newInstance();
        showFragmentDialog(dialog, FRAGMENT_TAG_CHECKERS_PROMO);
    }

    @Subscribe
    public void showFreeplayDialog(ShowFreeplayEvent event) {
        // remove RestartDialogFragment from backstack if it exists
        removeFragmentFromBackStack(FRAGMENT_TAG_RESTART);

        FreeplayDialogFragment freeplayDialog = FreeplayDialogFragment.newInstance();
        showFragmentDialog(freeplayDialog, FRAGMENT_TAG_FREEPLAY);
    }

    @Subscribe
    public void showResetChallengeDialog(ShowResetChallengeEvent event) {
        ResetChallengeDialogFragment dialogFragment = ResetChallengeDialogFragment.newInstance();
        showFragmentDialog(dialogFragment, FRAGMENT_TAG_RESET_CHALLENGE_DIALOG);
    }

    /**
     * Dialogs go on the back stack under their tag, so Back closes the dialog by popping its
     * transaction.
     */
    private void showFragmentDialog(DialogFragment dialog, String fragmentTag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(fragmentTag);
        // show() adds the dialog to this transaction under the tag and commits it, so no separate
        // commit is needed here.
        dialog.show(transaction, fragmentTag);
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.fragment_content, fragment);
        if (addToBackStack) {
            // Screen entries get no name, so only dialog entries can be told apart by entry name.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Subscribe
    public void showStage(ShowStageEvent event) {
        GameMode gameMode = event.getGameMode();

        // Each of the three GameMode values has a branch; HEADS_UP is last, so its missing break
        // changes nothing.
        switch (gameMode) {
            case CHALLENGE:
                handleChallenge(gameMode);
                break;
            case FREEPLAY:
                handleFreeplay(gameMode);
                break;
            case HEADS_UP:
                handleHeadsUp(gameMode);
        }
    }

    private void handleChallenge(GameMode gameMode) {
        // Challenge progress defaults to level 1 and is capped by getBoundedLevelNumber: with the
        // ten levels LevelService builds, a stored 11 becomes 10.
        int levelNumber = prefs.getInt("challenge_level", 1);
        levelNumber = levelService.getBoundedLevelNumber(levelNumber);
        showStageFragment(createStageBundle(gameMode, levelNumber));
    }

    private void handleFreeplay(GameMode gameMode) {
        // Freeplay defaults to 0, which the cap leaves as it is (min(10, 0) = 0); the level number
        // only matters when getGameId has to create a game.
        int levelNumber = prefs.getInt("freeplay_level", 0);
        levelNumber = levelService.getBoundedLevelNumber(levelNumber);
        showStageFragment(createStageBundle(gameMode, levelNumber));
    }

    private void handleHeadsUp(GameMode gameMode) {
        // Heads-up has no level, so 0 is recorded for a newly created game.
        showStageFragment(createStageBundle(gameMode, 0));
    }

    private Bundle createStageBundle(GameMode gameMode, int levelNumber) {
        // The stage receives only the game id; mode and level travel inside the GameSession that
        // getGameId persists for a new game.
        long gameId = getGameId(gameMode, levelNumber);
        Bundle bundle = new Bundle();
        bundle.putLong(StageFragment.ARG_GAME_ID, gameId);
        return bundle;
    }

    private long getGameId(GameMode gameMode, int levelNumber) {
        // -1 means this mode has no current game; as long as the key holds an id, that game is
        // reopened and levelNumber is ignored.
        long gameId = prefs.getLong(gameMode.getPreferenceKey(), -1);
        if (gameId == -1) {
            // A new session starts from a fresh Game with an empty action list, a randomly chosen
            // StoneColor and the given level number.
            GameSession gameSession = new GameSession(new Game(), gameMode, StoneColor.getRandom(), 0, new ArrayList<GameAction>(), levelNumber);
            gameId = persistenceService.createGame(gameSession);
            // Storing the id under the mode's key makes the next showStage for this mode reopen
            // this game rather than create another.
            prefs.putLong(gameMode.getPreferenceKey(), gameId);

            trackerService.trackEventCreateGame(gameMode, levelNumber);
        }

        return gameId;
    }

    private void showStageFragment(Bundle bundle) {
        // Each call pops once if its tag's fragment is found, so an older stage, a finish screen
        // or a restart or freeplay dialog is not left beneath the new stage.
        removeFragmentFromBackStack(FRAGMENT_TAG_STAGE);
        removeFragmentFromBackStack(FRAGMENT_TAG_FINISH);
        removeFragmentFromBackStack(FRAGMENT_TAG_RESTART);
        removeFragmentFromBackStack(FRAGMENT_TAG_FREEPLAY);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        StageFragment stageFragment = new StageFragment();
        stageFragment.setArguments(bundle);
        // The tag lets later showStageFragment and showFinish calls find this stage and pop it.
        transaction.replace(R.id.fragment_content, stageFragment, FRAGMENT_TAG_STAGE);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Subscribe
    public void showFinish(ShowFinishEvent event) {
        // The finish screen takes the stage's place instead of stacking on it: the stage and any
        // restart or freeplay dialog are popped first.
        removeFragmentFromBackStack(FRAGMENT_TAG_STAGE);
        removeFragmentFromBackStack(FRAGMENT_TAG_RESTART);
        removeFragmentFromBackStack(FRAGMENT_TAG_FREEPLAY);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The finish screen slides in from the bottom; R.animator.none is used for the exit
        // animation.
        transaction.setCustomAnimations(R.animator.slide_in_bottom, R.animator.none);
        FinishFragment fragment = new FinishFragment();
        fragment.setArguments(createFinishBundle(event));
        // Tagged so a following showStage pops it before opening the next stage.
        transaction.replace(R.id.fragment_content, fragment, FRAGMENT_TAG_FINISH);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private Bundle createFinishBundle(ShowFinishEvent event) {
        Bundle bundle = new Bundle();
        // The finish screen gets the id of the game the event reports, not one read from
        // preferences.
        bundle.putLong(FinishFragment.ARG_GAME_ID, event.getGameId());
        return bundle;
    }

    private void removeFragmentFromBackStack(String fragmentTag) {
        // Pops only the topmost back-stack entry, and only when a fragment with the tag is
        // attached; it does not look for the entry that added that fragment, and it does nothing
        // when the tag is absent.
        if (getFragmentManager().findFragmentByTag(fragmentTag) != null) {
            getFragmentManager().popBackStack();
        }
    }
}
