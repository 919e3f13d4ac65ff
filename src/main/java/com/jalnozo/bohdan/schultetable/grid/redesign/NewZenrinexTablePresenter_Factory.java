/*
 * Dagger factory that builds NewZenrinexTablePresenter directly through its constructor. It takes
 * a SettingsRepositoryImpl from the provider on every get(), so each call returns a new presenter.
 */
package com.jalnozo.bohdan.schultetable.grid.redesign;

import com.zenrinex.data.repository.SettingsRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewZenrinexTablePresenter_Factory implements Factory<NewZenrinexTablePresenter> {
  private final Provider<SettingsRepositoryImpl> settingsRepositoryProvider;

  public NewZenrinexTablePresenter_Factory(
      Provider<SettingsRepositoryImpl> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public NewZenrinexTablePresenter get() {
    // No null check is needed here, unlike in the module-based factory, because a constructor
    // cannot return null.
    return new NewZenrinexTablePresenter(settingsRepositoryProvider.get());
  }

  public static Factory<NewZenrinexTablePresenter> create(
      Provider<SettingsRepositoryImpl> settingsRepositoryProvider) {
    return new NewZenrinexTablePresenter_Factory(settingsRepositoryProvider);
  }
}
