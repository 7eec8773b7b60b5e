/*
 * Hosts the game's single screen and ties the injected services to the activity lifecycle.
 * onCreate injects dependencies, builds the FragmentController, hooks ads, action bar coloring, up
 * navigation and analytics to back stack changes, and shows the main menu when the back stack is
 * empty. Audio, Play Games and billing start in onStart and are released in onStop. The
 * FragmentController listens to the bus only between onResume and onPause. Several menu items post
 * bus events that the FragmentController handles while it is registered.
 */
package com.elridor.doublemill;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.elridor.doublemill.ads.AdsController;
import com.elridor.doublemill.ads.CompositeAdListener;
import com.elridor.doublemill.analytics.AnalyticsAdTracker;
import com.elridor.doublemill.analytics.AnalyticsFragmentTracker;
import com.elridor.doublemill.analytics.TrackerService;
import com.elridor.doublemill.billing.BillingController;
import com.elridor.doublemill.db.PersistenceService;
import com.elridor.doublemill.event.ShowMainMenuEvent;
import com.elridor.doublemill.playgames.PlayGamesService;

import javax.inject.Inject;

public class DoublemillActivity extends Activity {

    private FragmentController fragmentController;

    private ActionBarColorizer actionBarColorizer;

    private AnalyticsAdTracker adTracker;

    @Inject
    DoublemillBus bus;

    @Inject
    PersistenceService persistenceService;

    @Inject
    AudioService audioService;

    @Inject
    TrackerService trackerService;

    @Inject
    PreferencesService preferencesService;

    @Inject
    LevelService levelService;

    @Inject
    PlayGamesService playGamesService;

    @Inject
    AdsController adsController;

    @Inject
    BillingController billingController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Injection must come before the lines that pass injected fields on, starting with the
        // FragmentController.
        DoublemillApplication.inject(this);

        fragmentController = new FragmentController(this, persistenceService, trackerService, preferencesService,
                levelService);

        adsController.onCreate(this);
        playGamesService.onCreate(this);
        actionBarColorizer = new ActionBarColorizer(this);
        // The colorizer is created before this call because the call registers it as a back stack
        // listener.
        registerBackStackListener();

        showMainMenu();
    }

    private void registerBackStackListener() {
        getFragmentManager().addOnBackStackChangedListener(new UpNavigationController(this));
        getFragmentManager().addOnBackStackChangedListener(adsController);
        getFragmentManager().addOnBackStackChangedListener(actionBarColorizer);
        getFragmentManager().addOnBackStackChangedListener(
                new AnalyticsFragmentTracker(getFragmentManager(), trackerService));
    }

    private void showMainMenu() {
        // Only an empty back stack shows the menu, so a recreated activity whose fragment manager
        // restored entries keeps its current screen.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            trackerService.trackView("MainMenu");
            fragmentController.showMainMenu(new ShowMainMenuEvent());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sounds are loaded on every start and released by dispose in onStop.
        audioService.loadAudio();
        playGamesService.onStart();
        initTracker();
        billingController.onStart(this);
        adsController.onStart();
    }

    private void initTracker() {
        // Debug builds opt out of Google Analytics reporting.
        GoogleAnalytics.getInstance(this).setAppOptOut(BuildConfig.DEBUG);
        // The banner keeps its listeners while the activity lives, so the tracker is added once.
        if (adTracker == null) {
            // The cast below requires the banner's listener to be a CompositeAdListener.
            AdView adView = (AdView) findViewById(R.id.ad_view);
            adTracker = new AnalyticsAdTracker(getFragmentManager(), trackerService);
            ((CompositeAdListener) adView.getAdListener()).addAdListener(adTracker);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The volume keys then adjust the music stream, which is the stream AudioService plays on
        // and scales by.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The controller receives bus events only while the activity is resumed, so posts made
        // while it is paused reach no controller.
        bus.register(fragmentController);
        // Applies the current fragment's color without animation, including on the first resume
        // before any back stack change.
        actionBarColorizer.setBackgroundColorFromCurrentFragment();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bus.unregister(fragmentController);
    }

    @Override
    public void onStop() {
        super.onStop();
        persistenceService.close();
        audioService.dispose();
        playGamesService.onStop();
        billingController.disconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is forwarded to both services in turn.
        playGamesService.onActivityResult(requestCode, resultCode, data);
        adsController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The ads controller can change the menu before the framework finishes preparing it.
        adsController.onPrepareOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    // Called when an options item is clicked
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown ids return false so the framework and fragments can handle them. Every matched
        // item returns true.
        boolean handled = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            // The home button acts as up navigation by popping one back stack entry.
            getFragmentManager().popBackStack();
            break;
        case R.id.action_show_rules:
            bus.showRules();
            break;
        case R.id.action_show_settings:
            bus.showSettings();
            break;
        case R.id.action_show_ad_free:
            bus.showAdFreeDialog();
            break;
        case R.id.action_clear_ad_free:
            adsController.clearAddFree();
            break;
        case R.id.action_show_about:
            bus.showAbout();
            break;
        case R.id.action_show_google_play_games:
            playGamesService.showService();
            break;
        case R.id.action_show_statistics:
            bus.showStatistics();
            break;
        case R.id.action_sign_in:
            playGamesService.beginUserInitiatedSignIn();
            break;
        case R.id.action_sign_out:
            playGamesService.signOut();
            break;
        default:
            handled = false;
        }
        return handled;
    }
}
