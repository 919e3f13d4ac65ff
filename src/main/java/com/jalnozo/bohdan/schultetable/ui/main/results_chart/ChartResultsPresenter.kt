/*
 * Drives the chart screen. Construction pushes the saved chart settings into the view, starts
 * loading results and subscribes to view actions. A load turns FilterResultsHolder values into
 * query arguments and asks DataBaseHelper for the sessions. Depending on ChartSettingsHolder it
 * may collapse them into per-day or per-month averages before handing them to the view. Back and
 * rotate actions go to the activity and the event bus. The settings action goes through
 * openChartSettingsCallback, which the owner must assign after construction.
 */
package com.jalnozo.bohdan.schultetable.ui.main.results_chart

import androidcomponents.jalnozo.com.androidcomponents.room.SessionResultEntity

import com.jalnozo.bohdan.schultetable.base.BaseActivity
import com.jalnozo.bohdan.schultetable.data.room.holders.FilterResultsHolder
import com.jalnozo.bohdan.schultetable.services.database.DataBaseHelper
import com.jalnozo.bohdan.schultetable.services.utils.DateAndTimeUtils
import com.jalnozo.bohdan.schultetable.ui.main.results_chart.enum_.AverageTimeType
import com.jalnozo.bohdan.schultetable.ui.main.results_chart.holder.ChartSettingsHolder
import com.squareup.otto.Bus

import io.reactivex.functions.Consumer

import timber.log.Timber

