/*
 * Defines the app-wide singleton Dagger graph built from AppModule and the ViewModel modules, and
 * exposes selected bindings to dependent components.
 */
package com.jalnozo.bohdan.schultetable.di

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import com.zenrinex.data.repository.SettingsRepositoryImpl
import com.zenrinex.domain.cache_contact.PremiumModeCacheContract
import com.zenrinex.domain.repository_contract.PremiumModeRepositoryContract
import com.zenrinex.domain.repository_contract.TipsRepositoryContract
import com.zenrinex.domain.services.BillingsManagerContract
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Component(modules = [AppModule::class, VMFactoryModule::class, VMModule::class])
@Singleton
interface AppComponent {

    /**
     * bindApplicationInstance must be called before build, since the graph needs the Application
     * to provide the app Context.
     */
    @Component.Builder
    interface Builder {
        fun build(): AppComponent

        @BindsInstance
        fun bindApplicationInstance(app: Application): Builder

    }

    /**
     * A dependent component sees only the bindings exposed by methods like these, such as the
     * repositories UseCasesComponent consumes.
     */
    fun exposePremiumModeRepository(): PremiumModeRepositoryContract
    fun exposePremiumModeCacheService(): PremiumModeCacheContract
    fun exposeBillingsManager(): BillingsManagerContract
    fun exposeTipsRepository(): TipsRepositoryContract
    fun exposeSettingsRepository(): SettingsRepositoryImpl
    fun exposeVMFactory(): ViewModelProvider.Factory
}
