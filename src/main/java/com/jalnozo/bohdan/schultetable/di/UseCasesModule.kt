/*
 * Provides the per-screen use cases, ViewModels and the table presenter for UseCasesComponent,
 * building each from repositories that AppComponent exposes.
 */
package com.jalnozo.bohdan.schultetable.di

import com.braderia.conductormvp.di.PerScreen
import com.jalnozo.bohdan.schultetable.grid.redesign.NewZenrinexTablePresenter
import com.jalnozo.bohdan.schultetable.ui.main.new_settings.NewSettingsVM
import com.jalnozo.bohdan.schultetable.ui.main.premium.InfoPremiumVM
import com.zenrinex.data.repository.SettingsRepositoryImpl
import com.zenrinex.domain.repository_contract.PremiumModeRepositoryContract
import com.zenrinex.domain.repository_contract.TipsRepositoryContract
import com.zenrinex.domain.usecases.PremiumModeUseCase
import com.zenrinex.domain.usecases.TipsUseCase
import dagger.Module
import dagger.Provides

@Module
class UseCasesModule {

    /**
     * Scoped to PerScreen, so one component instance reuses a single TipsUseCase for every
     * request.
     */
    @PerScreen
    @Provides
    fun provideTipsUseCase(repository: TipsRepositoryContract): TipsUseCase =
        TipsUseCase(repository)

    /**
     * Also PerScreen, so the premium ViewModels in one component share this use case.
     */
    @PerScreen
    @Provides
    fun providePremiumModeUseCase(repository: PremiumModeRepositoryContract): PremiumModeUseCase =
        PremiumModeUseCase(repository)


    // View Models
    @PerScreen
    @Provides
    fun provideInfoPremiumVM(usecase: PremiumModeUseCase): InfoPremiumVM =
        InfoPremiumVM(usecase)

    /**
     * The presenter is built straight from the singleton SettingsRepositoryImpl supplied through
     * AppComponent.
     */
    @PerScreen
    @Provides
    fun provideZenrinexTableFramentPresenter(settingsRepositoryImpl: SettingsRepositoryImpl): NewZenrinexTablePresenter =
        NewZenrinexTablePresenter(settingsRepositoryImpl)

    /**
     * Receives the same PremiumModeUseCase instance that other bindings in this component instance
     * get.
     */
    @PerScreen
    @Provides
    fun provideNewSettingsVM(
        settingsRepositoryImpl: SettingsRepositoryImpl,
        premiumModeUseCase: PremiumModeUseCase
    ): NewSettingsVM =
        NewSettingsVM(settingsRepositoryImpl, premiumModeUseCase)
}
