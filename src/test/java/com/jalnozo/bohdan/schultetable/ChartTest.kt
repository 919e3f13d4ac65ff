/*
 * Robolectric tests of the results chart. They store session results into Room on a worker thread,
 * open the activities, wait for the progress bar to go, then read the chart's line points, axis
 * labels, details dialog and settings result. Point values are result times in whole seconds.
 * averaged empties the table before each use, so its cases within one test don't mix rows.
 */
package com.jalnozo.bohdan.schultetable

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidcomponents.jalnozo.com.androidcomponents.room.SessionResultEntity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.google.android.material.chip.Chip
import com.jaredrummler.android.colorpicker.ColorPanelView
import com.jalnozo.bohdan.schultetable.services.utils.DateAndTimeUtils
import com.jalnozo.bohdan.schultetable.ui.main.results_chart.ChartResultsActivity
import com.jalnozo.bohdan.schultetable.ui.main.results_chart.chart_settings.ChartSettingsActivity
import com.jalnozo.bohdan.schultetable.ui.main.results_chart.enum_.AverageTimeType
import com.jalnozo.bohdan.schultetable.ui.main.session_results.ResultsActivity
import com.orhanobut.hawk.Hawk
import lecho.lib.hellocharts.view.LineChartView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.jalnozo.bohdan.schultetable.LaunchTest.Companion.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

