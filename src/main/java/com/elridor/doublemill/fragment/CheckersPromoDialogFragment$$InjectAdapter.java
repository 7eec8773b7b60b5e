/*
 * Creates and injects CheckersPromoDialogFragment instances for Dagger. attach resolves the
 * PreferencesService binding and the members binding of DoublemillDialogFragment. getDependencies
 * reports both, and injectMembers assigns prefs before handing the object to the supertype
 * binding. Both bindings stay null until attach has run, so get and injectMembers depend on it.
 */
package com.elridor.doublemill.fragment;

import com.elridor.doublemill.PreferencesService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 */
@SuppressWarnings("ALL")
public final class CheckersPromoDialogFragment$$InjectAdapter extends Binding<CheckersPromoDialogFragment> implements MembersInjector<CheckersPromoDialogFragment>, Provider<CheckersPromoDialogFragment> {
  private Binding<PreferencesService> prefs;
  private Binding<DoublemillDialogFragment> supertype;

  public CheckersPromoDialogFragment$$InjectAdapter() {
    super("com.elridor.doublemill.fragment.CheckersPromoDialogFragment", "members/com.elridor.doublemill.fragment.CheckersPromoDialogFragment", false, CheckersPromoDialogFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    prefs = (Binding<PreferencesService>) linker.requestBinding("com.elridor.doublemill.PreferencesService", CheckersPromoDialogFragment.class, getClass().getClassLoader());
    // The extra arguments are mustHaveInjections false and library true, so the supertype resolves
    // as a members binding even without @Inject members of its own.
    supertype = (Binding<DoublemillDialogFragment>) linker.requestBinding("members/com.elridor.doublemill.fragment.DoublemillDialogFragment", CheckersPromoDialogFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(prefs);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CheckersPromoDialogFragment get() {
    CheckersPromoDialogFragment result = new CheckersPromoDialogFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CheckersPromoDialogFragment object) {
    object.prefs = prefs.get();
    supertype.injectMembers(object);
  }

}
