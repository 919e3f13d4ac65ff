/*
 * Hands a NewZenrinexTablePresenter to ZenrinexTableFragment through Dagger's MembersInjector
 * interface. Each instance wraps one Provider. The injectMembers method takes a presenter from it
 * and routes it through the static injectZenrinexTablePresenter, which code that already holds a
 * presenter can call on its own.
 */
package com.jalnozo.bohdan.schultetable.ui.main.zenrinex_table_fragment;

import com.jalnozo.bohdan.schultetable.grid.redesign.NewZenrinexTablePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns ZenrinexTableFragment.zenrinexTablePresenter directly, so that field must stay non-private
 * in this package.
 */
public final class ZenrinexTableFragment_MembersInjector implements MembersInjector<ZenrinexTableFragment> {
  private final Provider<NewZenrinexTablePresenter> zenrinexTablePresenterProvider;

  public ZenrinexTableFragment_MembersInjector(
      Provider<NewZenrinexTablePresenter> zenrinexTablePresenterProvider) {
    this.zenrinexTablePresenterProvider = zenrinexTablePresenterProvider;
  }

  public static MembersInjector<ZenrinexTableFragment> create(
      Provider<NewZenrinexTablePresenter> zenrinexTablePresenterProvider) {
    return new ZenrinexTableFragment_MembersInjector(zenrinexTablePresenterProvider);
  }

  @Override
  public void injectMembers(ZenrinexTableFragment instance) {
    // Provider.get runs once per injectMembers call, so injecting the same fragment twice replaces
    // its presenter with whatever the provider returns the second time.
    injectZenrinexTablePresenter(instance, zenrinexTablePresenterProvider.get());
  }

  public static void injectZenrinexTablePresenter(ZenrinexTableFragment instance,
      NewZenrinexTablePresenter zenrinexTablePresenter) {
    instance.zenrinexTablePresenter = zenrinexTablePresenter;
  }
}
