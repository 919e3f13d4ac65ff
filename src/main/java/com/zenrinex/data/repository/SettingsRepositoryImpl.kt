/*
 * Keeps each game and display setting both in Hawk storage and in a MutableLiveData field, so
 * choices survive restarts and reach observers at once. The constructor loads every stored value
 * into its LiveData, falling back to a fixed default when nothing is saved. Each update or set
 * method then writes the new value to Hawk first and publishes it to the LiveData second. The
 * companion constants are the storage keys, and the fields and methods are reachable only on this
 * class because the contract it implements declares nothing.
 */
package com.zenrinex.data.repository

import androidx.lifecycle.MutableLiveData
import com.orhanobut.hawk.Hawk
import com.zenrinex.domain.repository_contract.SettingsRepositoryContract

class SettingsRepositoryImpl : SettingsRepositoryContract {

    /**
     * Hawk storage keys; renaming one orphans values already saved under the old key, and that
     * setting falls back to its default.
     */
    companion object SettingsConsts {
        const val GRID_SIZE = "grid_size_key"
        const val ITEM_SIZE = "item_value_size"
        const val SHUFFLE_ON_TOUCH = "is_shuffle_on_touch_key"
        const val ITEM_VALUE_COLOR = "item_value_color"
        const val ITEM_BACKGROUND_COLOR = "item_background_color"

        const val DISPLAY_TIME = "display_timer"
        const val DISPLAY_TIME_MILLISECONDS = "display_time_milliseconds"
        const val UNTOUCHABLE_MODE = "is_untouchable_key"

        const val CLICK_VIBRATION = "is_vibration_enabled_key"
        const val CLICK_SOUND = "is_sound_enabled_key"
        const val HIDE_ELEMENT_AFTER_FINDING = "hide_element_after_finding"

        const val ITEM_ROTATION_ANIMATION = "item_rotation_animation"
        const val ITEM_ZOOM_ANIMATION = "item_zoom_animation"
        const val ITEM_FADING_ANIMATION = "item_fading_animation"
    }

    /**
     * Observers read settings from these fields; each holds a value from the moment init finishes,
     * since init assigns every one of them.
     */
    val gridSize = MutableLiveData<Int>()
    val itemSize = MutableLiveData<Float>()
    val shuffleOnTouch = MutableLiveData<Boolean>()
    val itemValueColorEnabled = MutableLiveData<Boolean>()
    val itemBackgroundColorEnabled = MutableLiveData<Boolean>()
    val displayTime = MutableLiveData<Boolean>()
    val displayTimeMilliseconds = MutableLiveData<Boolean>()
    val untouchableMode = MutableLiveData<Boolean>()
    val clickSound = MutableLiveData<Boolean>()
    val clickVibration = MutableLiveData<Boolean>()
    val hideElementAfterFinding = MutableLiveData<Boolean>()
    val itemRotateAnimation = MutableLiveData<Boolean>()
    val itemZoomAnimation = MutableLiveData<Boolean>()
    val itemFadeAnimation = MutableLiveData<Boolean>()

    /**
     * Assigning through value is allowed by LiveData only on the main thread, so the repository
     * must be constructed there. Defaults are grid size 5, item size 1.0, timer and milliseconds
     * display on, click sound and vibration on, and every other flag off.
     */
    init {
        // Hawk returns the second argument when the key holds nothing, so a fresh install yields
        // gridSize 5.
        gridSize.value = Hawk.get(GRID_SIZE, 5)
        itemSize.value = Hawk.get(ITEM_SIZE, 1.0f)
        shuffleOnTouch.value = Hawk.get(SHUFFLE_ON_TOUCH, false)
        itemValueColorEnabled.value = Hawk.get(ITEM_VALUE_COLOR, false)
        itemBackgroundColorEnabled.value = Hawk.get(ITEM_BACKGROUND_COLOR, false)
        displayTime.value = Hawk.get(DISPLAY_TIME, true)
        displayTimeMilliseconds.value = Hawk.get(DISPLAY_TIME_MILLISECONDS, true)
        untouchableMode.value = Hawk.get(UNTOUCHABLE_MODE, false)
        clickSound.value = Hawk.get(CLICK_SOUND, true)
        clickVibration.value = Hawk.get(CLICK_VIBRATION, true)
        hideElementAfterFinding.value = Hawk.get(HIDE_ELEMENT_AFTER_FINDING, false)
        itemRotateAnimation.value = Hawk.get(ITEM_ROTATION_ANIMATION, false)
        itemZoomAnimation.value = Hawk.get(ITEM_ZOOM_ANIMATION, false)
        itemFadeAnimation.value = Hawk.get(ITEM_FADING_ANIMATION, false)
    }

