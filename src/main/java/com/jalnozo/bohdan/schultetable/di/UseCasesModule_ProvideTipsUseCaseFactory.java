/*
 * Dagger factory that builds a TipsUseCase by taking a TipsRepositoryContract from its provider
 * and handing it to the module method. Each get() repeats both steps.
 */
package com.jalnozo.bohdan.schultetable.di;

import com.zenrinex.domain.repository_contract.TipsRepositoryContract;
import com.zenrinex.domain.usecases.TipsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCasesModule_ProvideTipsUseCaseFactory implements Factory<TipsUseCase> {
  private final UseCasesModule module;

  private final Provider<TipsRepositoryContract> repositoryProvider;

  public UseCasesModule_ProvideTipsUseCaseFactory(UseCasesModule module,
      Provider<TipsRepositoryContract> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TipsUseCase get() {
    // A null result from the module method is rejected here with an exception rather than being
    // injected.
    return Preconditions.checkNotNull(module.provideTipsUseCase(repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TipsUseCase> create(UseCasesModule module,
      Provider<TipsRepositoryContract> repositoryProvider) {
    return new UseCasesModule_ProvideTipsUseCaseFactory(module, repositoryProvider);
  }
}
