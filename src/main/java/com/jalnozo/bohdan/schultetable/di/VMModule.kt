/*
 * Puts a NewSettingsVM provider into the ViewModel map under its class key, letting
 * DaggerViewModelFactory create it when that class is requested.
 */
package com.jalnozo.bohdan.schultetable.di

import androidx.lifecycle.ViewModel
import com.jalnozo.bohdan.schultetable.base.viewmodel.ViewModelKey
import com.jalnozo.bohdan.schultetable.ui.main.new_settings.NewSettingsVM
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class VMModule {

    @ViewModelKey(NewSettingsVM::class)
    @IntoMap
    @Binds
    abstract fun bindNewSettingsVM(settingsVM: NewSettingsVM): ViewModel

}
