/*
 * Declares the injection module that supplies the app's shared services as singletons within the
 * graph. Each service is built from the Context passed to the constructor or from other provided
 * services. Dependencies arrive as method parameters: PreferencesService feeds persistence, audio,
 * statistics and Play Games, and BillingController feeds the ads controller.
 */
package com.elridor.doublemill;

import android.content.Context;

import com.elridor.doublemill.ads.AdsController;
import com.elridor.doublemill.analytics.TrackerConfiguration;
import com.elridor.doublemill.analytics.TrackerService;
import com.elridor.doublemill.billing.BillingController;
import com.elridor.doublemill.db.PersistenceService;
import com.elridor.doublemill.db.StatisticService;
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
import com.elridor.doublemill.playgames.PlayGamesService;
import com.elridor.doublemill.playgames.PlayGamesServiceDialogFragment;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Every class listed here can receive field injection from this module's graph, and the list must
 * stay in step with the members keys that the module adapter registers.
 */
@dagger.Module(
        injects = {
                DoublemillActivity.class,
                MainMenuFragment.class,
                StageFragment.class,
                RulesFragment.class,
                FinishFragment.class,
                AboutFragment.class,
                RestartDialogFragment.class,
                StatisticsFragment.class,
                FreeplayDialogFragment.class,
                PlayGamesService.class,
                PlayGamesServiceDialogFragment.class,
                SettingsFragment.class,
                ResetChallengeDialogFragment.class,
                CheckersPromoDialogFragment.class,
                AdFreeDialogFragment.class
        }
)
public class DoublemillModule {

    // Used by the LevelService, PersistenceService, AudioService, PreferencesService and
    // TrackerService providers, and kept for as long as the module exists.
    private final Context context;


    public DoublemillModule(Context context) {
        this.context = context;
    }


    @Provides
    @Singleton
    DoublemillBus provideBus() {
        return new DoublemillBus();
    }

    @Provides
    @Singleton
    LevelService provideLevelService() {
        return new LevelService(context);
    }

    // PreferencesService arrives as a parameter instead of being created here, so the graph passes
    // in its single cached instance rather than a new one.
    @Provides
    @Singleton
    PersistenceService providePersistenceService(PreferencesService preferencesService) {
        return new PersistenceService(context, preferencesService);
    }

    @Provides
    @Singleton
    AudioService provideAudioService(PreferencesService preferencesService) {
        return new AudioService(context, preferencesService);
    }

    @Provides
    @Singleton
    PreferencesService providePreferencesService() {
        return new PreferencesService(context);
    }

    // Depends on two singletons, one of which itself depends on the other, so both arguments carry
    // the same PreferencesService.
    @Provides
    @Singleton
    StatisticService provideStatisticsService(PersistenceService persistenceService, PreferencesService preferencesService) {
        return new StatisticService(persistenceService, preferencesService);
    }

    @Provides
    @Singleton
    TrackerService provideTracker() {
        // The tracker comes from TrackerConfiguration's factory method; with @Singleton, that
        // configuration is built only on the first request.
        return new TrackerConfiguration(context).createTrackerService();
    }

    @Provides
    @Singleton
    PlayGamesService providePlayGamesService(PreferencesService prefs, DoublemillBus bus) {
        return new PlayGamesService(prefs, bus);
    }

    @Provides
    @Singleton
    BillingController provideBillingController() {
        return new BillingController();
    }

    @Provides
    @Singleton
    AdsController provideAdsController(BillingController billingController) {
        // Receives the graph's single BillingController rather than constructing one.
        return new AdsController(billingController);
    }

}
