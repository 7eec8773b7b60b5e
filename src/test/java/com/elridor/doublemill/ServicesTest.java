/*
 * Drives the whole activity under Robolectric through the ad banner and the ad-free purchase, the
 * Play Games menu items and dialog, sign-out and sign-in results, and the loading of challenge
 * progress from a saved-game snapshot. Each test gets an activity from start() or launch() of
 * AppDriver. It then calls idle() so queued UI work has run before it reads views, fragments, menu
 * items, preferences or analytics hits. A fresh launch() follows each change to owned products,
 * sign-in state or snapshot data, and the new activity is expected to show that state. visibleItem
 * rebuilds the options menu before every read, so each check sees the menu as prepared for the
 * current state.
 */
package com.elridor.doublemill;

import static com.elridor.doublemill.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elridor.doublemill.fragment.AdFreeDialogFragment;
import com.elridor.doublemill.playgames.PlayGamesService;
import com.elridor.doublemill.playgames.PlayGamesServiceDialogFragment;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/**
 * Ads and billing, Play Games sign-in and its dialog, the synced challenge progress, analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void bannerShowsAndBuyingAdFreeIsRefusedUnpaidWhileAnOwnedProductHidesAds() {
        DoublemillActivity activity = start().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view_container).getVisibility());
        // Clicking the ad must log an analytics hit whose label names the screen the click came
        // from, read from the newest entry of the hit list.
        activity.findViewById(R.id.ad_view).performClick();
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(activity).getHits();
        assertEquals("Ad click in MainMenu", hits.get(hits.size() - 1).get("&el"));
        // Opening the ad-free offer from the menu shows AdFreeDialogFragment under its own
        // fragment tag.
        shadowOf(activity).clickMenuItem(R.id.action_show_ad_free);
        idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(FragmentController.FRAGMENT_TAG_AD_FREE_DIALOG);
        assertTrue(dialog instanceof AdFreeDialogFragment);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.adsController.adsEnabled());
        assertTrue(visibleItem(activity, R.id.action_show_ad_free));

        // After the ad-free product is marked as owned, the relaunched activity turns ads off and
        // hides the offer item.
        IInAppBillingService.Stub.ownProductForTest(activity.getString(R.string.play_games_product_id_ad_free));
        activity = launch().get();
        assertFalse(activity.adsController.adsEnabled());
        assertFalse(visibleItem(activity, R.id.action_show_ad_free));
        // Main menu entry 2 opens the two-player game, where the banner container must be gone as
        // well.
        tapMainMenu(activity, 2);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view_container).getVisibility());
        // the hidden clear item consumes the purchase again
        shadowOf(activity).clickMenuItem(R.id.action_clear_ad_free);
        assertTrue(activity.adsController.adsEnabled());
    }

    @Test
    public void playGamesDialogSignOutAndFailedSignIn() {
        DoublemillActivity activity = start().get();
        // The activity starts signed in, so sign-out is offered and sign-in is hidden.
        assertTrue(visibleItem(activity, R.id.action_sign_out));
        assertFalse(visibleItem(activity, R.id.action_sign_in));
        shadowOf(activity).clickMenuItem(R.id.action_show_google_play_games);
        idle();
        // The dialog is taken as the newest fragment rather than looked up by tag, which relies on
        // it being the last one added.
        PlayGamesServiceDialogFragment dialog = (PlayGamesServiceDialogFragment) activity.getFragmentManager()
                .getFragments().get(activity.getFragmentManager().getFragments().size() - 1);
        ListView entries = ((AlertDialog) dialog.getDialog()).getListView();
        assertEquals("Achievements", ((TextView) entries.getChildAt(0)).getText());
        // Entry 0 reads Achievements; clicking entry 1 must start the leaderboard intent and log
        // the PlayGamesLeaderboards screen name.
        entries.performItemClick(entries.getChildAt(1), 1, 1);
        idle();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD",
                shadowOf(activity).getNextStartedActivity().getAction());
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(activity).getHits();
        assertEquals("PlayGamesLeaderboards", hits.get(hits.size() - 1).get("&cd"));

        // Signing out swaps the menu items and must persist, since a relaunched activity still
        // reports signed out.
        shadowOf(activity).clickMenuItem(R.id.action_sign_out);
        idle();
        assertTrue(visibleItem(activity, R.id.action_sign_in));
        assertFalse(visibleItem(activity, R.id.action_show_google_play_games));
        activity = launch().get();
        assertFalse(activity.playGamesService.isSignedIn());

        shadowOf(activity).clickMenuItem(R.id.action_sign_in);
        idle();
        // Signing in from the menu reports signed in at once, before any activity result has
        // arrived.
        assertTrue(activity.playGamesService.isSignedIn());
        activity.onActivityResult(PlayGamesService.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        // A cancelled sign-in result turns playGamesEnabled off; reading it with default true
        // means a missing key would also fail this check.
        assertFalse(activity.preferencesService.getBoolean("playGamesEnabled", true));
        // Re-enabled so the failed-sign-in result is shown to clear the flag by itself and to show
        // the sign-in-failed message in an alert.
        activity.preferencesService.putBoolean("playGamesEnabled", true);
        activity.onActivityResult(PlayGamesService.RC_SIGN_IN, GamesActivityResultCodes.RESULT_SIGN_IN_FAILED, null);
        assertFalse(activity.preferencesService.getBoolean("playGamesEnabled", true));
        assertEquals(activity.getString(R.string.gamehelper_sign_in_failed), ((TextView) ShadowAlertDialog
                .getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void higherChallengeLevelOfTheCloudSnapshotReachesTheMainMenu() {
        // Resetting the Games data first keeps snapshots of earlier tests out; the stored snapshot
        // holds level 4 as JSON, above the local default of 1.
        Games.resetForTest();
        Games.putSnapshotData("challengeSaveName", "{\"challengeLevel\":4,\"challengeRetryCount\":0}".getBytes());
        // On launch the higher cloud level is copied into challenge_level and shown as the icon
        // text of the first main menu entry.
        DoublemillActivity activity = launch().get();
        assertEquals(4, activity.preferencesService.getInt("challenge_level", 1));
        View challenge = ((ListView) activity.findViewById(R.id.main_menu_list)).getChildAt(0);
        assertEquals("4", ((TextView) challenge.findViewById(R.id.main_menu_item_icon)).getText());
    }

    private static boolean visibleItem(DoublemillActivity activity, int id) {
        // Invalidating and idling rebuilds the menu for the current state; findItem returns null
        // for an id absent from the menu, so such an id throws here.
        activity.invalidateOptionsMenu();
        idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        return menu.findItem(id).isVisible();
    }
}
