/*
 * Chart line styles, each matched to a stored string, with CUBIC used when none is stored.
 */
package com.jalnozo.bohdan.schultetable.ui.main.results_chart.enum_

enum class ChartLineType(val value: String) {
    LINEAR("line_type_linear"),
    CUBIC("line_type_cubic")//default
}
