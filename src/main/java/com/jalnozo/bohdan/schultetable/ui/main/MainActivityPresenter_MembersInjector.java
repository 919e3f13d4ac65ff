/*
 * Writes three dependencies into an existing MainActivityPresenter: a PremiumModeUseCase, a
 * TipsUseCase and a SettingsRepositoryImpl, each taken from a Provider stored by the constructor
 * or create. injectMembers fetches one value from each provider and passes it to the matching
 * static setter. The presenter's factory calls these same setters directly after constructing the
 * presenter.
 */
package com.jalnozo.bohdan.schultetable.ui.main;

import com.zenrinex.data.repository.SettingsRepositoryImpl;
import com.zenrinex.domain.usecases.PremiumModeUseCase;
import com.zenrinex.domain.usecases.TipsUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityPresenter_MembersInjector implements MembersInjector<MainActivityPresenter> {

  private final Provider<PremiumModeUseCase> premiumModeUseCaseProvider;

  private final Provider<TipsUseCase> tipsUseCaseProvider;

  private final Provider<SettingsRepositoryImpl> settingsRepositoryProvider;

  public MainActivityPresenter_MembersInjector(
      Provider<PremiumModeUseCase> premiumModeUseCaseProvider, Provider<TipsUseCase> tipsUseCaseProvider, Provider<SettingsRepositoryImpl> settingsRepositoryProvider) {
    this.premiumModeUseCaseProvider = premiumModeUseCaseProvider;
    this.tipsUseCaseProvider = tipsUseCaseProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<MainActivityPresenter> create(
      Provider<PremiumModeUseCase> premiumModeUseCaseProvider, Provider<TipsUseCase> tipsUseCaseProvider, Provider<SettingsRepositoryImpl> settingsRepositoryProvider) {
    return new MainActivityPresenter_MembersInjector(premiumModeUseCaseProvider, tipsUseCaseProvider, settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivityPresenter instance) {
    // Each provider is queried once per call, in the order premium mode, tips, settings; a
    // provider that throws leaves the later fields unset.
    injectPremiumModeUseCase(instance, premiumModeUseCaseProvider.get());
    injectTipsUseCase(instance, tipsUseCaseProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  /**
   * The static setters only assign a field, with no null check, and need the presenter's fields to
   * be visible within this package.
   */
  public static void injectPremiumModeUseCase(MainActivityPresenter instance,
      PremiumModeUseCase premiumModeUseCase) {
    instance.premiumModeUseCase = premiumModeUseCase;
  }

  public static void injectTipsUseCase(MainActivityPresenter instance, TipsUseCase tipsUseCase) {
    instance.tipsUseCase = tipsUseCase;
  }

  public static void injectSettingsRepository(MainActivityPresenter instance,
      SettingsRepositoryImpl settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }
}
