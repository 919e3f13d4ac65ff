/*
 * Adapts UseCasesModule.provideNewSettingsVM to Dagger's Factory interface, resolving the settings
 * repository and premium-mode use case from providers only when get runs. In
 * DaggerUseCasesComponent the repository comes through the AppComponent adapter and the use case
 * from the cached provider, and this factory is wrapped in DoubleCheck.
 */
package com.jalnozo.bohdan.schultetable.di;

import com.jalnozo.bohdan.schultetable.ui.main.new_settings.NewSettingsVM;
import com.zenrinex.data.repository.SettingsRepositoryImpl;
import com.zenrinex.domain.usecases.PremiumModeUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCasesModule_ProvideNewSettingsVMFactory
    implements Factory<NewSettingsVM> {
  private final UseCasesModule module;

  /**
   * Typed to the concrete SettingsRepositoryImpl, matching what AppComponent exposes.
   */
  private final Provider<SettingsRepositoryImpl> settingsRepositoryImplProvider;

  private final Provider<PremiumModeUseCase> premiumModeUseCaseProvider;

  public UseCasesModule_ProvideNewSettingsVMFactory(
      UseCasesModule module,
      Provider<SettingsRepositoryImpl> settingsRepositoryImplProvider,
      Provider<PremiumModeUseCase> premiumModeUseCaseProvider) {
    this.module = module;
    this.settingsRepositoryImplProvider = settingsRepositoryImplProvider;
    this.premiumModeUseCaseProvider = premiumModeUseCaseProvider;
  }

  @Override
  public NewSettingsVM get() {
    // Arguments are evaluated left to right, so the repository is fetched before the use case; a
    // null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideNewSettingsVM(
            settingsRepositoryImplProvider.get(), premiumModeUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NewSettingsVM> create(
      UseCasesModule module,
      Provider<SettingsRepositoryImpl> settingsRepositoryImplProvider,
      Provider<PremiumModeUseCase> premiumModeUseCaseProvider) {
    return new UseCasesModule_ProvideNewSettingsVMFactory(
        module, settingsRepositoryImplProvider, premiumModeUseCaseProvider);
  }
}
