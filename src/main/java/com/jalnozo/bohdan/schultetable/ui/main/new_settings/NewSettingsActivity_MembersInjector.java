/*
 * Sets the viewModelFactory field of a NewSettingsActivity through Dagger's MembersInjector
 * contract. The injector keeps one Provider. Each injectMembers call takes a factory from it and
 * passes that factory to the static setter, which callers can also invoke with a factory of their
 * own.
 */
package com.jalnozo.bohdan.schultetable.ui.main.new_settings;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewSettingsActivity_MembersInjector implements MembersInjector<NewSettingsActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public NewSettingsActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<NewSettingsActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new NewSettingsActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(NewSettingsActivity instance) {
    // The provider is asked anew on every call, so the activity gets whatever the provider yields
    // at injection time.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(NewSettingsActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
