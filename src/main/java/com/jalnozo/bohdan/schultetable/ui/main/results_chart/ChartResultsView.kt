/*
 * Draws session results as a single line chart and sends toolbar actions to subscribers through a
 * PublishSubject. The setters only store display settings, and setData reads them while it builds
 * the line and axes, so they must be called before setData. A setting changed later shows only
 * after setData runs again. setData records each point's session in an identity map, so tapping a
 * point can open that session's details, but only when the average type is NOT_DEFINED.
 * showProgress swaps the content container and the progress bar.
 */
package com.jalnozo.bohdan.schultetable.ui.main.results_chart

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidcomponents.jalnozo.com.androidcomponents.room.SessionResultEntity

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.services.utils.DateAndTimeUtils
import com.jalnozo.bohdan.schultetable.services.utils.Tools
import com.jalnozo.bohdan.schultetable.ui.main.results_chart.enum_.AverageTimeType
import java.util.IdentityHashMap
import com.jalnozo.bohdan.schultetable.ui.main.results_chart.enum_.ChartLineType

import io.reactivex.subjects.PublishSubject

import lecho.lib.hellocharts.gesture.ContainerScrollType
import lecho.lib.hellocharts.gesture.ZoomType
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.Viewport
import lecho.lib.hellocharts.view.LineChartView

import timber.log.Timber

/**
 * Keeps only the root view and looks up each widget by id every time one is used.
 */
