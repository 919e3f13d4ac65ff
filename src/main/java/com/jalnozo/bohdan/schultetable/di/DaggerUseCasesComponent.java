/*
 * Builds the injection graph for screens and presenters on top of an AppComponent. The Builder
 * requires that component and defaults the UseCasesModule; initialize then wires adapter providers
 * that call AppComponent's expose methods. Use cases, view models and the table presenter come
 * from UseCasesModule factories wrapped in DoubleCheck, so each is created at most once per
 * component instance and shared by everything injected from it. Each inject overload forwards to a
 * private helper that hands those cached objects to the target's MembersInjector.
 */
package com.jalnozo.bohdan.schultetable.di;

import com.jalnozo.bohdan.schultetable.grid.redesign.NewZenrinexTablePresenter;
import com.jalnozo.bohdan.schultetable.ui.check_all.CheckActivity;
import com.jalnozo.bohdan.schultetable.ui.check_all.CheckActivity_MembersInjector;
import com.jalnozo.bohdan.schultetable.ui.main.MainActivityPresenter;
import com.jalnozo.bohdan.schultetable.ui.main.MainActivityPresenter_MembersInjector;
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.SlideDrawerMenu;
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.SlideDrawerMenu_MembersInjector;
import com.jalnozo.bohdan.schultetable.ui.main.new_settings.NewSettingsActivity;
import com.jalnozo.bohdan.schultetable.ui.main.new_settings.NewSettingsActivity_MembersInjector;
import com.jalnozo.bohdan.schultetable.ui.main.new_settings.NewSettingsVM;
import com.jalnozo.bohdan.schultetable.ui.main.premium.InfoPremiumActivity;
import com.jalnozo.bohdan.schultetable.ui.main.premium.InfoPremiumActivity_MembersInjector;
import com.jalnozo.bohdan.schultetable.ui.main.premium.InfoPremiumVM;
import com.jalnozo.bohdan.schultetable.ui.main.zenrinex_table_fragment.ZenrinexTableFragment;
import com.jalnozo.bohdan.schultetable.ui.main.zenrinex_table_fragment.ZenrinexTableFragment_MembersInjector;
import com.jalnozo.bohdan.schultetable.ui.main.session_results.ResultsPresenter;
import com.jalnozo.bohdan.schultetable.ui.main.session_results.ResultsPresenter_MembersInjector;
import com.zenrinex.data.repository.SettingsRepositoryImpl;
import com.zenrinex.domain.repository_contract.PremiumModeRepositoryContract;
import com.zenrinex.domain.repository_contract.TipsRepositoryContract;
import com.zenrinex.domain.usecases.PremiumModeUseCase;
import com.zenrinex.domain.usecases.TipsUseCase;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerUseCasesComponent implements UseCasesComponent {
  /**
   * Adapter provider: each get asks the AppComponent again, so any caching is whatever that
   * component applies.
   */
  private Provider<PremiumModeRepositoryContract> exposePremiumModeRepositoryProvider;

  /**
   * Cached PremiumModeUseCase: CheckActivity, MainActivityPresenter and SlideDrawerMenu receive
   * it, and InfoPremiumVM and NewSettingsVM are built from it.
   */
  private Provider<PremiumModeUseCase> providePremiumModeUseCaseProvider;

  private Provider<InfoPremiumVM> provideInfoPremiumVMProvider;

  private Provider<TipsRepositoryContract> exposeTipsRepositoryProvider;

  private Provider<TipsUseCase> provideTipsUseCaseProvider;

  /**
   * Kept for the two injections that call component methods directly rather than through an
   * adapter provider.
   */
  private AppComponent appComponent;

  private Provider<SettingsRepositoryImpl> exposeSettingsRepositoryProvider;

  private Provider<NewZenrinexTablePresenter> provideZenrinexTableFramentPresenterProvider;

  private Provider<NewSettingsVM> provideNewSettingsVMProvider;

  private DaggerUseCasesComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Order matters: each factory captures the provider fields as they stand when create runs.
    // Every adapter and upstream use-case provider must therefore be assigned before the factory
    // that takes it, or that factory would hold null.
    this.exposePremiumModeRepositoryProvider =
        new com_jalnozo_bohdan_schultetable_di_AppComponent_exposePremiumModeRepository(
            builder.appComponent);
    this.providePremiumModeUseCaseProvider =
        DoubleCheck.provider(
            UseCasesModule_ProvidePremiumModeUseCaseFactory.create(
                builder.useCasesModule, exposePremiumModeRepositoryProvider));
    this.provideInfoPremiumVMProvider =
        DoubleCheck.provider(
            UseCasesModule_ProvideInfoPremiumVMFactory.create(
                builder.useCasesModule, providePremiumModeUseCaseProvider));
    this.exposeTipsRepositoryProvider =
        new com_jalnozo_bohdan_schultetable_di_AppComponent_exposeTipsRepository(
            builder.appComponent);
    this.provideTipsUseCaseProvider =
        DoubleCheck.provider(
            UseCasesModule_ProvideTipsUseCaseFactory.create(
                builder.useCasesModule, exposeTipsRepositoryProvider));
    // Read only later by the inject helpers, so its position among these assignments does not
    // affect wiring.
    this.appComponent = builder.appComponent;
    this.exposeSettingsRepositoryProvider =
        new com_jalnozo_bohdan_schultetable_di_AppComponent_exposeSettingsRepository(
            builder.appComponent);
    this.provideZenrinexTableFramentPresenterProvider =
        DoubleCheck.provider(
            UseCasesModule_ProvideZenrinexTableFramentPresenterFactory.create(
                builder.useCasesModule, exposeSettingsRepositoryProvider));
    // Reuses the cached premium-mode use case also given to InfoPremiumVM, so both view models
    // share one use-case instance.
    this.provideNewSettingsVMProvider =
        DoubleCheck.provider(
            UseCasesModule_ProvideNewSettingsVMFactory.create(
                builder.useCasesModule,
                exposeSettingsRepositoryProvider,
                providePremiumModeUseCaseProvider));
  }

  @Override
  public void inject(CheckActivity checkActivity) {
    // The helper returns its argument, and inject discards it because the caller already holds
    // that object.
    injectCheckActivity(checkActivity);
  }

  @Override
  public void inject(InfoPremiumActivity infoPremiumActivity) {
    injectInfoPremiumActivity(infoPremiumActivity);
  }

  @Override
  public void inject(MainActivityPresenter mainActivityPresenter) {
    injectMainActivityPresenter(mainActivityPresenter);
  }

  @Override
  public void inject(SlideDrawerMenu slideDrawerMenu) {
    injectSlideDrawerMenu(slideDrawerMenu);
  }

  @Override
  public void inject(ResultsPresenter resultsPresenter) {
    injectResultsPresenter(resultsPresenter);
  }

  @Override
  public void inject(ZenrinexTableFragment zenrinexTableFragment) {
    injectZenrinexTableFragment(zenrinexTableFragment);
  }

  @Override
  public void inject(NewSettingsActivity newSettingsActivity) {
    injectNewSettingsActivity(newSettingsActivity);
  }

  /**
   * Returns the same presenter on every call for this component instance. ZenrinexTableFragment is
   * injected with that same presenter.
   */
  @Override
  public NewZenrinexTablePresenter provideShulteTablePresenter() {
    return provideZenrinexTableFramentPresenterProvider.get();
  }

  @Override
  public NewSettingsVM provideSettingsVM() {
    // Returns the cached view model, built on the first call. It comes from a different provider
    // than the NewSettingsVM behind the factory that NewSettingsActivity receives from
    // AppComponent.
    return provideNewSettingsVMProvider.get();
  }

  private CheckActivity injectCheckActivity(CheckActivity instance) {
    // The first get builds the use case, and through the adapter fetches the premium-mode
    // repository from AppComponent; later calls reuse it.
    CheckActivity_MembersInjector.injectPremiumModeUseCase(
        instance, providePremiumModeUseCaseProvider.get());
    return instance;
  }

  private InfoPremiumActivity injectInfoPremiumActivity(InfoPremiumActivity instance) {
    // The first call builds InfoPremiumVM from the shared use case. Every later
    // InfoPremiumActivity injected from this component receives that same view-model object.
    InfoPremiumActivity_MembersInjector.injectViewModel(instance, provideInfoPremiumVMProvider.get());
    return instance;
  }

  private MainActivityPresenter injectMainActivityPresenter(MainActivityPresenter instance) {
    MainActivityPresenter_MembersInjector.injectPremiumModeUseCase(
        instance, providePremiumModeUseCaseProvider.get());
    MainActivityPresenter_MembersInjector.injectTipsUseCase(instance, provideTipsUseCaseProvider.get());
    // Bypasses exposeSettingsRepositoryProvider and calls AppComponent directly, with the same
    // null check. With DaggerAppComponent both routes return its single cached repository.
    MainActivityPresenter_MembersInjector.injectSettingsRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.exposeSettingsRepository(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SlideDrawerMenu injectSlideDrawerMenu(SlideDrawerMenu instance) {
    SlideDrawerMenu_MembersInjector.injectPremiumModeUseCase(
        instance, providePremiumModeUseCaseProvider.get());
    return instance;
  }

  private ResultsPresenter injectResultsPresenter(ResultsPresenter instance) {
    // Receives the same TipsUseCase instance as MainActivityPresenter, since both read the cached
    // provider.
    ResultsPresenter_MembersInjector.injectTipsUseCase(instance, provideTipsUseCaseProvider.get());
    return instance;
  }

  private ZenrinexTableFragment injectZenrinexTableFragment(ZenrinexTableFragment instance) {
    // Whichever comes first, this call or provideShulteTablePresenter, builds the presenter from
    // the settings repository fetched through the adapter.
    ZenrinexTableFragment_MembersInjector.injectZenrinexTablePresenter(
        instance, provideZenrinexTableFramentPresenterProvider.get());
    return instance;
  }

  private NewSettingsActivity injectNewSettingsActivity(NewSettingsActivity instance) {
    // The activity receives a factory, not a view model. With DaggerAppComponent each call yields
    // a new DaggerViewModelFactory that can resolve only NewSettingsVM.
    NewSettingsActivity_MembersInjector.injectViewModelFactory(
        instance,
        Preconditions.checkNotNull(
            appComponent.exposeVMFactory(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private UseCasesModule useCasesModule;

    private Builder() {}

    public UseCasesComponent build() {
      // Setting useCasesModule is optional, but appComponent has no default: build throws
      // IllegalStateException without it.
      if (useCasesModule == null) {
        this.useCasesModule = new UseCasesModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerUseCasesComponent(this);
    }

    public Builder useCasesModule(UseCasesModule useCasesModule) {
      // Each setter rejects null at once with NullPointerException and returns this for chaining.
      this.useCasesModule = Preconditions.checkNotNull(useCasesModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Bridges an AppComponent method into a Provider so module factories can depend on it. Get calls
   * the component on every call and throws NullPointerException on a null result.
   */
  private static class com_jalnozo_bohdan_schultetable_di_AppComponent_exposeSettingsRepository
      implements Provider<SettingsRepositoryImpl> {
    private final AppComponent appComponent;

    com_jalnozo_bohdan_schultetable_di_AppComponent_exposeSettingsRepository(
        AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SettingsRepositoryImpl get() {
      return Preconditions.checkNotNull(
          appComponent.exposeSettingsRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The same bridge for the tips repository; it fetches from AppComponent on each get.
   */
  private static class com_jalnozo_bohdan_schultetable_di_AppComponent_exposeTipsRepository
      implements Provider<TipsRepositoryContract> {
    private final AppComponent appComponent;

    com_jalnozo_bohdan_schultetable_di_AppComponent_exposeTipsRepository(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TipsRepositoryContract get() {
      return Preconditions.checkNotNull(
          appComponent.exposeTipsRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The same bridge for the premium-mode repository, which feeds the premium-mode use-case
   * factory.
   */
  private static class com_jalnozo_bohdan_schultetable_di_AppComponent_exposePremiumModeRepository
      implements Provider<PremiumModeRepositoryContract> {
    private final AppComponent appComponent;

    com_jalnozo_bohdan_schultetable_di_AppComponent_exposePremiumModeRepository(
        AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PremiumModeRepositoryContract get() {
      return Preconditions.checkNotNull(
          appComponent.exposePremiumModeRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
