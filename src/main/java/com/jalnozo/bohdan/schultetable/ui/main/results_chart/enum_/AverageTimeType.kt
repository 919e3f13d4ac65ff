/*
 * Names the ways chart average times can be grouped, each tied to a stored string.
 */
package com.jalnozo.bohdan.schultetable.ui.main.results_chart.enum_

enum class AverageTimeType(val value: String) {
    PER_DAY("av_time_per_day"),
    PER_MONTH("av_time_per_month"),
    NOT_DEFINED("av_time_not_defined")
}
