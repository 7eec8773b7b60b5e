/*
 * Lets a Dagger 1 object graph supply and inject the nine @Inject fields of DoublemillActivity.
 * attach asks the Linker for one Binding per field, keyed by the fully qualified class name of the
 * field's type. getDependencies reports those bindings as members dependencies, and injectMembers
 * copies each binding's current value into the matching field. attach must run before
 * injectMembers or get, because the binding fields stay null until then. get builds a new activity
 * with the no-argument constructor and then injects it.
 */
package com.elridor.doublemill;

import com.elridor.doublemill.ads.AdsController;
import com.elridor.doublemill.analytics.TrackerService;
import com.elridor.doublemill.billing.BillingController;
import com.elridor.doublemill.db.PersistenceService;
import com.elridor.doublemill.playgames.PlayGamesService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that knows how to create an instance of DoublemillActivity and
 * how to inject that instance's dependencies.
 */
public final class DoublemillActivity$$InjectAdapter extends
        Binding<DoublemillActivity> implements Provider<DoublemillActivity>,
        MembersInjector<DoublemillActivity> {
    private Binding<DoublemillBus> bus;
    private Binding<PersistenceService> persistenceService;
    private Binding<AudioService> audioService;
    private Binding<TrackerService> trackerService;
    private Binding<PreferencesService> preferencesService;
    private Binding<LevelService> levelService;
    private Binding<PlayGamesService> playGamesService;
    private Binding<AdsController> adsController;
    private Binding<BillingController> billingController;

    public DoublemillActivity$$InjectAdapter() {
        // The arguments are the provide key, the members key, false for not a singleton, and the
        // class that requires the binding. Because singleton is false, each get call creates a new
        // activity.
        super("com.elridor.doublemill.DoublemillActivity",
                "members/com.elridor.doublemill.DoublemillActivity", false,
                DoublemillActivity.class);
    }

    /** Stores references to other required bindings. */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each key string must equal the dependency's fully qualified class name, so renaming or
        // moving a class without changing its key breaks the lookup.
        bus = (Binding<DoublemillBus>) linker.requestBinding(
                "com.elridor.doublemill.DoublemillBus",
                DoublemillActivity.class, getClass().getClassLoader());
        persistenceService = (Binding<PersistenceService>) linker
                .requestBinding("com.elridor.doublemill.db.PersistenceService",
                        DoublemillActivity.class, getClass().getClassLoader());
        audioService = (Binding<AudioService>) linker.requestBinding(
                "com.elridor.doublemill.AudioService",
                DoublemillActivity.class, getClass().getClassLoader());
        trackerService = (Binding<TrackerService>) linker.requestBinding(
                "com.elridor.doublemill.analytics.TrackerService",
                DoublemillActivity.class, getClass().getClassLoader());
        preferencesService = (Binding<PreferencesService>) linker.requestBinding(
                "com.elridor.doublemill.PreferencesService",
                DoublemillActivity.class, getClass().getClassLoader());
        levelService = (Binding<LevelService>) linker
                .requestBinding("com.elridor.doublemill.LevelService",
                        DoublemillActivity.class, getClass().getClassLoader());
        playGamesService = (Binding<PlayGamesService>) linker.requestBinding(
                "com.elridor.doublemill.playgames.PlayGamesService",
                DoublemillActivity.class, getClass().getClassLoader());
        adsController = (Binding<AdsController>) linker.requestBinding(
                "com.elridor.doublemill.ads.AdsController",
                DoublemillActivity.class, getClass().getClassLoader());
        billingController = (Binding<BillingController>) linker.requestBinding(
                "com.elridor.doublemill.billing.BillingController",
                DoublemillActivity.class, getClass().getClassLoader());
    }

    /** Adds deps to the injectMembersBindings set. */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        // Only members-injection bindings are listed, because the activity's no-argument
        // constructor takes no dependencies.
        injectMembersBindings.add(bus);
        injectMembersBindings.add(persistenceService);
        injectMembersBindings.add(audioService);
        injectMembersBindings.add(trackerService);
        injectMembersBindings.add(preferencesService);
        injectMembersBindings.add(levelService);
        injectMembersBindings.add(playGamesService);
        injectMembersBindings.add(adsController);
        injectMembersBindings.add(billingController);
    }

    /**
     * Returns a fully-injected instance of DoublemillActivity.
     * 
     * @return a fully injected instance.
     */
    @Override
    public DoublemillActivity get() {
        DoublemillActivity result = new DoublemillActivity();
        // Fields are set after construction, so the constructor itself cannot use them.
        injectMembers(result);
        return result;
    }

    /**
     * Injects the requested fields.
     * 
     * @param object
     *            object to inject fields into.
     */
    @Override
    public void injectMembers(DoublemillActivity object) {
        // DoublemillApplication.inject reaches this method for activities that Android creates.
        // The direct field writes require the injected fields of DoublemillActivity to be
        // non-private and this class to stay in the same package.
        object.bus = bus.get();
        object.persistenceService = persistenceService.get();
        object.audioService = audioService.get();
        object.trackerService = trackerService.get();
        object.preferencesService = preferencesService.get();
        object.levelService = levelService.get();
        object.playGamesService = playGamesService.get();
        object.adsController = adsController.get();
        object.billingController = billingController.get();
    }
}
