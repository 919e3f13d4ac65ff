/*
 * Defines the per-screen Dagger component that builds presenters and ViewModels and injects fields
 * into screens. It depends on AppComponent and sees only the bindings AppComponent exposes.
 */
package com.jalnozo.bohdan.schultetable.di

import com.braderia.conductormvp.di.PerScreen
import com.jalnozo.bohdan.schultetable.grid.redesign.NewZenrinexTablePresenter
import com.jalnozo.bohdan.schultetable.ui.check_all.CheckActivity
import com.jalnozo.bohdan.schultetable.ui.main.MainActivityPresenter
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.SlideDrawerMenu
import com.jalnozo.bohdan.schultetable.ui.main.new_settings.NewSettingsActivity
import com.jalnozo.bohdan.schultetable.ui.main.new_settings.NewSettingsVM
import com.jalnozo.bohdan.schultetable.ui.main.premium.InfoPremiumActivity
import com.jalnozo.bohdan.schultetable.ui.main.zenrinex_table_fragment.ZenrinexTableFragment
import com.jalnozo.bohdan.schultetable.ui.main.session_results.ResultsPresenter
import dagger.Component

/**
 * PerScreen-scoped bindings are cached per instance of this component, so each instance gets its
 * own use cases and ViewModels.
 */
@PerScreen
@Component(dependencies = [(AppComponent::class)], modules = [(UseCasesModule::class)])
interface UseCasesComponent {

    fun provideShulteTablePresenter(): NewZenrinexTablePresenter
    fun provideSettingsVM(): NewSettingsVM


    fun inject(activity: InfoPremiumActivity)
    fun inject(activity: NewSettingsActivity)
    fun inject(fragment: ZenrinexTableFragment)
    fun inject(activity: CheckActivity)
    fun inject(drawer: SlideDrawerMenu)
    fun inject(presenter: ResultsPresenter)
    fun inject(presenter: MainActivityPresenter)
}
