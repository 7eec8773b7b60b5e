/*
 * Registers ten provider bindings for DoublemillModule with the dependency-injection graph and
 * lists the fifteen classes the graph may member-inject. getBindings creates one adapter per
 * provider method, and each adapter is keyed by the fully qualified name of the type it supplies.
 * An adapter whose method takes parameters resolves them in two steps. First, attach asks the
 * Linker for the binding of each parameter's key and stores it. Later, get calls each stored
 * binding's get and passes the results to the matching module method. getDependencies reports
 * those same stored bindings, so attach has to run before either of the other two.
 */
package com.elridor.doublemill;

import com.elridor.doublemill.billing.BillingController;
import com.elridor.doublemill.db.PersistenceService;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for DoublemillModule.
 */
public final class DoublemillModule$$ModuleAdapter extends ModuleAdapter<com.elridor.doublemill.DoublemillModule> {
    /**
     * Each entry is a "members/" key followed by a fully qualified class name. The fifteen entries
     * match, one for one, the injects list on DoublemillModule, so the two lists must be changed
     * together.
     */
    private static final String[] INJECTS = { "members/com.elridor.doublemill.DoublemillActivity", "members/com.elridor.doublemill.fragment.MainMenuFragment", "members/com.elridor.doublemill.fragment.StageFragment", "members/com.elridor.doublemill.fragment.RulesFragment", "members/com.elridor.doublemill.fragment.FinishFragment", "members/com.elridor.doublemill.fragment.AboutFragment", "members/com.elridor.doublemill.fragment.RestartDialogFragment", "members/com.elridor.doublemill.fragment.StatisticsFragment", "members/com.elridor.doublemill.fragment.FreeplayDialogFragment", "members/com.elridor.doublemill.playgames.PlayGamesService", "members/com.elridor.doublemill.playgames.PlayGamesServiceDialogFragment", "members/com.elridor.doublemill.fragment.SettingsFragment", "members/com.elridor.doublemill.fragment.ResetChallengeDialogFragment", "members/com.elridor.doublemill.fragment.CheckersPromoDialogFragment", "members/com.elridor.doublemill.fragment.AdFreeDialogFragment", };
    /**
     * Empty, so this module asks for no static field injection.
     */
    private static final Class<?>[] STATIC_INJECTIONS = { };
    /**
     * Empty, so no other module is pulled in by this one, and every key requested in the attach
     * methods below must be supplied by bindings in the same graph.
     */
    private static final Class<?>[] INCLUDES = { };

