/*
 * Lets the Dagger 1 object graph create and fill a StageFragment. attach looks up a binding for
 * each injected service, plus one for the parent fragment's own injected fields. getDependencies
 * reports these bindings to the graph. get and injectMembers then read a value from each binding
 * into the matching package-visible field. attach must run before get or injectMembers, or every
 * binding field is still null.
 */
package com.elridor.doublemill.fragment;

import com.elridor.doublemill.AudioService;
import com.elridor.doublemill.DoublemillBus;
import com.elridor.doublemill.LevelService;
import com.elridor.doublemill.PreferencesService;
import com.elridor.doublemill.ads.AdsController;
import com.elridor.doublemill.analytics.TrackerService;
import com.elridor.doublemill.db.PersistenceService;
import com.elridor.doublemill.playgames.PlayGamesService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class StageFragment$$InjectAdapter extends Binding<StageFragment> implements Provider<StageFragment>, MembersInjector<StageFragment> {
  private Binding<DoublemillBus> bus;
  private Binding<LevelService> levelService;
  private Binding<PersistenceService> persistenceService;
  private Binding<AudioService> audioService;
  private Binding<TrackerService> trackerService;
  private Binding<PreferencesService> prefs;
  private Binding<PlayGamesService> playGamesService;
  private Binding<AdsController> adsController;
  private Binding<DoublemillFragment> supertype;

  public StageFragment$$InjectAdapter() {
    // The first key lets the graph provide the fragment itself, and the second, "members/" key
    // lets it inject fields into an existing instance; false marks the binding as not a singleton,
    // so each get() builds a new fragment.
    super("com.elridor.doublemill.fragment.StageFragment", "members/com.elridor.doublemill.fragment.StageFragment", false, StageFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each dependency is looked up by its fully qualified type name, with StageFragment.class
    // given as the class that requires it.
    bus = (Binding<DoublemillBus>) linker.requestBinding("com.elridor.doublemill.DoublemillBus", StageFragment.class, getClass().getClassLoader());
    levelService = (Binding<LevelService>) linker.requestBinding("com.elridor.doublemill.LevelService", StageFragment.class, getClass().getClassLoader());
    persistenceService = (Binding<PersistenceService>) linker.requestBinding("com.elridor.doublemill.db.PersistenceService", StageFragment.class, getClass().getClassLoader());
    audioService = (Binding<AudioService>) linker.requestBinding("com.elridor.doublemill.AudioService", StageFragment.class, getClass().getClassLoader());
    trackerService = (Binding<TrackerService>) linker.requestBinding("com.elridor.doublemill.analytics.TrackerService", StageFragment.class, getClass().getClassLoader());
    prefs = (Binding<PreferencesService>) linker.requestBinding("com.elridor.doublemill.PreferencesService", StageFragment.class, getClass().getClassLoader());
    playGamesService = (Binding<PlayGamesService>) linker.requestBinding("com.elridor.doublemill.playgames.PlayGamesService", StageFragment.class, getClass().getClassLoader());
    adsController = (Binding<AdsController>) linker.requestBinding("com.elridor.doublemill.ads.AdsController", StageFragment.class, getClass().getClassLoader());
    // The "members/" key asks for the binding that injects DoublemillFragment's own fields, not
    // for a provider of a DoublemillFragment instance.
    supertype = (Binding<DoublemillFragment>) linker.requestBinding("members/com.elridor.doublemill.fragment.DoublemillFragment", StageFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and none into getBindings, because the
    // fragment is built with its no-argument constructor and receives everything through field
    // injection.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(levelService);
    injectMembersBindings.add(persistenceService);
    injectMembersBindings.add(audioService);
    injectMembersBindings.add(trackerService);
    injectMembersBindings.add(prefs);
    injectMembersBindings.add(playGamesService);
    injectMembersBindings.add(adsController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public StageFragment get() {
    // Builds the fragment with its public no-argument constructor, then fills the fields exactly
    // as injectMembers would for an instance the framework made.
    StageFragment result = new StageFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(StageFragment object) {
    // Each field is read from its binding at injection time, so how many instances exist is
    // decided by those bindings, not by this adapter.
    object.bus = bus.get();
    object.levelService = levelService.get();
    object.persistenceService = persistenceService.get();
    object.audioService = audioService.get();
    object.trackerService = trackerService.get();
    object.prefs = prefs.get();
    object.playGamesService = playGamesService.get();
    object.adsController = adsController.get();
    // The subclass fields are set first; then the parent binding fills the fields declared in
    // DoublemillFragment on the same object.
    supertype.injectMembers(object);
  }

}
