/*
 * Dagger factory that wraps the provider's repository in a new PremiumModeUseCase on each get().
 * The constructor and create both give a factory bound to the same provider.
 */
package com.zenrinex.domain.usecases;

import com.zenrinex.domain.repository_contract.PremiumModeRepositoryContract;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new PremiumModeUseCase on each get() around the repository the provider supplies.
 */
public final class PremiumModeUseCase_Factory implements Factory<PremiumModeUseCase> {
  private final Provider<PremiumModeRepositoryContract> repositoryProvider;

  public PremiumModeUseCase_Factory(Provider<PremiumModeRepositoryContract> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PremiumModeUseCase get() {
    // The provider is asked again on every call, so the use case receives whatever repository the
    // provider returns at that moment.
    return new PremiumModeUseCase(repositoryProvider.get());
  }

  public static Factory<PremiumModeUseCase> create(
      Provider<PremiumModeRepositoryContract> repositoryProvider) {
    return new PremiumModeUseCase_Factory(repositoryProvider);
  }
}
