/*
 * Declares the view and presenter pair for chart settings: the view exposes each setting as a
 * property that the presenter fills on start and reads back when saving.
 */
package com.jalnozo.bohdan.schultetable.ui.main.results_chart.chart_settings

import com.jalnozo.bohdan.schultetable.ui.main.results_chart.enum_.AverageTimeType
import com.jalnozo.bohdan.schultetable.ui.main.results_chart.enum_.ChartLineType

interface ChartSettingsContract {

    interface View {
        /**
         * Stores the action that the view runs on toolbar navigation or on its menu item.
         */
        fun onBackAction(backActionCallback: () -> Unit)

        // all values initialization and storing:
        var isTimeLabelForPointSelected: Boolean
        var isDisplayShadowSelected: Boolean
        var isDisplayNamesForAxesSelected: Boolean
        /**
         * This is read-only; the presenter writes the colour through setPickedChartColor.
         */
        val pickedLineColor: Int
        var chartLineType: ChartLineType
        var averageTimeType: AverageTimeType

        fun setPickedChartColor(color: Int)
    }

    interface Presenter {
        fun saveAll()
    }
}
