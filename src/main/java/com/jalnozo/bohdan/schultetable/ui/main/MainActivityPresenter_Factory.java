/*
 * Builds MainActivityPresenter instances from five Providers stored at construction. Each get()
 * call asks every provider for one value and returns a new presenter. The activity and view go
 * into the constructor. The premium-mode use case, tips use case and settings repository are then
 * written into fields through the static setters of MainActivityPresenter_MembersInjector. create
 * is a static shorthand for the constructor, while newMainActivityPresenter builds a presenter
 * with no field injection at all.
 */
package com.jalnozo.bohdan.schultetable.ui.main;

import com.jalnozo.bohdan.schultetable.base.BaseActivity;
import com.zenrinex.data.repository.SettingsRepositoryImpl;
import com.zenrinex.domain.usecases.PremiumModeUseCase;
import com.zenrinex.domain.usecases.TipsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainActivityPresenter_Factory implements Factory<MainActivityPresenter> {
  private final Provider<BaseActivity> activityProvider;

  private final Provider<MainActivityContract.View> viewProvider;

  private final Provider<PremiumModeUseCase> premiumModeUseCaseProvider;

  private final Provider<TipsUseCase> tipsUseCaseProvider;

  private final Provider<SettingsRepositoryImpl> settingsRepositoryProvider;

  public MainActivityPresenter_Factory(Provider<BaseActivity> activityProvider, Provider<MainActivityContract.View> viewProvider, Provider<PremiumModeUseCase> premiumModeUseCaseProvider, Provider<TipsUseCase> tipsUseCaseProvider, Provider<SettingsRepositoryImpl> settingsRepositoryProvider) {
    this.activityProvider = activityProvider;
    this.viewProvider = viewProvider;
    this.premiumModeUseCaseProvider = premiumModeUseCaseProvider;
    this.tipsUseCaseProvider = tipsUseCaseProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public MainActivityPresenter get() {
    // The constructor runs before the three field assignments below, so those fields are still
    // unset while it executes and must not be read there.
    MainActivityPresenter instance = new MainActivityPresenter(activityProvider.get(), viewProvider.get());
    MainActivityPresenter_MembersInjector.injectPremiumModeUseCase(instance, premiumModeUseCaseProvider.get());
    MainActivityPresenter_MembersInjector.injectTipsUseCase(instance, tipsUseCaseProvider.get());
    MainActivityPresenter_MembersInjector.injectSettingsRepository(instance, settingsRepositoryProvider.get());
    return instance;
  }

  public static Factory<MainActivityPresenter> create(Provider<BaseActivity> activityProvider, Provider<MainActivityContract.View> viewProvider, Provider<PremiumModeUseCase> premiumModeUseCaseProvider, Provider<TipsUseCase> tipsUseCaseProvider, Provider<SettingsRepositoryImpl> settingsRepositoryProvider) {
    return new MainActivityPresenter_Factory(activityProvider, viewProvider, premiumModeUseCaseProvider, tipsUseCaseProvider, settingsRepositoryProvider);
  }

  /**
   * Returns a presenter whose premiumModeUseCase, tipsUseCase and settingsRepository stay unset
   * until the caller injects them, for example with the static setters used in get().
   */
  public static MainActivityPresenter newMainActivityPresenter(BaseActivity activity,
      MainActivityContract.View view) {
    return new MainActivityPresenter(activity, view);
  }
}
