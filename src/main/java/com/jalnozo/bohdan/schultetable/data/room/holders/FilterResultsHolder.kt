/*
 * Stores the results-screen filter choices in Hawk key-value storage, each behind a setter and a
 * getter that falls back to a default when nothing was saved. Table types and period types are
 * plain strings drawn from the constants below, and the setters do not check that a value is one
 * of them. Hawk must be initialised before any of these calls.
 */
package com.jalnozo.bohdan.schultetable.data.room.holders

import com.orhanobut.hawk.Hawk

object FilterResultsHolder {
    /**
     * These strings are the stored keys, so changing one leaves values saved under the old text
     * unread.
     */
    object Keys {
        const val FILTER_TABLE_TYPE = "filter_table_type"
        const val FILTER_GRID_SIZE = "filter_grid_size"
        const val FILTER_MULTICOLOR = "filter_multicilor"
        const val FILTER_SHUFFLE = "filter_shuffle_on_the_touch"
        const val FILTER_UNTOUCHABLE_MODE = ""
        const val FILTER_PERIOD_TYPE = "filter_period_type"
    }


    const val FILTER_BLACK_WITH_RED_TABLE = "filter_black_with_red_table"
    const val FILTER_LITERAL_TABLE = "filter_literal_table"
    const val FILTER_CLASSICAL_TABLE = "filter_classical_table"

    const val FILTER_PERIOD_TYPE_ALL_TIME = "filter_all_time"
    const val FILTER_PERIOD_TYPE_LAST_YEAR = "filter_last_1_year"
    const val FILTER_PERIOD_TYPE_LAST_6_MONTH = "filter_last_6_month"
    const val FILTER_PERIOD_TYPE_LAST_1_MONTH = "filter_last_1_month"
    const val FILTER_PERIOD_TYPE_LAST_7_DAYS = "filter_last_7_days"


    fun setTableType(type: String) {
        Hawk.put(Keys.FILTER_TABLE_TYPE, type)
    }

    fun getTableType(): String {
        // Defaults to the classical table type until a type has been saved.
        return Hawk.get(Keys.FILTER_TABLE_TYPE, FILTER_CLASSICAL_TABLE)
    }


    fun setTableSize(size: Int) {
        Hawk.put(Keys.FILTER_GRID_SIZE, size)
    }

    fun getTableSize(): Int {
        // Defaults to 5 when no size has been saved.
        return Hawk.get(Keys.FILTER_GRID_SIZE, 5)
    }


    fun setMulticolor(multicolor: Boolean) {
        Hawk.put(Keys.FILTER_MULTICOLOR, multicolor)
    }

    fun isMulticolorEnabled(): Boolean {
        return Hawk.get(Keys.FILTER_MULTICOLOR, false)
    }


    fun setShuffleOnTheTouch(shuffle: Boolean) {
        Hawk.put(Keys.FILTER_SHUFFLE, shuffle)
    }

    fun isShuffleOnTheTouchEnabled(): Boolean {
        return Hawk.get(Keys.FILTER_SHUFFLE, false)
    }

    fun setUntouchableMode(untouchable: Boolean) {
        Hawk.put(Keys.FILTER_UNTOUCHABLE_MODE, untouchable)
    }

    fun isUntouchableModeEnabled(): Boolean {
        return Hawk.get(Keys.FILTER_UNTOUCHABLE_MODE, false)
    }


    /*
    Filter Period functions
     */
    fun setFilterPeriodType(periodType: String) {
        Hawk.put(Keys.FILTER_PERIOD_TYPE, periodType)
    }

    fun getFilterPeriodType(): String {
        // Defaults to the all-time period when none has been saved.
        return Hawk.get(Keys.FILTER_PERIOD_TYPE, FILTER_PERIOD_TYPE_ALL_TIME)
    }

}
