/*
 * Builds the application-wide object graph. The Builder requires an Application, supplies a
 * default AppModule and hands itself to the constructor, which runs initialize to set every
 * provider field. The cache, billing, repository and settings providers are wrapped in
 * DoubleCheck, so each yields one instance per component; the use case and NewSettingsVM providers
 * are not cached here. The expose methods read those providers, and DaggerUseCasesComponent
 * reaches the shared objects through them.
 */
package com.jalnozo.bohdan.schultetable.di;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jalnozo.bohdan.schultetable.base.viewmodel.DaggerViewModelFactory;
import com.jalnozo.bohdan.schultetable.ui.main.new_settings.NewSettingsVM;
import com.jalnozo.bohdan.schultetable.ui.main.new_settings.NewSettingsVM_Factory;
import com.zenrinex.data.repository.SettingsRepositoryImpl;
import com.zenrinex.domain.cache_contact.PremiumModeCacheContract;
import com.zenrinex.domain.repository_contract.PremiumModeRepositoryContract;
import com.zenrinex.domain.repository_contract.TipsRepositoryContract;
import com.zenrinex.domain.services.BillingsManagerContract;
import com.zenrinex.domain.usecases.PremiumModeUseCase;
import com.zenrinex.domain.usecases.PremiumModeUseCase_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Set only by initialize, which the constructor runs, so every field is assigned before any
   * expose method can be called.
   */
  private Provider<PremiumModeCacheContract> providePremiumModeCacheServiceProvider;

  private Provider<BillingsManagerContract> provideBillingManagerProvider;

  private Provider<PremiumModeRepositoryContract> providePremiumModeRepositoryProvider;

  private Provider<TipsRepositoryContract> provideTipsRepositoryProvider;

  private Provider<SettingsRepositoryImpl> provideSettingsRepositoryProvider;

  private Provider<PremiumModeUseCase> premiumModeUseCaseProvider;

  private Provider<NewSettingsVM> newSettingsVMProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  private Map<Class<? extends ViewModel>, Provider<ViewModel>>
      getMapOfClassOfAndProviderOfViewModel() {
    // A single-entry immutable map. The raw Provider cast lets the NewSettingsVM provider stand in
    // as Provider<ViewModel>, and any other ViewModel class has no entry.
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
        NewSettingsVM.class, ((Provider) newSettingsVMProvider));
  }

  private DaggerViewModelFactory getDaggerViewModelFactory() {
    // Creates a new factory on each call, but it always reads the same newSettingsVMProvider.
    return new DaggerViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Order matters: the repository factory captures the cache and billing provider fields when
    // create runs, so those two must be assigned first or it would hold nulls.
    this.providePremiumModeCacheServiceProvider =
        DoubleCheck.provider(
            AppModule_ProvidePremiumModeCacheServiceFactory.create(builder.appModule));
    this.provideBillingManagerProvider =
        DoubleCheck.provider(AppModule_ProvideBillingManagerFactory.create(builder.appModule));
    this.providePremiumModeRepositoryProvider =
        DoubleCheck.provider(
            AppModule_ProvidePremiumModeRepositoryFactory.create(
                builder.appModule,
                providePremiumModeCacheServiceProvider,
                provideBillingManagerProvider));
    this.provideTipsRepositoryProvider =
        DoubleCheck.provider(AppModule_ProvideTipsRepositoryFactory.create(builder.appModule));
    this.provideSettingsRepositoryProvider =
        DoubleCheck.provider(AppModule_ProvideSettingsRepositoryFactory.create(builder.appModule));
    // Not wrapped in DoubleCheck, so this component keeps no single use case of its own; only the
    // repository beneath it is cached.
    this.premiumModeUseCaseProvider =
        PremiumModeUseCase_Factory.create(providePremiumModeRepositoryProvider);
    this.newSettingsVMProvider =
        NewSettingsVM_Factory.create(provideSettingsRepositoryProvider, premiumModeUseCaseProvider);
  }

  @Override
  public PremiumModeRepositoryContract exposePremiumModeRepository() {
    return providePremiumModeRepositoryProvider.get();
  }

  @Override
  public PremiumModeCacheContract exposePremiumModeCacheService() {
    return providePremiumModeCacheServiceProvider.get();
  }

  @Override
  public BillingsManagerContract exposeBillingsManager() {
    return provideBillingManagerProvider.get();
  }

  @Override
  public TipsRepositoryContract exposeTipsRepository() {
    return provideTipsRepositoryProvider.get();
  }

  @Override
  public SettingsRepositoryImpl exposeSettingsRepository() {
    return provideSettingsRepositoryProvider.get();
  }

  @Override
  public ViewModelProvider.Factory exposeVMFactory() {
    return getDaggerViewModelFactory();
  }

  private static final class Builder implements AppComponent.Builder {
    private AppModule appModule;

    private Application bindApplicationInstance;

    @Override
    public AppComponent build() {
      // Within this class only build assigns appModule, so a fresh AppModule is created when none
      // is set. The Application has no default, and build throws IllegalStateException without it.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (bindApplicationInstance == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    @Override
    public Builder bindApplicationInstance(Application application) {
      // A null argument fails here with NullPointerException, so build's check catches only a
      // builder on which this method was never called.
      this.bindApplicationInstance = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
