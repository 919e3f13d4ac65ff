/*
 * Lets Dagger obtain a NewZenrinexTablePresenter through UseCasesModule, passing it a
 * SettingsRepositoryImpl taken from the injected provider.
 */
package com.jalnozo.bohdan.schultetable.di;

import com.jalnozo.bohdan.schultetable.grid.redesign.NewZenrinexTablePresenter;
import com.zenrinex.data.repository.SettingsRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory in which the module method, not the constructor used by
 * NewZenrinexTablePresenter_Factory, creates the presenter. Each get() calls the module again, so
 * nothing is cached here.
 */
public final class UseCasesModule_ProvideZenrinexTableFramentPresenterFactory implements Factory<NewZenrinexTablePresenter> {
  private final UseCasesModule module;

  private final Provider<SettingsRepositoryImpl> settingsRepositoryImplProvider;

  public UseCasesModule_ProvideZenrinexTableFramentPresenterFactory(UseCasesModule module,
      Provider<SettingsRepositoryImpl> settingsRepositoryImplProvider) {
    this.module = module;
    this.settingsRepositoryImplProvider = settingsRepositoryImplProvider;
  }

  @Override
  public NewZenrinexTablePresenter get() {
    // The repository provider is queried on every call before the module method runs. If the
    // module method returns null, checkNotNull throws with the message shown, so callers never
    // receive a null presenter.
    return Preconditions.checkNotNull(module.provideZenrinexTableFramentPresenter(settingsRepositoryImplProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only wraps the arguments and calls neither the module nor the provider, so no presenter exists
   * until get() is called.
   */
  public static Factory<NewZenrinexTablePresenter> create(UseCasesModule module,
      Provider<SettingsRepositoryImpl> settingsRepositoryImplProvider) {
    return new UseCasesModule_ProvideZenrinexTableFramentPresenterFactory(module, settingsRepositoryImplProvider);
  }
}
