/*
 * Provides the app-wide singletons: the application Context, a premium mode cache, the billing
 * manager, and the premium mode, tips and settings repositories. Because each is scoped
 * @Singleton, the premium mode repository receives the same cache and billing instances that
 * AppComponent exposes.
 */
package com.jalnozo.bohdan.schultetable.di

import android.app.Application
import android.content.Context
import com.jalnozo.bohdan.schultetable.services.billings.BillingsManager
import com.zenrinex.data.cache.PremiumModeCacheServiceImpl
import com.zenrinex.data.repository.PremiumModeRepositoryImpl
import com.zenrinex.data.repository.SettingsRepositoryImpl
import com.zenrinex.data.repository.TipsRepositoryimpl
import com.zenrinex.domain.cache_contact.PremiumModeCacheContract
import com.zenrinex.domain.repository_contract.PremiumModeRepositoryContract
import com.zenrinex.domain.repository_contract.TipsRepositoryContract
import com.zenrinex.domain.services.BillingsManagerContract
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule {

    @Provides
    @Singleton
    fun provideAppContext(application: Application): Context {
        // Hands out the application context, whose lifetime matches the singleton graph.
        return application.applicationContext
    }

    @Provides
    @Singleton
    fun providePremiumModeCacheService(): PremiumModeCacheContract {
        return PremiumModeCacheServiceImpl()
    }

    @Provides
    @Singleton
    fun provideBillingManager(): BillingsManagerContract {
        // BillingsManager is a Kotlin object, so this returns that one instance rather than
        // constructing a new one.
        return BillingsManager
    }

    @Provides
    @Singleton
    fun providePremiumModeRepository(
        premiumModeCacheService: PremiumModeCacheContract,
        billingsManager: BillingsManagerContract
    ): PremiumModeRepositoryContract {
        return PremiumModeRepositoryImpl(premiumModeCacheService, billingsManager)
    }

    @Provides
    @Singleton
    fun provideTipsRepository(): TipsRepositoryContract {
        return TipsRepositoryimpl()
    }

    @Provides
    @Singleton
    fun provideSettingsRepository(): SettingsRepositoryImpl {
        // Bound as the concrete class, so consumers must request SettingsRepositoryImpl, not an
        // interface.
        return SettingsRepositoryImpl()
    }


}
