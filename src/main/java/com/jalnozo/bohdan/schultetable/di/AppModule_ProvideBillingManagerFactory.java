/*
 * Adapts AppModule.provideBillingManager to Dagger's Factory interface, so a component can wrap it
 * (DaggerAppComponent uses DoubleCheck) and call it on demand.
 */
package com.jalnozo.bohdan.schultetable.di;

import com.zenrinex.domain.services.BillingsManagerContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideBillingManagerFactory
    implements Factory<BillingsManagerContract> {
  private final AppModule module;

  public AppModule_ProvideBillingManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BillingsManagerContract get() {
    // Each call runs the module method again; a null result throws NullPointerException with this
    // message instead of reaching dependents.
    return Preconditions.checkNotNull(
        module.provideBillingManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BillingsManagerContract> create(AppModule module) {
    return new AppModule_ProvideBillingManagerFactory(module);
  }
}
