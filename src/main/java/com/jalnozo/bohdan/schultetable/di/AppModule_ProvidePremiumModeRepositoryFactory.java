/*
 * Adapts AppModule.providePremiumModeRepository to Dagger's Factory interface, pulling its two
 * arguments from injected providers at call time rather than at construction. DaggerAppComponent
 * passes it the cached cache-service and billing providers and wraps this factory in DoubleCheck,
 * so get runs once per component.
 */
package com.jalnozo.bohdan.schultetable.di;

import com.zenrinex.domain.cache_contact.PremiumModeCacheContract;
import com.zenrinex.domain.repository_contract.PremiumModeRepositoryContract;
import com.zenrinex.domain.services.BillingsManagerContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePremiumModeRepositoryFactory
    implements Factory<PremiumModeRepositoryContract> {
  private final AppModule module;

  /**
   * Held as a Provider, not an instance, so nothing is built until get is called.
   */
  private final Provider<PremiumModeCacheContract> premiumModeCacheServiceProvider;

  private final Provider<BillingsManagerContract> billingsManagerProvider;

  public AppModule_ProvidePremiumModeRepositoryFactory(
      AppModule module,
      Provider<PremiumModeCacheContract> premiumModeCacheServiceProvider,
      Provider<BillingsManagerContract> billingsManagerProvider) {
    this.module = module;
    this.premiumModeCacheServiceProvider = premiumModeCacheServiceProvider;
    this.billingsManagerProvider = billingsManagerProvider;
  }

  @Override
  public PremiumModeRepositoryContract get() {
    // Java evaluates arguments left to right, so the cache service is obtained before the billing
    // manager; a null repository throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providePremiumModeRepository(
            premiumModeCacheServiceProvider.get(), billingsManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same arguments as the constructor; DaggerAppComponent uses this entry point.
   */
  public static Factory<PremiumModeRepositoryContract> create(
      AppModule module,
      Provider<PremiumModeCacheContract> premiumModeCacheServiceProvider,
      Provider<BillingsManagerContract> billingsManagerProvider) {
    return new AppModule_ProvidePremiumModeRepositoryFactory(
        module, premiumModeCacheServiceProvider, billingsManagerProvider);
  }
}
