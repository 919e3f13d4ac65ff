/*
 * Moves chart settings between ChartSettingsHolder and the view, and then into Hawk. On
 * construction it fills the view from the holder. saveAll reads the view's current values and
 * writes each one under its Consts.ChartSettingsPrefs key.
 */
package com.jalnozo.bohdan.schultetable.ui.main.results_chart.chart_settings

import com.orhanobut.hawk.Hawk
import com.jalnozo.bohdan.schultetable.Consts
import com.jalnozo.bohdan.schultetable.ui.main.results_chart.holder.ChartSettingsHolder
import com.squareup.otto.Bus

class ChartSettingsPresenter(
    private val view: ChartSettingsContract.View,
    private val eventBus: Bus
) : ChartSettingsContract.Presenter {

    /**
     * The activity assigns this after construction, so it is only read later, when the view fires
     * its back action.
     */
    lateinit var backActionCallback: () -> Unit

    init {
        // The lambda defers reading the lateinit callback until a click happens; passing
        // backActionCallback directly here would read it before the activity has assigned it.
        view.onBackAction { backActionCallback() }
        initValues()
    }

    private fun initValues() {
        view.isTimeLabelForPointSelected = ChartSettingsHolder.isShowLabelsForPoint
        view.isDisplayShadowSelected = ChartSettingsHolder.isShowShadowForLine
        view.isDisplayNamesForAxesSelected = ChartSettingsHolder.isShowAxesNames
        view.setPickedChartColor(ChartSettingsHolder.chartLineColor)
        view.chartLineType = ChartSettingsHolder.chartLineType
        view.averageTimeType = ChartSettingsHolder.averageTimeType
    }

    override fun saveAll() {
        Hawk.put(Consts.ChartSettingsPrefs.SHOW_POINT_LABELS, view.isTimeLabelForPointSelected)
        Hawk.put(Consts.ChartSettingsPrefs.DISPLAY_LINE_SHADOW, view.isDisplayShadowSelected)
        Hawk.put(Consts.ChartSettingsPrefs.DISPLAY_AXES_FOR_NAME, view.isDisplayNamesForAxesSelected)
        Hawk.put(Consts.ChartSettingsPrefs.CHART_LINE_COLOR, view.pickedLineColor)
        // The enums are stored by their value field, not as enum objects.
        Hawk.put(Consts.ChartSettingsPrefs.CHART_LINE_TYPE, view.chartLineType.value)
        Hawk.put(Consts.ChartSettingsPrefs.AVERAGE_TIME_TYPE, view.averageTimeType.value)
    }
}
