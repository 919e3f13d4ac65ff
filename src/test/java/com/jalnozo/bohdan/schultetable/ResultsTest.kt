/*
 * Tests the results screen over seeded rows: grouping by day, deleting one result, a whole day or
 * everything, the filter form and its chips, and the access gate without premium. seed inserts six
 * results on a background thread and joins it. stamp builds timestamps relative to now, and
 * storedTimes reads the table directly, so deletions are checked in the database as well as in the
 * list. The list's adapter puts a day header before each day's results, so positions count headers
 * too. Background loading is awaited with LaunchTest's waitFor.
 */
package com.jalnozo.bohdan.schultetable

import android.app.ProgressDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.CheckBox
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidcomponents.jalnozo.com.androidcomponents.room.DBConstants
import androidcomponents.jalnozo.com.androidcomponents.room.SessionResultEntity
import com.google.android.material.chip.Chip
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.android.material.chip.ChipGroup
import com.jalnozo.bohdan.schultetable.data.room.holders.FilterResultsHolder
import com.jalnozo.bohdan.schultetable.services.AccessResultsManager
import com.jalnozo.bohdan.schultetable.services.utils.DateAndTimeUtils
import com.jalnozo.bohdan.schultetable.ui.main.MainActivity
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.MenuItemsEnum
import com.jalnozo.bohdan.schultetable.ui.main.premium.InfoPremiumActivity
import com.jalnozo.bohdan.schultetable.ui.main.session_results.ResultsActivity
import com.orhanobut.hawk.Hawk
import com.zenrinex.data.repository.TipsRepositoryimpl
import com.yarolegovich.discretescrollview.DiscreteScrollView
import org.junit.Assert.*
import com.jalnozo.bohdan.schultetable.LaunchTest.Companion.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class ResultsTest {

    /**
     * Moves back daysAgo days in the local calendar and sets the hour, with minute 0; seconds are
     * left as they are now.
     */
    private fun stamp(daysAgo: Int, hour: Int): String = Calendar.getInstance().run {
        add(Calendar.DAY_OF_YEAR, -daysAgo); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0)
        DateAndTimeUtils.getTimestampFromMillis(timeInMillis)
    }

    /** Classical 5x5: two today, one yesterday, one multicolour 20 days ago; literal 5x5 and classical 4x4. */
    private fun seed() = Thread {
        // The multicolour flag is true only for the 20-day row. Inserts run on a separate thread
        // because Room rejects queries on the main thread by default.
        fun add(ms: Long, days: Int, hour: Int, type: String = DBConstants.TABLE_TYPE_CLASSICAL, size: Int = 5) =
            ZenrinexApp.getAppDatabase().sessionResultsDao.insertSessionResult(SessionResultEntity(ms, stamp(days, hour),
                type, size, days == 20, false, false, false, 1f, false, false, false, false))
        // Classical 5x5: 30 s and 40 s today, 50 s yesterday, and 60 s 20 days ago.
        add(30_000, 0, 12); add(40_000, 0, 11); add(50_000, 1, 12); add(60_000, 20, 12)
        // A literal 5x5 two days ago and a classical 4x4 today, both outside the default filter.
        add(25_000, 2, 12, DBConstants.TABLE_TYPE_LITERAL); add(35_000, 0, 10, size = 4)
    }.run { start(); join() }

    /**
     * Returned as a set; every seeded time is distinct, so no rows merge.
     */
    private fun storedTimes(): Set<Long> = ZenrinexApp.getAppDatabase().openHelper.readableDatabase
        .query("SELECT result_time_sec FROM session_results_table").use { c ->
            generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toSet()
        }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun click(v: View) { v.performClick(); idle() }


    /**
     * Depth-first search that returns the first view in the tree, the root included, for which
     * match holds.
     */
    private fun find(v: View, match: (View) -> Boolean): View? = if (match(v)) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    /**
     * The drawer's Results item is found by its enum tag rather than by its text.
     */
    private fun clickResultsInDrawer(main: MainActivity) = click(find(main.window.decorView) { it.tag == MenuItemsEnum.RESULTS }!!)
    private fun answerLatestDialog(button: Int) = click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(button))

    private val RecyclerView.rows get() = adapter!!.itemCount
    private fun row(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun chips(a: ResultsActivity) = a.findViewById<ChipGroup>(R.id.chips_container).let { g ->
        (0 until g.childCount).map { (g.getChildAt(it) as Chip).text.toString() } }
    private fun toolbarAction(a: ResultsActivity, id: Int) {
        a.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0); idle()
    }
    private fun deleteDayFromHeader(header: View) {
        click(header.findViewById(R.id.popup_menu))
        // The popup menu is drawn in a window of its own; the last ListView among the window roots
        // is taken as that menu, its first item is clicked and the confirmation is accepted.
        val menu = WindowManagerGlobal.getInstance().windowViews.mapNotNull { find(it) { v -> v is ListView } }.last() as ListView
        menu.performItemClick(menu.adapter.getView(0, null, menu), 0, 0)
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE)
    }
    /**
     * The header title for a day, formatted from the start of that day.
     */
    private fun dayTitle(daysAgo: Int) = DateAndTimeUtils.getFormattedDayAndMonth(DateAndTimeUtils.getTimeOfDayStart(stamp(daysAgo, 12)))

    @Test
    fun premiumOpensResultsGroupedByDayAndDeletesOnlyAfterConfirm() {
        Hawk.put("hawk_is_premium_active", true)
        seed()
        val main = LaunchTest.launchApp()
        clickResultsInDrawer(main)
        val results = Robolectric.buildActivity(ResultsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = results.findViewById<RecyclerView>(R.id.results_recycler)
        // Three day headers plus four results give 7 rows; waiting for position 6 to be bound
        // ensures that the last row exists before it is read.
        waitFor { list.rows == 7 && list.findViewHolderForAdapterPosition(6) != null }
        LaunchTest.screenshot(results, "results.png")

        // Classical 5x5 only (the default filter), days newest first, each with average and count.
        assertEquals(listOf(dayTitle(0), dayTitle(1), dayTitle(20)), listOf(0, 3, 5).map { text(row(list, it), R.id.txt_day_month) })
        val todayHeader = text(row(list, 0), R.id.txt_average_time_and_count)
        // Today's average is (30 + 40) / 2 = 35 seconds over 2 attempts.
        assertTrue(todayHeader.startsWith("~35 seconds") && todayHeader.endsWith("(2 attempts)"))
        // Results sit at positions 1, 2, 4 and 6, between the headers; 60 000 shows as 1 minute.
        assertEquals(listOf("30 seconds", "40 seconds", "50 seconds", "1 minute"), listOf(1, 2, 4, 6).map { text(row(list, it), R.id.textView).trim() })
        assertEquals("Classical table, 5x5 Multicolor", text(row(list, 6), R.id.txt_table_type_size) + " " + text(row(list, 6), R.id.txt_other_settings))

        // Collapsing today hides its two results (7 to 5 rows); the second click restores them.
        click(row(list, 0).findViewById(R.id.collapseButton))
        waitFor { list.rows == 5 }
        click(row(list, 0).findViewById(R.id.collapseButton))
        waitFor { list.rows == 7 && list.findViewHolderForAdapterPosition(2) != null }

        // Declining keeps the row; accepting removes it from the database and the list.
        click(row(list, 2).findViewById(R.id.deleteButton))
        // Declining the confirmation leaves all six stored results in place.
        answerLatestDialog(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(6, storedTimes().size)
        click(row(list, 2).findViewById(R.id.deleteButton))
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE)
        // Removing the 40 s result leaves 6 rows, and today's header now counts 1 attempt.
        waitFor { list.rows == 6 && list.findViewHolderForAdapterPosition(2) != null }
        assertFalse(40_000L in storedTimes())
        assertTrue(text(row(list, 0), R.id.txt_average_time_and_count).endsWith("(1 attempts)"))

        // Yesterday's header menu: delete the whole day.
        deleteDayFromHeader(row(list, 2))
        // Yesterday's header is at position 2 once the 40 s row is gone; deleting that day leaves
        // today and the 20-day group, 4 rows.
        waitFor { list.rows == 4 }
        // The literal and 4x4 results survive, since day deletion stays within the current filter.
        assertEquals(setOf(30_000L, 60_000L, 25_000L, 35_000L), storedTimes())
        assertEquals(listOf(dayTitle(0), dayTitle(20)), listOf(0, 2).map { text(row(list, it), R.id.txt_day_month) })

        // Delete all also removes the literal and 4x4 rows, so the table ends up empty.
        toolbarAction(results, R.id.item_delete_all_results)
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE)
        waitFor { results.findViewById<View>(R.id.title_results_not_found).visibility == View.VISIBLE }
        assertTrue(list.rows == 0 && storedTimes().isEmpty())
    }

    @Test
    fun filterFromFabAndChipsIsAppliedOnlyFromToolbar() {
        seed()
        TipsRepositoryimpl().completeResultsTips() // a later visit: the first-visit tips were seen
        // Built directly rather than from the drawer, so no access gate is involved.
        val results = Robolectric.buildActivity(ResultsActivity::class.java).setup().get()
        val root = results.window.decorView
        val list = results.findViewById<RecyclerView>(R.id.results_recycler)
        waitFor { list.rows == 7 }
        // The default filter shows as three chips: table type, size and period.
        assertEquals(listOf("Classical table", "5x5", "All time"), chips(results))

        // Back leaves the filter without storing the change.
        click(results.findViewById(R.id.fab_filter))
        results.findViewById<RadioButton>(R.id.radio_button_literal).isChecked = true
        // Back closes the filter form; the stored table type is still classical and the list keeps
        // its 7 rows.
        results.onBackPressed(); idle()
        assertNull(results.findViewById(R.id.radio_button_literal))
        assertEquals(FilterResultsHolder.FILTER_CLASSICAL_TABLE, FilterResultsHolder.getTableType())
        assertEquals(7, list.rows)

        // A chip opens the filter with the stored values; 4x4 leaves the one classical 4x4 row.
        click(results.findViewById<ChipGroup>(R.id.chips_container).getChildAt(1))
        assertTrue(results.findViewById<RadioButton>(R.id.radio_button_classical).isChecked)
        assertEquals("5x5", text(root, R.id.title_selected_grid_size))
        // Position 1 of the size carousel is 4x4, as the title then shows.
        results.findViewById<DiscreteScrollView>(R.id.grid_sizes_list).scrollToPosition(1)
        waitFor { text(root, R.id.title_selected_grid_size) == "4x4" }
        LaunchTest.screenshot(results, "results-filter.png")
        toolbarAction(results, R.id.item_apply_filter)
        // A single 4x4 result: one header plus the 35 s row.
        waitFor { list.rows == 2 }
        assertEquals("35 seconds", text(row(list, 1), R.id.textView).trim())
        assertEquals(listOf("Classical table", "4x4", "All time"), chips(results))
        // Deleting the only day shown leaves the empty state.
        deleteDayFromHeader(row(list, 0))
        waitFor { results.findViewById<View>(R.id.title_results_not_found).visibility == View.VISIBLE }
        assertTrue(list.rows == 0 && 35_000L !in storedTimes())

        // Multicolour 5x5 of the last 7 days: the only multicolour row is 20 days old.
        click(results.findViewById(R.id.fab_filter))
        // Position 2 of the carousel is 5x5.
        results.findViewById<DiscreteScrollView>(R.id.grid_sizes_list).scrollToPosition(2)
        waitFor { text(root, R.id.title_selected_grid_size) == "5x5" }
        // The multicolour checkbox and the first period option, which the chips later show as Last
        // 7 days, are added to the filter before it is applied.
        results.findViewById<CheckBox>(R.id.checkbox_multicolor).performClick()
        click(results.findViewById(R.id.select_period_type_container))
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 0, 0) }
        toolbarAction(results, R.id.item_apply_filter)
        // No result matches, so the empty-state title shows and the list has no rows.
        waitFor { results.findViewById<View>(R.id.title_results_not_found).visibility == View.VISIBLE }
        assertEquals(0, list.rows)
        assertEquals(listOf("Classical table", "5x5", "Multicolor", "Last 7 days"), chips(results))
    }

    @Test
    fun withoutPremiumResultsOpenOnlyInsideTheRewardedWindow() {
        // Watched 3 days ago: the 1-day window (Remote Config defaults) has passed.
        Hawk.put("last_rewarded_video_time", stamp(3, 12))
        // Three days ago is past the 1-day window, so opening Results shows the gate dialog.
        val main = LaunchTest.launchApp()

        clickResultsInDrawer(main)
        // No ad has loaded, so watching gives a toast and nothing starts.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_watch_ad))
        assertEquals(main.getString(R.string.message_reward_ad_is_not_loaded), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)

        // Offline, "try again" waits for the video; when it fails to load, the waiting ends.
        val connectivity = main.getSystemService(ConnectivityManager::class.java)
        // The current network is kept so that it can be restored once the offline path has been
        // checked.
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        clickResultsInDrawer(main)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_watch_ad))
        // The positive button starts waiting for the video, shown by a single progress dialog.
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE)
        val progress = ShadowDialog.getShownDialogs().filterIsInstance<ProgressDialog>().single()
        assertTrue(progress.isShowing)
        shadowOf(connectivity).setActiveNetworkInfo(online)
        // Clears the earlier toast so that the next check sees only the toast raised by the
        // failure.
        ShadowToast.reset()
        // The ad network's answer, which the stand-in never sends, goes to the presenter's listener.
        val presenter = MainActivity::class.java.getDeclaredField("presenter").apply { isAccessible = true }.get(main)
        (presenter.javaClass.getDeclaredField("rewardedVideoListener").apply { isAccessible = true }.get(presenter)
                as RewardedVideoAdListener).onRewardedVideoAdFailedToLoad(2)
        // The failure callback's work is posted, so idling runs it before the checks.
        idle()
        assertEquals(main.getString(R.string.message_reward_ad_is_not_loaded), ShadowToast.getTextOfLatestToast())
        // The failure repeats the not-loaded toast and closes the progress dialog.
        assertFalse(progress.isShowing)

        clickResultsInDrawer(main)
        // The gate's premium button starts InfoPremiumActivity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_get_premium))
        assertEquals(InfoPremiumActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // As after a completed video: the window is open again.
        AccessResultsManager().refreshAccessTime()
        // With the access time refreshed, Results opens directly, with no gate dialog.
        clickResultsInDrawer(main)
        assertEquals(ResultsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
