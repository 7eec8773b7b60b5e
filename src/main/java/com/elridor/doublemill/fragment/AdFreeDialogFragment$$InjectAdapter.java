/*
 * Creates and injects AdFreeDialogFragment instances for Dagger. attach asks the Linker for the
 * AdsController binding and for the members binding of DoublemillDialogFragment. getDependencies
 * reports both as members-injection dependencies. injectMembers sets adsController and then
 * delegates to the supertype binding. attach must run before get or injectMembers, because both
 * bindings are null until then.
 */
package com.elridor.doublemill.fragment;

import com.elridor.doublemill.ads.AdsController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 */
@SuppressWarnings("ALL")
public final class AdFreeDialogFragment$$InjectAdapter extends Binding<AdFreeDialogFragment> implements MembersInjector<AdFreeDialogFragment>, Provider<AdFreeDialogFragment> {
  private Binding<AdsController> adsController;
  private Binding<DoublemillDialogFragment> supertype;

  public AdFreeDialogFragment$$InjectAdapter() {
    // The provide key is the class name and the members key carries the members/ prefix; false
    // marks the binding as not a singleton.
    super("com.elridor.doublemill.fragment.AdFreeDialogFragment", "members/com.elridor.doublemill.fragment.AdFreeDialogFragment", false, AdFreeDialogFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    adsController = (Binding<AdsController>) linker.requestBinding("com.elridor.doublemill.ads.AdsController", AdFreeDialogFragment.class, getClass().getClassLoader());
    supertype = (Binding<DoublemillDialogFragment>) linker.requestBinding("members/com.elridor.doublemill.fragment.DoublemillDialogFragment", AdFreeDialogFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(adsController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AdFreeDialogFragment get() {
    AdFreeDialogFragment result = new AdFreeDialogFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AdFreeDialogFragment object) {
    object.adsController = adsController.get();
    supertype.injectMembers(object);
  }

}
