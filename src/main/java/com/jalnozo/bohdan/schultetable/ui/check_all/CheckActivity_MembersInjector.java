/*
 * Fills the premiumModeUseCase field of a CheckActivity from a Provider stored at construction.
 * injectMembers asks the provider for one value per call and hands it to the static
 * injectPremiumModeUseCase, which only assigns the field.
 */
package com.jalnozo.bohdan.schultetable.ui.check_all;

import com.zenrinex.domain.usecases.PremiumModeUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckActivity_MembersInjector implements MembersInjector<CheckActivity> {

    private final Provider<PremiumModeUseCase> premiumModeUseCaseProvider;

    public CheckActivity_MembersInjector(
            Provider<PremiumModeUseCase> premiumModeUseCaseProvider) {
        this.premiumModeUseCaseProvider = premiumModeUseCaseProvider;
    }

    public static MembersInjector<CheckActivity> create(
            Provider<PremiumModeUseCase> premiumModeUseCaseProvider) {
        return new CheckActivity_MembersInjector(premiumModeUseCaseProvider);
    }

    @Override
    public void injectMembers(CheckActivity instance) {
        injectPremiumModeUseCase(instance, premiumModeUseCaseProvider.get());
    }

    /**
     * Static so that code already holding a PremiumModeUseCase can set the field without a
     * provider; the field must be visible from this package.
     */
    public static void injectPremiumModeUseCase(CheckActivity instance,
            PremiumModeUseCase premiumModeUseCase) {
        instance.premiumModeUseCase = premiumModeUseCase;
    }
}
