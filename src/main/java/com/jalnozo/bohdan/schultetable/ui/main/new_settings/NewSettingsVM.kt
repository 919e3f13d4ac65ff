/*
 * Holds the state of the settings screen and passes each chosen setting straight to
 * SettingsRepositoryImpl, without validating or caching it. When it is created, it subscribes to
 * the premium-mode state and exposes through isPremiumUser whether that state is ACTIVE.
 */
package com.jalnozo.bohdan.schultetable.ui.main.new_settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenrinex.data.repository.SettingsRepositoryImpl
import com.zenrinex.domain.models.PremiumModeStateEnum
import com.zenrinex.domain.usecases.PremiumModeUseCase

import javax.inject.Inject

class NewSettingsVM @Inject constructor(
        val settingsRepository: SettingsRepositoryImpl,
        premiumModeUseCase: PremiumModeUseCase
) : ViewModel() {

    val isChecked = MutableLiveData<Boolean>()

    val isPremiumUser = MutableLiveData<Boolean>()

    init {
        // Any emitted state other than ACTIVE sets isPremiumUser to false, and so does any error.
        // Assigning value requires both callbacks to run on the main thread.
        premiumModeUseCase
                .getPremiumModeState()
                .subscribe(
                        { premiumModeState -> isPremiumUser.value = premiumModeState == PremiumModeStateEnum.ACTIVE },
                        {
                            it.printStackTrace()
                            isPremiumUser.value = false
                        })
    }


    fun updateGridSize(size: Int) {
        settingsRepository.updateGridSize(size)
    }

    fun updateItemSize(itemSize: Float) {
        settingsRepository.updateItemSize(itemSize)
    }

    fun updateItemValueColorEnabled(isEnabled: Boolean) {
        settingsRepository.updateItemValueColor(isEnabled)
    }

    fun updateItemBackgroundColorEnabled(isEnabled: Boolean) {
        settingsRepository.updateItemBackgroundColor(isEnabled)
    }
}
