/*
 * Injects an InfoPremiumVM directly into the viewModel field of InfoPremiumActivity, taking it
 * from a stored Provider on every injectMembers call.
 */
package com.jalnozo.bohdan.schultetable.ui.main.premium;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoPremiumActivity_MembersInjector implements MembersInjector<InfoPremiumActivity> {
  private final Provider<InfoPremiumVM> viewModelProvider;

  public InfoPremiumActivity_MembersInjector(Provider<InfoPremiumVM> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<InfoPremiumActivity> create(
      Provider<InfoPremiumVM> viewModelProvider) {
    return new InfoPremiumActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(InfoPremiumActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(InfoPremiumActivity instance, InfoPremiumVM viewModel) {
    // This is a plain assignment from another class, so viewModel must stay non-private and
    // visible in this package; any earlier value is overwritten.
    instance.viewModel = viewModel;
  }
}
