/*
 * Dagger Factory that makes InfoPremiumVM from a PremiumModeUseCase Provider; the create method
 * and the constructor only keep the provider for later use.
 */
package com.jalnozo.bohdan.schultetable.ui.main.premium;

import com.zenrinex.domain.usecases.PremiumModeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InfoPremiumVM_Factory implements Factory<InfoPremiumVM> {
  private final Provider<PremiumModeUseCase> premiumModeUsecaseProvider;

  public InfoPremiumVM_Factory(Provider<PremiumModeUseCase> premiumModeUsecaseProvider) {
    this.premiumModeUsecaseProvider = premiumModeUsecaseProvider;
  }

  @Override
  public InfoPremiumVM get() {
    // The use case is fetched on every get call, never at construction.
    return new InfoPremiumVM(premiumModeUsecaseProvider.get());
  }

  public static Factory<InfoPremiumVM> create(
      Provider<PremiumModeUseCase> premiumModeUsecaseProvider) {
    return new InfoPremiumVM_Factory(premiumModeUsecaseProvider);
  }
}
