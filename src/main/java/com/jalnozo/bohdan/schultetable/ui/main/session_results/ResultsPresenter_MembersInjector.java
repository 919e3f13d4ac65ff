/*
 * Sets a ResultsPresenter's tipsUseCase field to a TipsUseCase taken from the supplied Provider.
 */
package com.jalnozo.bohdan.schultetable.ui.main.session_results;

import com.zenrinex.domain.usecases.TipsUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResultsPresenter_MembersInjector implements MembersInjector<ResultsPresenter> {
  private final Provider<TipsUseCase> tipsUseCaseProvider;

  public ResultsPresenter_MembersInjector(Provider<TipsUseCase> tipsUseCaseProvider) {
    this.tipsUseCaseProvider = tipsUseCaseProvider;
  }

  public static MembersInjector<ResultsPresenter> create(Provider<TipsUseCase> tipsUseCaseProvider) {
    return new ResultsPresenter_MembersInjector(tipsUseCaseProvider);
  }

  @Override
  public void injectMembers(ResultsPresenter instance) {
    // Each injection calls get() again. Whether it returns a shared instance depends on the
    // provider.
    injectTipsUseCase(instance, tipsUseCaseProvider.get());
  }

  /**
   * Assigns the field directly, so it works on an instance created elsewhere.
   */
  public static void injectTipsUseCase(ResultsPresenter instance, TipsUseCase tipsUseCase) {
    instance.tipsUseCase = tipsUseCase;
  }
}
