/*
 * Lets the Dagger 1 object graph create a StatisticsFragment and inject its StatisticService
 * field. attach resolves that service and the parent's members binding. get uses the no-argument
 * constructor, and injectMembers fills the subclass field first and then DoublemillFragment's
 * fields. attach must run before either method is used.
 */
package com.elridor.doublemill.fragment;

import com.elridor.doublemill.db.StatisticService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class StatisticsFragment$$InjectAdapter extends Binding<StatisticsFragment> implements Provider<StatisticsFragment>, MembersInjector<StatisticsFragment> {
  private Binding<StatisticService> statisticService;
  private Binding<DoublemillFragment> supertype;

  public StatisticsFragment$$InjectAdapter() {
    super("com.elridor.doublemill.fragment.StatisticsFragment", "members/com.elridor.doublemill.fragment.StatisticsFragment", false, StatisticsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    // The service is looked up by its fully qualified type name, with StatisticsFragment.class
    // recorded as the class requiring it.
    statisticService = (Binding<StatisticService>) linker.requestBinding("com.elridor.doublemill.db.StatisticService", StatisticsFragment.class, getClass().getClassLoader());
    // The "members/" key gives the binding that injects the parent class's fields into this same
    // instance.
    supertype = (Binding<DoublemillFragment>) linker.requestBinding("members/com.elridor.doublemill.fragment.DoublemillFragment", StatisticsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(statisticService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public StatisticsFragment get() {
    StatisticsFragment result = new StatisticsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(StatisticsFragment object) {
    // The service comes from its binding at injection time; the parent's fields are filled
    // afterwards.
    object.statisticService = statisticService.get();
    supertype.injectMembers(object);
  }

}
