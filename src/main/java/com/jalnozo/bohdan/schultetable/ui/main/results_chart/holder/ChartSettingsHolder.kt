/*
 * Reads chart display settings from Hawk storage on every property access, so nothing is cached
 * and each read reflects the last saved value. Missing keys fall back to defaults: labels, shadow
 * and axis names on, a red line, a cubic line and no average grouping. The two enum settings are
 * stored as strings and mapped back by matching each constant's value.
 */
package com.jalnozo.bohdan.schultetable.ui.main.results_chart.holder

import android.graphics.Color
import com.orhanobut.hawk.Hawk
import com.jalnozo.bohdan.schultetable.Consts
import com.jalnozo.bohdan.schultetable.ui.main.results_chart.enum_.AverageTimeType
import com.jalnozo.bohdan.schultetable.ui.main.results_chart.enum_.ChartLineType

object ChartSettingsHolder {

    val isShowLabelsForPoint: Boolean
        get() {
            return Hawk.get<Boolean>(Consts.ChartSettingsPrefs.SHOW_POINT_LABELS) ?: true
        }

    val isShowShadowForLine: Boolean
        get() {
            return Hawk.get<Boolean>(Consts.ChartSettingsPrefs.DISPLAY_LINE_SHADOW) ?: true

        }

    val isShowAxesNames: Boolean
        get() {
            return Hawk.get<Boolean>(Consts.ChartSettingsPrefs.DISPLAY_AXES_FOR_NAME) ?: true
        }

    val chartLineColor: Int
        get() {
            return Hawk.get<Int>(Consts.ChartSettingsPrefs.CHART_LINE_COLOR) ?: Color.RED
        }

    val chartLineType: ChartLineType get() {
        val chartLineTypeName = Hawk.get<String>(Consts.ChartSettingsPrefs.CHART_LINE_TYPE) ?: return ChartLineType.CUBIC
        // A stored string that matches no constant makes first throw NoSuchElementException, and
        // averageTimeType below behaves the same way.
        return  ChartLineType.values().first { it.value == chartLineTypeName }
    }

    val averageTimeType: AverageTimeType get() {
        val averageTimeType = Hawk.get<String>(Consts.ChartSettingsPrefs.AVERAGE_TIME_TYPE) ?: return AverageTimeType.NOT_DEFINED
        return AverageTimeType.values().first { it.value == averageTimeType }
    }
}