/**
 * NATIVE graphics mode makes the views draw real pixels, which the screenshots need.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChartTest {

    /** Results over 5, 6 and 8 March, stored out of order; the 6 x 6 one is outside the default filter. */
    private fun storeWeek() = store(
            row(8, 12, 0, 64_000), row(5, 18, 30, 31_000, mixed = true), row(5, 9, 0, 20_000),
            row(8, 11, 0, 70_500), row(6, 10, 0, 45_000), row(7, 10, 0, 15_000, size = 6))

    @Test
    fun chartShowsStoredResultsOldestFirstAndPointDetails() {
        storeWeek()
        // Robolectric does not launch started activities itself. The chart activity is read from
        // the recorded intent and then built by open.
        val results = Robolectric.buildActivity(ResultsActivity::class.java).setup().get()
        waitFor { results.findViewById<View>(R.id.progress_bar).visibility == View.GONE }
        results.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_open_chart, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val chart = open(shadowOf(results).nextStartedActivity.component!!.className) as ChartResultsActivity

        // The points run oldest first. Day 5 at 9:00 is 20, at 18:30 is 31, day 6 is 45, and day 8
        // at 11:00 is 70 (70.5 is truncated) and at 12:00 is 64. The 6 x 6 row is filtered out.
        assertEquals(listOf(20f, 31f, 45f, 70f, 64f), points(chart).map { it.y })
        // Point 3's label splits its 70.5 seconds into 1 minute and 10 seconds.
        assertEquals("1 min\n10 sec", String(points(chart)[3].labelAsChars))
        // Only a day's first point carries a date label. Later points on the same day get an empty
        // label.
        assertEquals(listOf("05 Mar", "", "06 Mar", "08 Mar", ""),
                chartView(chart).lineChartData.axisXBottom.values.map { String(it.labelAsChars) })
        // Y-axis labels are minutes and seconds, so 65 seconds reads as 01:05.
        assertEquals("01:05", String(chartView(chart).lineChartData.axisYLeft.values.first { it.value == 65f }.labelAsChars))
        // Axis names are shown by default.
        assertEquals(listOf("Date", "Time"), chartView(chart).lineChartData.run { listOf(axisXBottom.name, axisYLeft.name) })
        // Idling one second lets the chart finish drawing before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        LaunchTest.screenshot(chart, "chart.png")

        // Point 1 is the 18:30 mixed result. Its details dialog shows the full timestamp, the grid
        // size and the two flags that mixed set.
        tap(chart, 1)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(message, message.contains("05 March 2024 18:30") && message.contains("5 x 5")
                && message.contains("Shuffle on touch, Multicolor"))

        chart.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_change_rotation, 0)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, chart.requestedOrientation)
    }

    @Test
    fun chartWithoutResultsShowsNoResultsDialog() {
        // With nothing stored, opening the chart only shows this dialog and starts no activity.
        val results = Robolectric.buildActivity(ResultsActivity::class.java).setup().get()
        waitFor { results.findViewById<View>(R.id.progress_bar).visibility == View.GONE }
        results.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_open_chart, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(results.getString(R.string.description_no_results_while_trying_to_open_chart_screen),
                dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(shadowOf(results).nextStartedActivity)
    }

    @Test
    fun averagePerDaySetInSettingsRedrawsChartWithDailyAverages() {
        storeWeek()
        val chart = open(ChartResultsActivity::class.java.name) as ChartResultsActivity
        chart.findViewById<View>(R.id.open_chart_settings).performClick()
        val request = shadowOf(chart).nextStartedActivityForResult
        val settings = Robolectric.buildActivity(ChartSettingsActivity::class.java, request.intent).setup().get()
        // The per-day option stays hidden until averaging is switched on.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.radio_btn_per_day).visibility)
        // The clicks turn on averaging, hide the axis names, switch to the straight-line chart and
        // open the colour picker.
        settings.findViewById<View>(R.id.switch_average_time).performClick()
        settings.findViewById<View>(R.id.switch_display_axes_names).performClick()
        settings.findViewById<View>(R.id.radio_btn_line_chart).performClick()
        settings.findViewById<View>(R.id.color).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = (settings.supportFragmentManager.findFragmentByTag("color-picker-dialog") as DialogFragment).dialog!!
        // This picks the sixth preset cell of the picker's grid. Its colour is later compared with
        // the line colour.
        val preset = picker.findViewById<GridView>(com.jaredrummler.android.colorpicker.R.id.gridView).getChildAt(5)
                .findViewById<ColorPanelView>(com.jaredrummler.android.colorpicker.R.id.cpv_color_panel_view)
        preset.performClick()
        picker.findViewById<View>(android.R.id.button1).performClick()
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.radio_btn_per_day).visibility)
        // Ending the drawable animations keeps toggled switches from being captured mid-animation.
        settings.window.decorView.jumpDrawablesToCurrentState()
        LaunchTest.screenshot(settings, "chart-settings.png")
        settings.onBackPressed()
        assertTrue(settings.isFinishing)
        // The settings result is delivered by hand because Robolectric does not route it back to
        // the chart.
        shadowOf(chart).receiveResult(request.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        // Three points mean the chart has reloaded with one average per day.
        waitFor { points(chart).size == 3 }

        // 5 March: (20 + 31) / 2, 6 March: 45, 8 March: (70.5 + 64) / 2, each shown in whole seconds.
        assertEquals(listOf(25f, 45f, 67f), points(chart).map { it.y })
        assertEquals(listOf("05 Mar", "06 Mar", "08 Mar"),
                chartView(chart).lineChartData.axisXBottom.values.map { String(it.labelAsChars) })
        val line = chartView(chart).lineChartData.lines[0]
        assertEquals(preset.color, line.color)
        assertFalse(line.isCubic)
        assertEquals(listOf("", ""), chartView(chart).lineChartData.run { listOf(axisXBottom.name, axisYLeft.name) })
        assertEquals(chart.getString(R.string.title_average_per_day), chart.findViewById<Chip>(R.id.chip_filter_type).text)
        // Averaged points have no single result behind them: a tap opens nothing.
        val before = ShadowDialog.getLatestDialog()
        tap(chart, 0)
        assertEquals(before, ShadowDialog.getLatestDialog())
    }

    @Test
    fun averagingGroupsConsecutiveResultsPerPeriod() {
        // One result only.
        assertEquals(listOf(42f), averaged(AverageTimeType.PER_DAY, row(5, 9, 0, 42_000)))
        // One day: all three in one point.
        assertEquals(listOf(20f), averaged(AverageTimeType.PER_DAY,
                row(5, 9, 0, 10_000), row(5, 10, 0, 20_000), row(5, 11, 0, 30_000)))
        // A new day on the last element closes the previous day and stands alone.
        assertEquals(listOf(11f, 20f), averaged(AverageTimeType.PER_DAY,
                row(5, 9, 0, 10_000), row(5, 10, 0, 13_000), row(6, 9, 0, 20_000)))
        // Per month: March's days together, then April alone.
        assertEquals(listOf(30f, 50f), averaged(AverageTimeType.PER_MONTH,
                row(5, 9, 0, 20_000), row(20, 9, 0, 40_000), row(33, 9, 0, 50_000)))
    }

    private fun averaged(type: AverageTimeType, vararg rows: SessionResultEntity): List<Float> {
        // The averaging type is written to Hawk before the activity opens, so the chart reads it
        // on load.
        Hawk.put(Consts.ChartSettingsPrefs.AVERAGE_TIME_TYPE, type.value)
        // The table is emptied first so each call sees only its own rows.
        background { ZenrinexApp.getAppDatabase().sessionResultsDao.nukeTable() }
        store(*rows)
        return points(open(ChartResultsActivity::class.java.name)).map { it.y }
    }

    private fun row(day: Int, hour: Int, minute: Int, millis: Long, mixed: Boolean = false, size: Int = 5): SessionResultEntity {
        // clear() zeroes the seconds and milliseconds. Calendar is lenient, so day 33 rolls past
        // the month's end into the next month, which is why it averages alone per month.
        val time = Calendar.getInstance().apply { clear(); set(2024, Calendar.MARCH, day, hour, minute) }
        // Positional arguments: time in milliseconds, timestamp, table type and size, then the
        // boolean flags and value size. mixed fills two of the flags, which the details dialog
        // reports as shuffle on touch and multicolor.
        return SessionResultEntity(millis, DateAndTimeUtils.getTimestampFromMillis(time.timeInMillis), "table_type_classical",
                size, mixed, false, mixed, false, 1f, false, false, false, false)
    }

    private fun store(vararg rows: SessionResultEntity) =
            background { rows.forEach { ZenrinexApp.getAppDatabase().sessionResultsDao.insertSessionResult(it) } }

    /**
     * Room rejects queries on the main thread here. join() waits, so the rows exist before any
     * activity loads them.
     */
    private fun background(work: () -> Unit) = Thread(work).apply { start(); join() }

    private fun open(className: String): Activity {
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(className) as Class<Activity>).setup().get()
        // Loading is finished once the progress bar is hidden.
        waitFor { activity.findViewById<View>(R.id.progress_bar).visibility == View.GONE }
        return activity
    }

    private fun chartView(activity: Activity) = activity.findViewById<LineChartView>(R.id.chart_view)

    private fun points(activity: Activity) = chartView(activity).lineChartData.lines[0].values

    /** Presses and releases on the point, as a finger would. */
    private fun tap(activity: Activity, index: Int) {
        // Idling first lets the chart settle, so the computator maps values with its final
        // viewport.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val chart = chartView(activity)
        val point = points(activity)[index]
        // Chart values are converted to screen pixels so the touch lands on the point.
        val x = chart.chartComputator.computeRawX(point.x)
        val y = chart.chartComputator.computeRawY(point.y)
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // Down and up at the same instant and place count as a tap on the point.
            chart.dispatchTouchEvent(MotionEvent.obtain(now, now, it, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

}