    /**
     * Takes no arguments; the module instance reaches the adapters only later, through
     * getBindings.
     */
    public DoublemillModule$$ModuleAdapter() {
        // The arguments, in order, are the module class, the injectable keys, the static
        // injections, overrides (false), the includes, complete (true) and library (false).
        super(com.elridor.doublemill.DoublemillModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
    }

    /**
     * Receives the module instance the graph was built from. Every adapter keeps that instance so
     * its get runs the real provider method on it, which means all ten bindings share the Context
     * given to DoublemillModule.
     */
    @Override public void getBindings(dagger.internal.BindingsGroup map,
            com.elridor.doublemill.DoublemillModule module) {
        // Each key string must equal the fully qualified name of the provided type exactly. If a
        // class is renamed or moved without updating its key, requests for that type no longer
        // find this binding.
        map.contributeProvidesBinding("com.elridor.doublemill.DoublemillBus", new ProvideBusProvidesAdapter(module));
        map.contributeProvidesBinding("com.elridor.doublemill.LevelService", new ProvideLevelServiceProvidesAdapter(module));
        // PersistenceService, AudioService, StatisticService and PlayGamesService all request the
        // PreferencesService key, which is contributed two lines below, so these calls do not need
        // to appear in dependency order.
        map.contributeProvidesBinding("com.elridor.doublemill.db.PersistenceService", new ProvidePersistenceServiceProvidesAdapter(module));
        map.contributeProvidesBinding("com.elridor.doublemill.AudioService", new ProvideAudioServiceProvidesAdapter(module));
        map.contributeProvidesBinding("com.elridor.doublemill.PreferencesService", new ProvidePreferencesServiceProvidesAdapter(module));
        // The key names the type StatisticService while the adapter and module method say
        // Statistics; lookups match on this key string only.
        map.contributeProvidesBinding("com.elridor.doublemill.db.StatisticService", new ProvideStatisticsServiceProvidesAdapter(module));
        map.contributeProvidesBinding("com.elridor.doublemill.analytics.TrackerService", new ProvideTrackerProvidesAdapter(module));
        map.contributeProvidesBinding("com.elridor.doublemill.playgames.PlayGamesService", new ProvidePlayGamesServiceProvidesAdapter(module));
        map.contributeProvidesBinding("com.elridor.doublemill.billing.BillingController", new ProvideBillingControllerProvidesAdapter(module));
        // This binding depends on the BillingController key above, so the first request for
        // AdsController first produces the BillingController instance.
        map.contributeProvidesBinding("com.elridor.doublemill.ads.AdsController", new ProvideAdsControllerProvidesAdapter(module));
    }

    /**
     * A {@code @Provides}-annotated method provider for
     * {@link com.elridor.doublemill.DoublemillModule#provideBus()}.
     */
    public static final class ProvideBusProvidesAdapter extends ProvidesBinding<com.elridor.doublemill.DoublemillBus>
            implements Provider<com.elridor.doublemill.DoublemillBus> {

        /**
         * The module whose provideBus runs on each get. No other state is needed, because
         * provideBus takes no parameters and so this adapter has no attach step.
         */
        private final com.elridor.doublemill.DoublemillModule module;

        public ProvideBusProvidesAdapter(com.elridor.doublemill.DoublemillModule module) {
            // The arguments are the key, the singleton flag, the owning module and the method
            // name. The true flag matches @Singleton on provideBus, so the graph reuses the first
            // bus it gets rather than calling get again.
            super("com.elridor.doublemill.DoublemillBus", true, "com.elridor.doublemill.DoublemillModule", "provideBus");
            this.module = module;
            // Keeps this binding consistent with the library=false argument given to the module
            // adapter.
            setLibrary(false);
        }

        @Override public com.elridor.doublemill.DoublemillBus get() {
            // A direct call to the module method; because the binding is a singleton, every
            // injected DoublemillBus is this one returned instance.
            return module.provideBus();
        }
    }

    /**
     * A {@code @Provides}-annotated method provider for
     * {@link com.elridor.doublemill.DoublemillModule#provideLevelService()}.
     */
    public static final class ProvideLevelServiceProvidesAdapter extends ProvidesBinding<com.elridor.doublemill.LevelService>
            implements Provider<com.elridor.doublemill.LevelService> {

        /**
         * The adapter needs only the module, since provideLevelService has no parameters to
         * resolve.
         */
        private final com.elridor.doublemill.DoublemillModule module;

        public ProvideLevelServiceProvidesAdapter(com.elridor.doublemill.DoublemillModule module) {
            super("com.elridor.doublemill.LevelService", true, "com.elridor.doublemill.DoublemillModule", "provideLevelService");
            this.module = module;
            setLibrary(false);
        }

        @Override public com.elridor.doublemill.LevelService get() {
            // Builds the LevelService from the Context the module already holds, with no lookups
            // through the graph.
            return module.provideLevelService();
        }
    }

    /**
     * A {@code @Provides}-annotated method provider for
     * {@link com.elridor.doublemill.DoublemillModule#providePersistenceService(PreferencesService)}.
     */
    public static final class ProvidePersistenceServiceProvidesAdapter extends ProvidesBinding<com.elridor.doublemill.db.PersistenceService>
            implements Provider<com.elridor.doublemill.db.PersistenceService> {

        private final com.elridor.doublemill.DoublemillModule module;
        /**
         * Null until attach runs. Both getDependencies and get read this field, so calling get
         * first would throw a NullPointerException, and calling getDependencies first would record
         * a null.
         */
        private Binding<com.elridor.doublemill.PreferencesService> preferencesService;

        public ProvidePersistenceServiceProvidesAdapter(com.elridor.doublemill.DoublemillModule module) {
            super("com.elridor.doublemill.db.PersistenceService", true, "com.elridor.doublemill.DoublemillModule", "providePersistenceService");
            this.module = module;
            setLibrary(false);
        }

        @Override public void attach(dagger.internal.Linker linker) {
            // Looks up the PreferencesService key, passing DoublemillModule as the requester and
            // this adapter's class loader. The value itself is read later, in get.
            preferencesService = (Binding<com.elridor.doublemill.PreferencesService>) linker.requestBinding("com.elridor.doublemill.PreferencesService", com.elridor.doublemill.DoublemillModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
            // Only the get-time set is filled; the members-injection set stays untouched because
            // the provider method receives a plain value.
            getBindings.add(preferencesService);
        }

        @Override public com.elridor.doublemill.db.PersistenceService get() {
            // The PreferencesService binding is a singleton, so PersistenceService is built with
            // the same PreferencesService instance that AudioService, StatisticService and
            // PlayGamesService receive.
            return module.providePersistenceService(preferencesService.get());
        }
    }

    /**
     * A {@code @Provides}-annotated method provider for
     * {@link com.elridor.doublemill.DoublemillModule#provideAudioService(PreferencesService)}.
     */
    public static final class ProvideAudioServiceProvidesAdapter extends ProvidesBinding<com.elridor.doublemill.AudioService>
            implements Provider<com.elridor.doublemill.AudioService> {

        private final com.elridor.doublemill.DoublemillModule module;
        /**
         * Same contract as in the persistence adapter: null until attach, read by getDependencies
         * and get.
         */
        private Binding<com.elridor.doublemill.PreferencesService> preferencesService;

        public ProvideAudioServiceProvidesAdapter(com.elridor.doublemill.DoublemillModule module) {
            super("com.elridor.doublemill.AudioService", true, "com.elridor.doublemill.DoublemillModule", "provideAudioService");
            this.module = module;
            setLibrary(false);
        }

        @Override public void attach(dagger.internal.Linker linker) {
            // Requests the same PreferencesService key as the persistence adapter, so both
            // adapters share one binding.
            preferencesService = (Binding<com.elridor.doublemill.PreferencesService>) linker.requestBinding("com.elridor.doublemill.PreferencesService", com.elridor.doublemill.DoublemillModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
            getBindings.add(preferencesService);
        }

        @Override public com.elridor.doublemill.AudioService get() {
            // The audio service and the persistence service end up holding the same preferences
            // object.
            return module.provideAudioService(preferencesService.get());
        }
    }

    /**
     * A {@code @Provides}-annotated method provider for
     * {@link com.elridor.doublemill.DoublemillModule#providePreferencesService()}.
     */
    public static final class ProvidePreferencesServiceProvidesAdapter extends ProvidesBinding<com.elridor.doublemill.PreferencesService>
            implements Provider<com.elridor.doublemill.PreferencesService> {

        /**
         * This is the only adapter the four services above depend on, yet it needs nothing itself,
         * so it can always resolve first.
         */
        private final com.elridor.doublemill.DoublemillModule module;

        public ProvidePreferencesServiceProvidesAdapter(com.elridor.doublemill.DoublemillModule module) {
            super("com.elridor.doublemill.PreferencesService", true, "com.elridor.doublemill.DoublemillModule", "providePreferencesService");
            this.module = module;
            setLibrary(false);
        }

        @Override public com.elridor.doublemill.PreferencesService get() {
            // Creates PreferencesService from the Context alone; this method is the root of the
            // preferences chain.
            return module.providePreferencesService();
        }
    }

    /**
     * A {@code @Provides}-annotated method provider for
     * {@link com.elridor.doublemill.DoublemillModule#provideStatisticsService(PersistenceService, PreferencesService)}.
     */
    public static final class ProvideStatisticsServiceProvidesAdapter extends ProvidesBinding<com.elridor.doublemill.db.StatisticService>
            implements Provider<com.elridor.doublemill.db.StatisticService> {

        private final com.elridor.doublemill.DoublemillModule module;
        /**
         * Set by attach before get reads it, like the other dependency fields.
         */
        private Binding<com.elridor.doublemill.db.PersistenceService> persistenceService;
        private Binding<com.elridor.doublemill.PreferencesService> preferencesService;

        public ProvideStatisticsServiceProvidesAdapter(com.elridor.doublemill.DoublemillModule module) {
            super("com.elridor.doublemill.db.StatisticService", true, "com.elridor.doublemill.DoublemillModule", "provideStatisticsService");
            this.module = module;
            setLibrary(false);
        }

        @Override public void attach(dagger.internal.Linker linker) {
            // The two lookups below are independent of each other, and either key missing from the
            // graph leaves its field without a binding.
            persistenceService = (Binding<com.elridor.doublemill.db.PersistenceService>) linker.requestBinding("com.elridor.doublemill.db.PersistenceService", com.elridor.doublemill.DoublemillModule.class, getClass().getClassLoader());
            preferencesService = (Binding<com.elridor.doublemill.PreferencesService>) linker.requestBinding("com.elridor.doublemill.PreferencesService", com.elridor.doublemill.DoublemillModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
            getBindings.add(persistenceService);
            // Both dependencies are reported, so graph checks see StatisticService needing
            // PersistenceService and PreferencesService directly.
            getBindings.add(preferencesService);
        }

        @Override public com.elridor.doublemill.db.StatisticService get() {
            // Example: on the first request, persistenceService.get() runs first (Java evaluates
            // arguments left to right). It needs PreferencesService, so that service is created,
            // then PersistenceService is created with it, and then preferencesService.get()
            // returns that same cached instance as the second argument.
            return module.provideStatisticsService(persistenceService.get(), preferencesService.get());
        }
    }

    /**
     * A {@code @Provides}-annotated method provider for
     * {@link com.elridor.doublemill.DoublemillModule#provideTracker()}.
     */
    public static final class ProvideTrackerProvidesAdapter extends ProvidesBinding<com.elridor.doublemill.analytics.TrackerService>
            implements Provider<com.elridor.doublemill.analytics.TrackerService> {

        /**
         * Holds only the module, because provideTracker takes no parameters.
         */
        private final com.elridor.doublemill.DoublemillModule module;

        public ProvideTrackerProvidesAdapter(com.elridor.doublemill.DoublemillModule module) {
            super("com.elridor.doublemill.analytics.TrackerService", true, "com.elridor.doublemill.DoublemillModule", "provideTracker");
            this.module = module;
            setLibrary(false);
        }

        @Override public com.elridor.doublemill.analytics.TrackerService get() {
            // Whatever TrackerService the module's factory path returns is the object the graph
            // caches.
            return module.provideTracker();
        }
    }

    /**
     * A {@code @Provides}-annotated method provider for
     * {@link com.elridor.doublemill.DoublemillModule#providePlayGamesService(PreferencesService, DoublemillBus)}.
     */
    public static final class ProvidePlayGamesServiceProvidesAdapter extends ProvidesBinding<com.elridor.doublemill.playgames.PlayGamesService>
            implements Provider<com.elridor.doublemill.playgames.PlayGamesService> {

        private final com.elridor.doublemill.DoublemillModule module;
        /**
         * These fields are named after the provider method's parameters, unlike the other
         * adapters, which use the full service name.
         */
        private Binding<com.elridor.doublemill.PreferencesService> prefs;
        private Binding<com.elridor.doublemill.DoublemillBus> bus;

        public ProvidePlayGamesServiceProvidesAdapter(com.elridor.doublemill.DoublemillModule module) {
            super("com.elridor.doublemill.playgames.PlayGamesService", true, "com.elridor.doublemill.DoublemillModule", "providePlayGamesService");
            this.module = module;
            setLibrary(false);
        }

        @Override public void attach(dagger.internal.Linker linker) {
            // Requests the preferences key and then the bus key; both are singletons registered by
            // this same adapter.
            prefs = (Binding<com.elridor.doublemill.PreferencesService>) linker.requestBinding("com.elridor.doublemill.PreferencesService", com.elridor.doublemill.DoublemillModule.class, getClass().getClassLoader());
            bus = (Binding<com.elridor.doublemill.DoublemillBus>) linker.requestBinding("com.elridor.doublemill.DoublemillBus", com.elridor.doublemill.DoublemillModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
            getBindings.add(prefs);
            // Both keys are reported, so the bus and the preferences binding count as dependencies
            // of PlayGamesService.
            getBindings.add(bus);
        }

        @Override public com.elridor.doublemill.playgames.PlayGamesService get() {
            // The argument order must match the method signature: prefs first, then bus.
            return module.providePlayGamesService(prefs.get(), bus.get());
        }
    }

    /**
     * A {@code @Provides}-annotated method provider for
     * {@link com.elridor.doublemill.DoublemillModule#provideBillingController()}.
     */
    public static final class ProvideBillingControllerProvidesAdapter extends ProvidesBinding<com.elridor.doublemill.billing.BillingController>
            implements Provider<com.elridor.doublemill.billing.BillingController> {

        /**
         * Holds only the module; BillingController has no injected parameters, so it has no attach
         * step.
         */
        private final com.elridor.doublemill.DoublemillModule module;

        public ProvideBillingControllerProvidesAdapter(com.elridor.doublemill.DoublemillModule module) {
            super("com.elridor.doublemill.billing.BillingController", true, "com.elridor.doublemill.DoublemillModule", "provideBillingController");
            this.module = module;
            setLibrary(false);
        }

        @Override public com.elridor.doublemill.billing.BillingController get() {
            // Every AdsController built by the graph receives the instance returned here.
            return module.provideBillingController();
        }
    }

    /**
     * A {@code @Provides}-annotated method provider for
     * {@link com.elridor.doublemill.DoublemillModule#provideAdsController(BillingController)}.
     */
    public static final class ProvideAdsControllerProvidesAdapter extends ProvidesBinding<com.elridor.doublemill.ads.AdsController>
            implements Provider<com.elridor.doublemill.ads.AdsController> {

        private final com.elridor.doublemill.DoublemillModule module;
        /**
         * Null until attach stores the BillingController binding.
         */
        private Binding<com.elridor.doublemill.billing.BillingController> billingController;

        public ProvideAdsControllerProvidesAdapter(com.elridor.doublemill.DoublemillModule module) {
            super("com.elridor.doublemill.ads.AdsController", true, "com.elridor.doublemill.DoublemillModule", "provideAdsController");
            this.module = module;
            setLibrary(false);
        }

        @Override public void attach(dagger.internal.Linker linker) {
            // Only one lookup is made, for the BillingController key contributed above.
            billingController = (Binding<com.elridor.doublemill.billing.BillingController>) linker.requestBinding("com.elridor.doublemill.billing.BillingController", com.elridor.doublemill.DoublemillModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
            // Reporting this binding ties AdsController to BillingController in graph checks.
            getBindings.add(billingController);
        }

        @Override public com.elridor.doublemill.ads.AdsController get() {
            // billingController.get() returns the singleton, so the ads controller and every class
            // injected with BillingController share one instance.
            return module.provideAdsController(billingController.get());
        }
    }
}
