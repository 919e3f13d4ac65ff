/*
 * Builds NewSettingsVM instances for Dagger from two Providers, one for SettingsRepositoryImpl and
 * one for PremiumModeUseCase. The create method and the constructor only store the providers, and
 * nothing is resolved until get runs.
 */
package com.jalnozo.bohdan.schultetable.ui.main.new_settings;

import com.zenrinex.data.repository.SettingsRepositoryImpl;
import com.zenrinex.domain.usecases.PremiumModeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewSettingsVM_Factory implements Factory<NewSettingsVM> {
  private final Provider<SettingsRepositoryImpl> settingsRepositoryProvider;

  private final Provider<PremiumModeUseCase> premiumModeUseCaseProvider;

  public NewSettingsVM_Factory(Provider<SettingsRepositoryImpl> settingsRepositoryProvider,
      Provider<PremiumModeUseCase> premiumModeUseCaseProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.premiumModeUseCaseProvider = premiumModeUseCaseProvider;
  }

  @Override
  public NewSettingsVM get() {
    // Each get fetches both dependencies again, repository first, and passes them in that order to
    // the constructor; whether instances are shared depends on the providers' scope.
    return new NewSettingsVM(settingsRepositoryProvider.get(), premiumModeUseCaseProvider.get());
  }

  public static Factory<NewSettingsVM> create(
      Provider<SettingsRepositoryImpl> settingsRepositoryProvider,
      Provider<PremiumModeUseCase> premiumModeUseCaseProvider) {
    return new NewSettingsVM_Factory(settingsRepositoryProvider, premiumModeUseCaseProvider);
  }
}
