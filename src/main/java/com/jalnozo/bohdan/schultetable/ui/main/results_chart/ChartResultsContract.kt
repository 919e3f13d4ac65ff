/*
 * Defines the view and presenter pair for the chart screen. The view sends user actions out as a
 * PublishSubject and takes settings and result data through setters. The presenter pushes stored
 * settings into it and reloads results on request.
 */
package com.jalnozo.bohdan.schultetable.ui.main.results_chart

import androidcomponents.jalnozo.com.androidcomponents.room.SessionResultEntity

import com.jalnozo.bohdan.schultetable.ui.main.results_chart.enum_.AverageTimeType
import com.jalnozo.bohdan.schultetable.ui.main.results_chart.enum_.ChartLineType

import io.reactivex.subjects.PublishSubject

interface ChartResultsContract {

    interface View {

        /**
         * A PublishSubject does not replay, so actions emitted before the presenter subscribes are
         * not delivered to it.
         */
        fun getActionsObservable(): PublishSubject<ChartResultsView.Actions>

        fun showProgress(show: Boolean)

        fun setPickedChartColor(color: Int)

        fun setTimeLabelForPointSelected(selected: Boolean)

        fun setDisplayShadowSelected(selected: Boolean)

        fun setDisplayNamesForAxesSelected(selected: Boolean)

        fun setData(sessionsList: ArrayList<SessionResultEntity>)

        fun setAverageTimeType(value: AverageTimeType)

        fun setChartLineType(value: ChartLineType)

        /**
         * The presenter passes a lambda here that forwards to its own settings callback.
         */
        fun openChartSettingsAction(callback: () -> Unit)
    }

    interface Presenter {

        fun updateSettings()

        fun loadAllResults()

        fun initActions()
    }
}
