/*
 * Sets the premiumModeUseCase field of a SlideDrawerMenu. The provider is stored at construction
 * or via create. injectMembers asks it for one value per call and passes that value to the static
 * injectPremiumModeUseCase, which callers can also use directly with a value they already have.
 */
package com.jalnozo.bohdan.schultetable.ui.main.nav_drawer;

import com.zenrinex.domain.usecases.PremiumModeUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SlideDrawerMenu_MembersInjector implements MembersInjector<SlideDrawerMenu> {

    private final Provider<PremiumModeUseCase> premiumModeUseCaseProvider;

    public SlideDrawerMenu_MembersInjector(
            Provider<PremiumModeUseCase> premiumModeUseCaseProvider) {
        this.premiumModeUseCaseProvider = premiumModeUseCaseProvider;
    }

    public static MembersInjector<SlideDrawerMenu> create(
            Provider<PremiumModeUseCase> premiumModeUseCaseProvider) {
        return new SlideDrawerMenu_MembersInjector(premiumModeUseCaseProvider);
    }

    @Override
    public void injectMembers(SlideDrawerMenu instance) {
        injectPremiumModeUseCase(instance, premiumModeUseCaseProvider.get());
    }

    public static void injectPremiumModeUseCase(SlideDrawerMenu instance,
            PremiumModeUseCase premiumModeUseCase) {
        instance.premiumModeUseCase = premiumModeUseCase;
    }
}
