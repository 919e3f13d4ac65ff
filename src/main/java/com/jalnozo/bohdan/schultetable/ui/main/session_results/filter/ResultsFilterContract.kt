/*
 * Declares the two sides of the results filter screen: View has a getter and a setter for each
 * filter option, using string keys, an Int grid size and Booleans, while Presenter has one setup
 * hook.
 */
package com.jalnozo.bohdan.schultetable.ui.main.session_results.filter

interface ResultsFilterContract {
    interface View {
        fun getTableType(): String
        fun getPeriodType(): String
        fun getGridSize(): Int
        fun isMulticolor(): Boolean
        fun isShuffleOnTheTouch(): Boolean
        fun isUntouchableMode(): Boolean

        fun setTableType(type: String)
        fun setGridSize(gridSize: Int)
        fun setMulticolor(multicolor: Boolean)
        fun setShuffleOnTheTouch(shuffle: Boolean)
        fun setUntouchableMode(untouchable: Boolean)
        fun setFilterPeriodType(type: String)
    }

    interface Presenter {
        fun initActions()
    }
}
