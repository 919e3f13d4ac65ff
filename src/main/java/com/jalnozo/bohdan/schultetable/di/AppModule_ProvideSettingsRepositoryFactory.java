/*
 * Adapts AppModule.provideSettingsRepository to Dagger's Factory interface; DaggerAppComponent
 * wraps it in DoubleCheck so one repository serves the whole component.
 */
package com.jalnozo.bohdan.schultetable.di;

import com.zenrinex.data.repository.SettingsRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSettingsRepositoryFactory
    implements Factory<SettingsRepositoryImpl> {
  private final AppModule module;

  public AppModule_ProvideSettingsRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SettingsRepositoryImpl get() {
    // Runs the module method on each call; a null return throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideSettingsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsRepositoryImpl> create(AppModule module) {
    return new AppModule_ProvideSettingsRepositoryFactory(module);
  }
}
