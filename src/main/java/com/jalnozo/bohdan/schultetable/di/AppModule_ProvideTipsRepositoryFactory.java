/*
 * Adapts AppModule.provideTipsRepository to Dagger's Factory interface; DaggerAppComponent wraps
 * it in DoubleCheck, giving one repository per component.
 */
package com.jalnozo.bohdan.schultetable.di;

import com.zenrinex.domain.repository_contract.TipsRepositoryContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideTipsRepositoryFactory
    implements Factory<TipsRepositoryContract> {
  private final AppModule module;

  public AppModule_ProvideTipsRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TipsRepositoryContract get() {
    // Runs the module method on each call; a null return throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideTipsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TipsRepositoryContract> create(AppModule module) {
    return new AppModule_ProvideTipsRepositoryFactory(module);
  }
}