class ChartResultsView(
        private val context: Context,
        private val view: View) : ChartResultsContract.View {
    private var colorForChartLine                   = Color.RED
    /**
     * Null means the setting has not been set yet, and setData then falls back: shadow on, point
     * labels off, axis names off, and a cubic line.
     */
    private var chartLineType: ChartLineType?          = null
    private var averageTimeType: AverageTimeType?   = null
    private var isShowLabelForPoint: Boolean?      = null
    private var isShowShadowForLine: Boolean?      = null
    /**
     * A PublishSubject delivers only the actions emitted after a subscriber subscribes; earlier
     * clicks are not replayed.
     */
    private val actionsObservable: PublishSubject<Actions> = PublishSubject.create()
    // hellocharts 1.5.8's PointValue has no tag, so each point's session is kept here.
    private val sessionsOfPoints = IdentityHashMap<PointValue, SessionResultEntity>()
    private var isShowAxesNames: Boolean?           = null

    init {
        view.findViewById<LineChartView>(R.id.chart_view).apply {
            isInteractive = true
            zoomType = ZoomType.HORIZONTAL_AND_VERTICAL
            setContainerScrollEnabled(true, ContainerScrollType.VERTICAL)
            // With automatic viewport calculation off, setData must set the maximum and current
            // viewports itself, or the data would not be framed.
            isViewportCalculationEnabled = false

            setOnValueTouchListener(object : LineChartOnValueSelectListener {
                override fun onValueDeselected() {}

                override fun onValueSelected(lineIndex: Int, pointIndex: Int, value: PointValue?) {
                    // A null averageTimeType also blocks the dialog, because only an explicit
                    // NOT_DEFINED passes this check.
                    if (averageTimeType == AverageTimeType.NOT_DEFINED) {
                        showPointDetailsDialog(value)
                    } else {
                        Timber.d("Forbidden to open point details dialog")
                    }
                }
            })
        }

        initToolbar()
    }

    private fun initToolbar() {
        // If the layout has no toolbar, the safe call skips all menu and navigation setup.
        view.findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->

            toolbar.inflateMenu(R.menu.menu_charts_activity)
            toolbar.setOnMenuItemClickListener { menuItem ->
                if (menuItem?.itemId == R.id.item_change_rotation) {
                    actionsObservable.onNext(Actions.CHANGE_ROTATION_ACTION)
                }
                // Returning true marks every menu click as handled, including clicks on items
                // other than rotation.
                true
            }
            toolbar.apply {
                setNavigationIcon(R.drawable.ic_back_white_24dp)
                navigationIcon!!.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
                title = this.context.getString(R.string.title_results_chart)
                setNavigationOnClickListener {
                    actionsObservable.onNext(Actions.ON_BACK_ICON_ACTION)
                }
            }
        }
    }

    /**
     * Only registers the click listener, so the callback runs on each tap, and a second call
     * replaces the earlier listener.
     */
    override fun openChartSettingsAction(callback: () -> Unit) {
        view.findViewById<FloatingActionButton>(R.id.open_chart_settings).setOnClickListener {
            callback()
        }
    }

    override fun getActionsObservable(): PublishSubject<Actions> = actionsObservable

    /**
     * INVISIBLE keeps the container's space in the layout while loading, and the progress bar is
     * removed with GONE once loading ends.
     */
    override fun showProgress(show: Boolean) = if (show) {
        view.findViewById<LinearLayout>(R.id.main_view_container).visibility = View.INVISIBLE
        view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
    } else {
        view.findViewById<LinearLayout>(R.id.main_view_container).visibility = View.VISIBLE
        view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
    }

    override fun setData(sessionsList: ArrayList<SessionResultEntity>) {
        val lines = LineChartData()
        // With an empty list, maxVal stays 0, so the viewport spans 0 to 1 on X and 0 to 0 on Y,
        // and the Y loop adds only the "0" label.
        var maxVal = 0.0f
        val valuesList: ArrayList<PointValue> = ArrayList()
        var bottomRowLabelVal: String?
        val line = Line(valuesList).apply {
            setColor(colorForChartLine)
            setFilled(isShowShadowForLine ?: true)
            setHasLabels(isShowLabelForPoint ?: false)
            // hellocharts 1.5.8 has no gradient to transparent: a fainter area (alpha 32, default 64) is the nearest effect.
            setAreaTransparency(if (isShowShadowForLine ?: true) 32 else 64)
            setPointColor(colorForChartLine)
            // Any value other than LINEAR, null included, draws a cubic line.
            setCubic(chartLineType != ChartLineType.LINEAR)
        }

        val linesList = ArrayList<Line>()
        linesList.add(line)
        lines.setLines(linesList)

        val axisX = Axis().apply {

            setTextColor(context.resources.getColor(R.color.color_dark_gray))
            setHasLines(true)
        }

        val axisY = Axis().apply {
            setTextColor(context.resources.getColor(R.color.color_dark_gray))
            setHasLines(true)
        }

        val axisValuesX: ArrayList<AxisValue> = ArrayList()
        val axisValuesY = ArrayList<AxisValue>()

        var prevLabel = ""
        for (i in 0 until sessionsList.size) {
            // The stored time is divided by 1000 to give the Y value in seconds; with an integer
            // field the fraction is dropped before toFloat, so 12345 becomes 12.
            val currTimeValSecs: Float = (sessionsList[i].resultsTimeSeconds / 1000).toFloat()
            if (maxVal < currTimeValSecs) {
                maxVal = currTimeValSecs
            }

            // A null type also gets day-and-month labels, and only PER_MONTH switches to month
            // names.
            if (averageTimeType != AverageTimeType.PER_MONTH) {
                bottomRowLabelVal = DateAndTimeUtils.getFormattedDayAndMonth(DateAndTimeUtils.getTimeOfDayStart(sessionsList[i].timestamp))
            } else {
                bottomRowLabelVal = DateAndTimeUtils.getFormattedMonthName(DateAndTimeUtils.getTimeOfDayStart(sessionsList[i].timestamp))
            }

            // Repeated labels are blanked, so labels A, A, B along the X axis become A, "", B, and
            // each day or month is named once.
            if (prevLabel == bottomRowLabelVal) {
                bottomRowLabelVal = ""
            } else {
                prevLabel = bottomRowLabelVal
            }

            // Points start at X = 1, leaving X = 0 free as a left margin that matches
            // viewPort.left.
            axisValuesX.add(AxisValue((i + 1).toFloat()).setLabel(bottomRowLabelVal))
            PointValue((i + 1).toFloat(), currTimeValSecs).apply {
                setLabel(DateAndTimeUtils.getFormattedLabelForChartPoint(sessionsList[i].resultsTimeSeconds))
                // Entries are never removed, so each call to setData adds entries for its new
                // point objects while the older ones stay in the map.
                sessionsOfPoints[this] = sessionsList[i]
                valuesList.add(this)
            }
        }

        // The current maximum viewport is copied only as a base, and all four of its sides are
        // overwritten below.
        val viewPort = Viewport(view.findViewById<LineChartView>(R.id.chart_view).maximumViewport)
        view.findViewById<LineChartView>(R.id.chart_view).apply {
            viewPort.bottom = 0f
            // The margin is truncated to an integer before it is added: maxVal 18 gives 18 +
            // (4.5).toInt() = 22.
            viewPort.top = maxVal + (ChartConfigs.TOP_AXIX_Y_MARGIN_COEF * maxVal).toInt()

            viewPort.left = 0f
            // With 5 sessions the points sit at X 1 to 5 and the right edge is 6, one unit of
            // padding on each side.
            viewPort.right = (valuesList.size + 1).toFloat()
            this.maximumViewport = viewPort
            setCurrentViewportWithAnimation(viewPort)
        }

        // Y axis gets a time label on every fifth second only
        for (i in 0..viewPort.top.toInt()) {
            // The loop adds one axis value per whole second from 0 to the truncated top, so a top
            // of 22 gives 23 values.
            if (i == 0) {
                axisValuesY.add(AxisValue(0f).setLabel("0"))
            } else {
                if (i % 5 == 0) {
                    // i * 1000L passes milliseconds to the formatter, so with a top of 22 the
                    // labelled marks are 5, 10, 15 and 20.
                    axisValuesY.add(AxisValue(i.toFloat()).setLabel(DateAndTimeUtils.getFormattedAxisYResultTimeVal(i * 1000L)))
                } else if (i % 5 != 0) {
                    axisValuesY.add(AxisValue(i.toFloat()).setLabel(""))
                }
            }
        }

        axisX.apply {
            setName(if (isShowAxesNames ?: false) context.getString(R.string.title_date) else "")
            setValues(axisValuesX)
        }

        axisY.apply {
            setName(if (isShowAxesNames ?: false) context.getString(R.string.title_time) else "")
            setValues(axisValuesY)
        }

        lines.apply {
            axisXBottom = axisX
            axisYLeft = axisY
        }
        view.findViewById<LineChartView>(R.id.chart_view).apply {
            // The finished data, with its axes attached, is assigned before the data animation
            // starts.
            lineChartData = lines
        }
        view.findViewById<LineChartView>(R.id.chart_view).startDataAnimation()
    }

    private fun showPointDetailsDialog(pointVal: PointValue?) {
        if (pointVal != null) {
            // setData stores each point's session in sessionsOfPoints, which this cast relies on.
            val session: SessionResultEntity = sessionsOfPoints[pointVal] as SessionResultEntity

            var modeText = ""
            if (session.isShuffleOnTheTouch) modeText += "${context.resources.getString(R.string.title_shuffle_on_the_touch)}, "
            if (session.isItemValueColorEnabled) modeText += "${context.resources.getString(R.string.title_multicolor)}, "
            if (session.isUntouchableMode) modeText += "${context.resources.getString(R.string.title_untouchable_mode)}, "

            // Drops the trailing ", " left by the last flag, so "A, B, " becomes "A, B", and an
            // empty string stays empty.
            if (modeText.isNotEmpty()) modeText = modeText.substring(0, modeText.length - 2)

            val messageBuilder = java.lang.StringBuilder()
                    .append(context.resources.getString(R.string.title_date) + ": "
                            + DateAndTimeUtils.getFormattedFullDate(session.timestamp) + '\n')
                    .append(context.resources.getString(R.string.title_grid_type) + ": " + Tools.getLocalizedTableType(session.tableType) + '\n')
                    .append(context.resources.getString(R.string.pref_grid_size) + ": " + session.gridSize + " x " + session.gridSize + '\n')
                    .append(context.resources.getString(R.string.title_settings) + ": " + modeText);

            AlertDialog.Builder(context).apply {
                setTitle(DateAndTimeUtils.getFormattedLabelForChartPoint(session.resultsTimeSeconds))
                // Not cancelable, so back presses and taps outside the dialog are ignored and only
                // the OK button closes it.
                setCancelable(false)
                setMessage(messageBuilder)
                // The listener is empty, because an AlertDialog button already dismisses the
                // dialog on click.
                setPositiveButton(context.getString(R.string.title_ok)) { _, _ ->
                }
                setIcon(R.drawable.ic_info_outline_black_24dp)
                show()
            }
        }
    }

    /**
     * This setter and the four below only store the value; the chart changes only on the next
     * setData.
     */
    override fun setTimeLabelForPointSelected(selected: Boolean) {
        isShowLabelForPoint = selected
    }

    override fun setDisplayNamesForAxesSelected(selected: Boolean) {
        isShowAxesNames = selected
    }

    override fun setDisplayShadowSelected(selected: Boolean) {
        isShowShadowForLine = selected
    }

    override fun setPickedChartColor(color: Int) {
        this.colorForChartLine = color
    }

    override fun setChartLineType(value: ChartLineType) {
        this.chartLineType = value
    }

    /**
     * Unlike the other setters, this one updates the filter chip at once: PER_MONTH shows the
     * monthly title, any other value except NOT_DEFINED shows the daily title, and NOT_DEFINED
     * hides the chip.
     */
    override fun setAverageTimeType(value: AverageTimeType) {
        this.averageTimeType = value

        if (value != AverageTimeType.NOT_DEFINED) {
            view.findViewById<Chip>(R.id.chip_filter_type).visibility = View.VISIBLE
            view.findViewById<Chip>(R.id.chip_filter_type).text = context.getString(if (value == AverageTimeType.PER_MONTH) {
                R.string.title_average_results_per_month
            } else {
                R.string.title_average_per_day
            })
        } else {
            view.findViewById<Chip>(R.id.chip_filter_type).visibility = View.GONE
        }
    }

    /**
     * The margin coefficient adds a fraction of the largest time above the highest point in
     * setData.
     */
    object ChartConfigs {
        val TOP_AXIX_Y_MARGIN_COEF = 0.25f
    }

    /**
     * These are the values that the toolbar navigation and menu clicks emit on the actions
     * subject.
     */
    enum class Actions {
        ON_BACK_ICON_ACTION,
        CHANGE_ROTATION_ACTION
    }
}