    /**
     * Persists before publishing, so an observer reacting to the new value finds Hawk already
     * updated; no range check is made on the size.
     */
    fun updateGridSize(newGridSize: Int) {
        Hawk.put(GRID_SIZE, newGridSize)
        gridSize.value = newGridSize
    }

    /**
     * Any Float is stored as given, including zero or negative values.
     */
    fun updateItemSize(itemSize: Float) {
        Hawk.put(ITEM_SIZE, itemSize)
        this.itemSize.value = itemSize
    }

    fun updateShuffleOnTouch(isEnabled: Boolean) {
        Hawk.put(SHUFFLE_ON_TOUCH, isEnabled)
        shuffleOnTouch.value = isEnabled
    }

    fun updateItemValueColor(isEnabled: Boolean) {
        Hawk.put(ITEM_VALUE_COLOR, isEnabled)
        itemValueColorEnabled.value = isEnabled
    }

    fun updateItemBackgroundColor(isEnabled: Boolean) {
        Hawk.put(ITEM_BACKGROUND_COLOR, isEnabled)
        itemBackgroundColorEnabled.value = isEnabled
    }

    /**
     * Called off the main thread, the value assignment would throw after Hawk had already saved,
     * leaving storage and LiveData out of step.
     */
    fun updateDisplayTime(isEnabled: Boolean) {
        Hawk.put(DISPLAY_TIME, isEnabled)
        displayTime.value = isEnabled
    }

    fun updateDisplayTimerMilliseconds(isEnabled: Boolean) {
        Hawk.put(DISPLAY_TIME_MILLISECONDS, isEnabled)
        displayTimeMilliseconds.value = isEnabled
    }

    fun updateHideAfterFinding(isEnabled: Boolean) {
        Hawk.put(HIDE_ELEMENT_AFTER_FINDING, isEnabled)
        hideElementAfterFinding.value = isEnabled
    }

    fun updateClickSound(isEnabled: Boolean) {
        Hawk.put(CLICK_SOUND, isEnabled)
        clickSound.value = isEnabled
    }

    fun updateClickVibration(isEnabled: Boolean) {
        Hawk.put(CLICK_VIBRATION, isEnabled)
        clickVibration.value = isEnabled
    }

    /**
     * As for every setting, the key is read from Hawk only in init, so writes to it that bypass
     * these methods stay invisible to observers until a new instance is built.
     */
    fun updateUntouchableMode(isEnabled: Boolean) {
        Hawk.put(UNTOUCHABLE_MODE, isEnabled)
        untouchableMode.value = isEnabled
    }

    /* Animation settings */

    fun setItemRotationAnimation(isEnabled: Boolean) {
        // The three animation flags are independent; enabling one does not clear the others, so
        // several can be on at once.
        Hawk.put(ITEM_ROTATION_ANIMATION, isEnabled)
        itemRotateAnimation.value = isEnabled
    }

    fun setItemZoomAnimation(isEnabled: Boolean) {
        Hawk.put(ITEM_ZOOM_ANIMATION, isEnabled)
        itemZoomAnimation.value = isEnabled
    }

    fun setItemFadingAnimation(isEnabled: Boolean) {
        Hawk.put(ITEM_FADING_ANIMATION, isEnabled)
        itemFadeAnimation.value = isEnabled
    }
}
