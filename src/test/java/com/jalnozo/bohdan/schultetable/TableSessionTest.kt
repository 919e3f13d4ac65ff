/*
 * Plays Schulte-table sessions on the main screen under Robolectric and checks the dealt values,
 * the next expected value, the timer and the row stored in session_results_table. launch writes
 * settings into Hawk before starting the app, so the first table is built from them. The helpers
 * read cells from the table view's GridLayout and tap them with a synthetic touch pair. After each
 * action the tests call waitFor, passing a plain true where nothing needs to be awaited.
 * finishedRow ties the stored result to the time shown in the result dialog, and the tests count
 * stored rows to show that only finished sessions are saved.
 */
package com.jalnozo.bohdan.schultetable

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.test.platform.app.InstrumentationRegistry
import com.jalnozo.bohdan.schultetable.grid.redesign.ZenrinexTableType
import com.jalnozo.bohdan.schultetable.mvvmshultetable.grid.redesign.NewZenrinexTableView
import com.jalnozo.bohdan.schultetable.ui.main.MainActivity
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenBlackWithRedModeEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenLiteralModeEvent
import com.jalnozo.bohdan.schultetable.ui.main.zenrinex_table_fragment.ZenrinexTableFragment
import com.orhanobut.hawk.Hawk
import com.zenrinex.data.repository.SettingsRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.jalnozo.bohdan.schultetable.LaunchTest.Companion.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Table sessions on the main screen: playing, modes, options and the stored result. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TableSessionTest {

    /**
     * Set by launch, which every test must call first, since all helpers read through it.
     */
    private lateinit var main: MainActivity

    /** Stores the settings in Hawk as the settings screen does, then starts the app from its launcher. */
    private fun launch(vararg settings: Pair<String, Any>) {
        // Written before launchApp so the table built at start reads these values.
        settings.forEach { Hawk.put(it.first, it.second) }
        main = LaunchTest.launchApp()
    }


    private fun table() = main.findViewById<NewZenrinexTableView>(R.id.zenrinex_table_view)
    /**
     * Null once the stub view has left the table during play; the tests assert exactly that with
     * assertNull.
     */
    private fun stubText() = table().findViewById<TextView>(R.id.tap_to_start_description)?.text?.toString()
    private fun tapStub() {
        (table().findViewById<View>(R.id.tap_to_start_description).parent as View).performClick()
        waitFor { true }
    }
    /**
     * gridLayout!! throws if the table has no grid yet, so this works only after the stub has been
     * tapped.
     */
    private fun items() = table().gridLayout!!.let { grid -> (0 until grid.childCount).map { grid.getChildAt(it) } }
    private fun View.value() = findViewById<TextView>(R.id.txtItemValue).text.toString()
    private fun values() = items().map { it.value() }
    private fun tap(value: String) {
        val item = items().first { it.value() == value }
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down then an up at (1, 1), in the item's own coordinates, make one tap inside the
            // cell; each event is recycled after dispatch.
            val event = MotionEvent.obtain(0, 0, action, 1f, 1f, 0)
            item.dispatchTouchEvent(event)
            event.recycle()
        }
        waitFor { true }
    }
    private fun next() = main.findViewById<TextView>(R.id.next_search_value).text.toString()
    /**
     * The timer text is read as minutes:seconds:milliseconds, for example "0:01:250" gives (0 × 60
     * + 1) × 1000 + 250 = 1250; the destructuring needs at least three parts.
     */
    private fun millis(): Long = main.findViewById<TextView>(R.id.session_time).text.split(":")
        .let { (m, s, ms) -> (m.toLong() * 60 + s.toLong()) * 1000 + ms.toLong() }

    /** Rows of session_results_table: time, type, size, shuffle, untouchable, hide found. */
    private fun rows(): List<List<String>> = ZenrinexApp.getAppDatabase().openHelper.readableDatabase
        .query("SELECT result_time_sec, table_type, table_size, is_shuffle_on_touch, is_untouchable_mode, " +
                "is_hide_element_after_finding_enabled FROM session_results_table ORDER BY id")
        .use { c -> List(c.count) { c.moveToNext(); (0 until c.columnCount).map { c.getString(it) } } }

    /** Waits for the stored row and checks that the result dialog shows its time. */
    private fun finishedRow(count: Int): List<String> {
        waitFor { rows().size == count }
        val row = rows().last()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val message = dialog.findViewById<TextView>(android.R.id.message).text.toString().trim()
        // For "Time: 2 seconds 45 milliseconds" the groups are "2" and "45", giving 2045; for
        // "Time: 850 milliseconds" the seconds group is empty, is read as 0, and the result is
        // 850.
        val shown = Regex("Time: (?:(\\d+) seconds?)? ?(?:(\\d+) milliseconds?)?").matchEntire(message)!!.groupValues
        assertTrue(row[0].toLong() > 0)
        assertEquals(row[0].toLong(), shown[1].ifEmpty { "0" }.toLong() * 1000 + shown[2].ifEmpty { "0" }.toLong())
        // Dismissing the dialog must bring the stub back to "Tap to start".
        dialog.dismiss()
        assertEquals("Tap to start", stubText())
        return row
    }

    @Test
    fun classicalSessionIgnoresWrongTapAndStoresOneResult() {
        launch(SettingsRepositoryImpl.GRID_SIZE to 3)
        assertEquals("Tap to start", stubText())
        tapStub()
        assertNull(stubText())
        val dealt = values()
        // The dealt values must be exactly 1 to 9, and their dealt order must not be sorted.
        assertEquals((1..9).map { "$it" }, dealt.sortedBy { it.toInt() })
        assertNotEquals((1..9).map { "$it" }, dealt)
        assertEquals("1", next())

        tap("2") // wrong value: nothing changes
        assertEquals("1", next())
        assertEquals(dealt, values())
        tap("1")
        // Real time must pass after the first correct tap before the timer can show more than
        // zero.
        Thread.sleep(30)
        waitFor { millis() > 0 }
        LaunchTest.screenshot(main, "table-session.png")
        for (v in 2..9) {
            assertEquals("$v", next())
            tap("$v")
        }
        // drop(1) removes the time, leaving type, size 3, and 0 for each of shuffle, untouchable
        // and hide found.
        assertEquals(listOf("table_type_classical", "3", "0", "0", "0"), finishedRow(1).drop(1))
        assertEquals("", next())
    }

    @Test
    fun pauseKeepsGridAndTimeAndRefreshRestarts() {
        launch() // default grid size 5
        tapStub()
        assertEquals(25, items().size)
        tap("1"); tap("2")
        val dealt = values()
        Thread.sleep(100)
        // Pausing at least 100 ms after the timer started is why the paused time must be at least
        // 90.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
        Thread.sleep(50)
        waitFor { true }
        assertEquals("Paused. Tap to continue", stubText())
        // The cover is opaque: the paused grid can't be read.
        assertEquals(255, ((table().findViewById<View>(R.id.tap_to_start_description).parent as View).background as ColorDrawable).alpha)
        val paused = millis()
        assertTrue(paused >= 90)
        Thread.sleep(200)
        waitFor { true }
        // The timer must stay frozen through 200 ms of pause.
        assertEquals(paused, millis())

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        tapStub()
        assertNull(stubText())
        assertEquals(dealt, values())
        // 1 and 2 were found before the pause, so play resumes at 3 with the same layout.
        assertEquals("3", next())
        assertTrue(millis() >= paused)
        waitFor { millis() > paused }
        tap("3")
        assertEquals("4", next())

        // Refresh must discard the session: the stub returns, the next value is empty, the timer
        // restarts below the paused value, and no row is stored.
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_refresh_table, 0)
        waitFor { true }
        assertEquals("Tap to start", stubText())
        assertEquals("", next())
        tapStub()
        assertEquals("1", next())
        assertTrue(millis() < paused)
        assertEquals(0, rows().size)
    }

    @Test
    fun literalAndBlackWithRedSessionsFollowTheMode() {
        launch(SettingsRepositoryImpl.GRID_SIZE to 4, SettingsRepositoryImpl.ITEM_VALUE_COLOR to true)
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)

        // The mode changes through an event on the activity bus, and the toolbar title follows it.
        main.activityBus.post(OpenLiteralModeEvent())
        waitFor { true }
        assertEquals(main.getString(R.string.title_literal_table), toolbar.title)
        tapStub()
        val letters = ('A'..'P').map { "$it" }
        // A 4x4 grid holds 16 cells, lettered A to P.
        assertEquals(letters, values().sorted())
        // Multicolour values only: the backgrounds keep the normal colour.
        val normal = ContextCompat.getColor(main, R.color.classical_background_normal)
        items().forEach { assertEquals(normal, (it.findViewById<TextView>(R.id.txtItemValue).background as ColorDrawable).color) }
        tap("B") // wrong letter
        assertEquals("A", next())
        letters.forEach { assertEquals(it, next()); tap(it) }
        assertEquals(listOf("table_type_literal", "4"), finishedRow(1).subList(1, 3))

        main.activityBus.post(OpenBlackWithRedModeEvent())
        waitFor { true }
        assertEquals(main.getString(R.string.title_black_with_red_table), toolbar.title)
        tapStub()
        // Every black-with-red cell must have either the red or the black background.
        val colours = listOf(R.color.black_with_red_red_color, android.R.color.black).map { ContextCompat.getColor(main, it) }
        items().forEach {
            val colour = (it.findViewById<TextView>(R.id.txtItemValue).background as ColorDrawable).color
            assertTrue(colour in colours)
        }
        (1..16).forEach { tap("$it") }
        assertEquals(listOf("table_type_black_with_red", "4"), finishedRow(2).subList(1, 3))

        // Once the screen is destroyed, its bus no longer reaches the table.
        val presenter = (main.supportFragmentManager.findFragmentByTag(MainActivity.Constants.ZENRINEX_TABLE_FRAGMENT_TAG)
                as ZenrinexTableFragment).zenrinexTablePresenter
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnStop(main); callActivityOnDestroy(main) }
        main.activityBus.post(OpenLiteralModeEvent())
        // The literal-mode event posted after destroy must leave the table in black-with-red mode.
        assertEquals(ZenrinexTableType.BLACK_WITH_RED, presenter.getZenrinexTableType())
    }

    @Test
    fun shuffleHideFoundAndUntouchableNextButton() {
        launch(SettingsRepositoryImpl.GRID_SIZE to 3, SettingsRepositoryImpl.SHUFFLE_ON_TOUCH to true,
            SettingsRepositoryImpl.HIDE_ELEMENT_AFTER_FINDING to true)
        tapStub()
        var dealt = values()
        // A wrong tap must not trigger a re-deal, even with shuffle on.
        tap("5") // wrong: no re-deal
        assertEquals(dealt, values())
        for (v in 1..8) {
            tap("$v")
            assertNotEquals(dealt, values())
            dealt = values()
            // After finding v, only the cells with values above v stay visible.
            items().forEach { assertEquals(it.value().toInt() > v, it.visibility == View.VISIBLE) }
        }
        tap("9")
        // drop(3) leaves shuffle 1, untouchable 0 and hide found 1.
        assertEquals(listOf("1", "0", "1"), finishedRow(1).drop(3))

        val settings = ZenrinexApp.getInstance().appComponent.exposeSettingsRepository()
        settings.updateShuffleOnTouch(false)
        settings.updateUntouchableMode(true)
        // The settings change through the repository, and postUpdateSettingsEvent lets the main
        // screen pick them up without a relaunch.
        main.postUpdateSettingsEvent()
        waitFor { true }
        tapStub()
        val buttonNext = main.findViewById<View>(R.id.btn_next)
        assertEquals(View.VISIBLE, buttonNext.visibility)
        for (v in 1..9) {
            assertEquals("$v", next())
            buttonNext.performClick()
            waitFor { true }
            // Values passed with Next are hidden too.
            if (v < 9) items().forEach { assertEquals(it.value().toInt() > v, it.visibility == View.VISIBLE) }
        }
        // The second session is stored with shuffle 0, untouchable 1 and hide found 1.
        assertEquals(listOf("0", "1", "1"), finishedRow(2).drop(3))
    }
}
