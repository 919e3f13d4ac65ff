/*
 * Supplies PremiumModeUseCase instances to Dagger: each get() asks the repository provider for a
 * repository and passes it to the module's provider method. Nothing is cached here, so each call
 * may yield a new use case.
 */
package com.jalnozo.bohdan.schultetable.di;

import com.zenrinex.domain.repository_contract.PremiumModeRepositoryContract;
import com.zenrinex.domain.usecases.PremiumModeUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCasesModule_ProvidePremiumModeUseCaseFactory implements Factory<PremiumModeUseCase> {
  private final UseCasesModule module;

  private final Provider<PremiumModeRepositoryContract> repositoryProvider;

  public UseCasesModule_ProvidePremiumModeUseCaseFactory(UseCasesModule module,
      Provider<PremiumModeRepositoryContract> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PremiumModeUseCase get() {
    // If the module method returns null, checkNotNull throws with this message, so the null never
    // reaches the injection site.
    return Preconditions.checkNotNull(module.providePremiumModeUseCase(repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PremiumModeUseCase> create(UseCasesModule module,
      Provider<PremiumModeRepositoryContract> repositoryProvider) {
    return new UseCasesModule_ProvidePremiumModeUseCaseFactory(module, repositoryProvider);
  }
}
