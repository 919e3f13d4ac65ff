/*
 * Adapts UseCasesModule.provideInfoPremiumVM to Dagger's Factory interface, pulling the use case
 * from its provider at call time. DaggerUseCasesComponent supplies its cached use-case provider
 * and wraps this factory in DoubleCheck.
 */
package com.jalnozo.bohdan.schultetable.di;

import com.jalnozo.bohdan.schultetable.ui.main.premium.InfoPremiumVM;
import com.zenrinex.domain.usecases.PremiumModeUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCasesModule_ProvideInfoPremiumVMFactory
    implements Factory<InfoPremiumVM> {
  private final UseCasesModule module;

  private final Provider<PremiumModeUseCase> usecaseProvider;

  public UseCasesModule_ProvideInfoPremiumVMFactory(
      UseCasesModule module, Provider<PremiumModeUseCase> usecaseProvider) {
    this.module = module;
    this.usecaseProvider = usecaseProvider;
  }

  @Override
  public InfoPremiumVM get() {
    // Calls the module on every get; a null view model throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideInfoPremiumVM(usecaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InfoPremiumVM> create(
      UseCasesModule module, Provider<PremiumModeUseCase> usecaseProvider) {
    return new UseCasesModule_ProvideInfoPremiumVMFactory(module, usecaseProvider);
  }
}
