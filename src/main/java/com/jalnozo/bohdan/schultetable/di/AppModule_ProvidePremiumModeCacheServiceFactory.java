/*
 * Adapts AppModule.providePremiumModeCacheService to Dagger's Factory interface;
 * DaggerAppComponent wraps it in DoubleCheck and passes it to the premium-mode repository factory.
 */
package com.jalnozo.bohdan.schultetable.di;

import com.zenrinex.domain.cache_contact.PremiumModeCacheContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePremiumModeCacheServiceFactory
    implements Factory<PremiumModeCacheContract> {
  private final AppModule module;

  public AppModule_ProvidePremiumModeCacheServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PremiumModeCacheContract get() {
    // Each call runs the module method again, and a null return throws NullPointerException with
    // this message rather than being injected.
    return Preconditions.checkNotNull(
        module.providePremiumModeCacheService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PremiumModeCacheContract> create(AppModule module) {
    return new AppModule_ProvidePremiumModeCacheServiceFactory(module);
  }
}