class ChartResultsPresenter(private val activity: BaseActivity,
                            private val view: ChartResultsContract.View,
                            private val eventBus: Bus)
    : ChartResultsContract.Presenter {

    /**
     * The owning activity assigns this after construction. It is read only when the view's
     * settings action fires.
     */
    lateinit var openChartSettingsCallback: () -> Unit

    /**
     * The same list object is handed to view.setData on every load and is refilled in place.
     */
    private val sessionResultsList = ArrayList<SessionResultEntity>()

    /**
     * Settings are pushed first, so the view has the averaging and line types before any data
     * arrives.
     */
    init {
        updateSettings()
        loadAllResults()
        initActions()
    }

    override fun updateSettings() {
        view.setTimeLabelForPointSelected(ChartSettingsHolder.isShowLabelsForPoint)
        view.setDisplayShadowSelected(ChartSettingsHolder.isShowShadowForLine)
        view.setDisplayNamesForAxesSelected(ChartSettingsHolder.isShowAxesNames)
        view.setPickedChartColor(ChartSettingsHolder.chartLineColor)
        view.setAverageTimeType(ChartSettingsHolder.averageTimeType)
        view.setChartLineType(ChartSettingsHolder.chartLineType)
    }

    override fun initActions() {
        view.getActionsObservable().subscribe(object : Consumer<ChartResultsView.Actions?> {
            override fun accept(actions: ChartResultsView.Actions?) {
                actions?.let {
                    when (it) {
                        // Any action not listed falls into the empty else branch and is ignored.
                        ChartResultsView.Actions.ON_BACK_ICON_ACTION -> activity.onBackPressed()
                        ChartResultsView.Actions.CHANGE_ROTATION_ACTION -> eventBus.post(ChartResultsActivity.ChangeRotationEvent())
                        else -> {
                        }
                    }
                }
            }
        })

        view.openChartSettingsAction {
            openChartSettingsCallback.invoke()
        }
    }

    override fun loadAllResults() {
        // Clearing first keeps a reload, such as after settings change, from appending to old
        // points.
        sessionResultsList.clear()

        view.showProgress(true)

        // The filter period becomes a start date string, which is empty for all time, and the
        // table filter key becomes a table-type key.
        DataBaseHelper.getSessionResultsList(
                getFormattedTableType(),
                FilterResultsHolder.getTableSize(),
                FilterResultsHolder.isMulticolorEnabled(),
                FilterResultsHolder.isShuffleOnTheTouchEnabled(),
                FilterResultsHolder.isUntouchableModeEnabled(),
                getFormattedStartPeriodDate(),
                false
        ).subscribe(Consumer {
            // Progress is hidden on both success and error.
            view.showProgress(false)

            sessionResultsList.addAll(filterResults(it))

            view.setData(sessionResultsList)
        }, Consumer {
            // On error the failure is only printed. The list stays empty from the clear above, and
            // setData is not called.
            view.showProgress(false)
            it.printStackTrace()
        })
    }

    // Groups consecutive results by day or month and replaces each group with its average time
    private fun filterResults(resultsList: ArrayList<SessionResultEntity>?): Collection<SessionResultEntity> {
        val filteredList = ArrayList<SessionResultEntity>()

        // For PER_DAY or PER_MONTH, results are grouped into runs. NOT_DEFINED passes them through
        // unchanged. Any other type returns an empty list.
        if (ChartSettingsHolder.averageTimeType == AverageTimeType.PER_DAY
                || ChartSettingsHolder.averageTimeType == AverageTimeType.PER_MONTH) {

            val isAveragePerDay = ChartSettingsHolder.averageTimeType == AverageTimeType.PER_DAY

            // This holds the previous entry of the current run. Each entry is compared with the
            // one before it, not with the run's first entry.
            var lastStaff: SessionResultEntity? = null
            // The sum is a Long, so the average uses integer division and truncates. For example,
            // 10, 11 and 13 seconds give 34 / 3 = 11.
            var resultsSumPerDay: Long = 0
            var resultsCount = 0
            val averageResultsList = ArrayList<SessionResultEntity>()

            resultsList?.forEach {
                if (lastStaff == null) {

                    resultsSumPerDay += it.resultsTimeSeconds
                    resultsCount++

                    if (resultsList.size == 1) {
                        val average = (resultsSumPerDay / resultsCount)

                        Timber.d("Average per day -> $average")

                        val staff = SessionResultEntity()

                        staff.timestamp = it.timestamp
                        staff.resultsTimeSeconds = average

                        averageResultsList.add(staff)
                    }
                    lastStaff = it

                } else {

                    // Per day, take A (day 1, 20 s), B (day 1, 30 s) and C (day 2, 40 s). B joins
                    // A's run: sum 50, count 2. C breaks the run, so 25 is emitted and a new run
                    // starts with C.
                    val isTheSameTime = if (isAveragePerDay) {
                        DateAndTimeUtils.isOneDay(lastStaff!!.timestamp, it.timestamp)
                    } else {
                        DateAndTimeUtils.isOneMonth(lastStaff!!.timestamp, it.timestamp)
                    }

                    if(isTheSameTime == true){

                        resultsSumPerDay += it.resultsTimeSeconds
                        resultsCount++

                        if (resultsList.indexOf(it) == resultsList.lastIndex) {
                            val average = (resultsSumPerDay / resultsCount)

                            Timber.d("Average per day -> $average")

                            val staff = SessionResultEntity()

                            staff.timestamp = it.timestamp
                            staff.resultsTimeSeconds = average

                            averageResultsList.add(staff)
                        }

                        lastStaff = it

                    } else {

                        // The run has ended, so the previous run is flushed, stamped with its last
                        // entry's timestamp. The current entry then starts a new run with sum and
                        // count reset to it alone.
                        val average = (resultsSumPerDay / resultsCount)

                        Timber.d("Average per day -> $average")

                        val staff = SessionResultEntity()

                        staff.timestamp = lastStaff!!.timestamp
                        staff.resultsTimeSeconds = average

                        averageResultsList.add(staff)

                        lastStaff = it

                        resultsSumPerDay = it.resultsTimeSeconds
                        resultsCount = 1

                        // If the run-breaking entry is also the last one, it forms its own
                        // one-entry run. In the example above, C emits 40 with its own timestamp.
                        if (resultsList.indexOf(it) == resultsList.lastIndex) {
                            val average = (resultsSumPerDay / resultsCount)

                            Timber.d("Average per day -> $average")

                            val staff = SessionResultEntity()

                            staff.timestamp = it.timestamp
                            staff.resultsTimeSeconds = average

                            averageResultsList.add(staff)
                        }
                    }
                }
            }

            filteredList.addAll(averageResultsList)
        }

        if (ChartSettingsHolder.averageTimeType == AverageTimeType.NOT_DEFINED) {
            // This branch needs a non-null list because of the non-null assertion. The grouping
            // branch treats a null list as empty.
            filteredList.addAll(resultsList!!)
        }

        return filteredList
    }

    /**
     * The all-time key and any unrecognised key both give an empty string.
     */
    private fun getFormattedStartPeriodDate(): String {
        return when (FilterResultsHolder.getFilterPeriodType()) {
            "filter_last_7_days" -> DateAndTimeUtils.getLast7DaysStartDate()
            "filter_last_1_month" -> DateAndTimeUtils.getLastMonthStartDate()
            "filter_last_6_month" -> DateAndTimeUtils.getLast6MonthStartDate()
            "filter_last_1_year" -> DateAndTimeUtils.getLastYearStartDate()
            "filter_all_time" -> ""
            else -> ""
        }
    }

    /**
     * Maps filter keys to table-type keys. An unrecognised key falls back to the classical type.
     */
    private fun getFormattedTableType(): String {
        return when (FilterResultsHolder.getTableType()) {
            "filter_classical_table" -> "table_type_classical"
            "filter_black_with_red_table" -> "table_type_black_with_red"
            "filter_literal_table" -> "table_type_literal"
            else -> "table_type_classical"
        }
    }

}
