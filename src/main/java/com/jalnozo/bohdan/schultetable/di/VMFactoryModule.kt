/*
 * Binds DaggerViewModelFactory as the ViewModelProvider.Factory, so asking the graph for the
 * factory interface yields it with its injected map.
 */
package com.jalnozo.bohdan.schultetable.di

import androidx.lifecycle.ViewModelProvider
import com.jalnozo.bohdan.schultetable.base.viewmodel.DaggerViewModelFactory
import dagger.Binds
import dagger.Module

@Module
abstract class VMFactoryModule {

    @Binds
    abstract fun bindViewModelFactory(viewModelFactory: DaggerViewModelFactory): ViewModelProvider.Factory

}
