/*
 * Robolectric tests that drive the main screen's navigation drawer, toolbar menu, update prompts
 * and first-visit tips, then check the activities, dialogs and toasts that follow. Each test
 * starts from launchApp, which follows the launcher chain to MainActivity. The drawer is opened by
 * clicking the toolbar button found by its content description, and settle moves the slide to its
 * end. Rows are found by title text inside the drawer view. remoteConfig sets the update values
 * before a launch, because the main screen reads them as it starts. addActivity registers fake
 * handlers so that mail, browser and store intents can resolve.
 */
package com.jalnozo.bohdan.schultetable

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jalnozo.bohdan.schultetable.LaunchTest.Companion.launchApp
import com.jalnozo.bohdan.schultetable.LaunchTest.Companion.screenshot
import com.jalnozo.bohdan.schultetable.ui.main.help.HelpActivity
import com.jalnozo.bohdan.schultetable.ui.main.session_results.ResultsActivity
import com.jalnozo.bohdan.schultetable.ui.main.write_to_developer.ReportActivity
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Native graphics mode lets screenshot render the real views into pixels instead of a blank
 * bitmap.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawerUpdateTipsTest {

    /**
     * The test application; its package manager takes the fake handlers and its resources give the
     * expected strings and colours.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Advances the paused main looper's clock by ms and runs every task due by then; with the
     * default 0 it runs only tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The drawer's visible rows whose title contains [title]. */
    private fun rows(a: Activity, title: String) = ArrayList<View>().also {
        // findViewsWithText matches labels whose text contains the title, ignoring case; mapping
        // each match to its parent yields the clickable row rather than the label.
        a.findViewById<View>(R.id.navigation_drawer_view).findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT)
    }.map { it.parent as View }

    /**
     * The toolbar's navigation button carries the open_menu string as its content description;
     * single() fails the test if no view or several views carry it.
     */
    private fun openDrawer(a: Activity): DrawerLayout {
        val toolbar = a.findViewById<Toolbar>(R.id.toolbar)
        ArrayList<View>().also { toolbar.findViewsWithText(it, a.getString(R.string.open_menu), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
            .single().performClick()
        // Returns the DrawerLayout so that callers can ask whether the start drawer is open.
        return settle(a)
    }

    /** Lets the drawer's slide finish (the host draws no frames, so the scroll step runs here). */
    private fun settle(a: Activity): DrawerLayout = a.findViewById<DrawerLayout>(R.id.drawer_layout).also {
        // One second of looper time runs the drawer's timed steps; computeScroll then moves the
        // slide to its end, and the last idle runs anything that step queued.
        idle(1000)
        it.computeScroll()
        idle()
    }

    /**
     * The values go in as Remote Config defaults, so the app reads them without any fetch; a 1-day
     * reward window and a zero delay are passed with every call.
     */
    private fun remoteConfig(newest: Int, min: Int, hard: Boolean) = FirebaseRemoteConfig.getInstance().setDefaults(
        mapOf<String, Any>("newest_version_code" to newest, "min_supported_version" to min, "is_need_hard_update" to hard,
            "rewarded_days_count" to 1, "reward_logic_delay_count" to 0))

    /**
     * The fake activity lives under a com.example package, and its filter gets the DEFAULT
     * category, because implicit intents sent with startActivity resolve only to filters that
     * include it.
     */
    private fun addActivity(name: String, filter: IntentFilter) = shadowOf(app.packageManager).run {
        val component = ComponentName("com.example.$name", "com.example.$name.Main")
        addActivityIfNotPresent(component)
        addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /**
     * Tip overlays are detected by a class name ending in PromptView, searched depth-first through
     * the whole view tree.
     */
    private fun hasPrompt(view: View): Boolean = view.javaClass.name.endsWith("PromptView") ||
            (view is ViewGroup && (0 until view.childCount).any { hasPrompt(view.getChildAt(it)) })

    /**
     * Fixed width and height qualifiers make the drawer screenshot the same size on every run.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    fun drawerOpensModesHelpShareAndWriteToDeveloper() {
        Hawk.put("show_table_tips_key", false) // tips already seen: keep them off the picture
        val main = launchApp()
        val drawer = openDrawer(main)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        screenshot(main, "drawer.png")
        // Each title must match exactly one row; passing the title as the message names the title
        // that failed.
        for (title in listOf("Modes", "Other", "Settings", "Results", "Write to developer", "Help")) assertEquals(title, 1, rows(main, title).size)
        assertTrue(rows(main, "Get update").isEmpty()) // the defaults name no newer version
        // The launch raised no dialog, so the defaults trigger neither a soft nor a hard update
        // prompt.
        assertNull(ShadowDialog.getLatestDialog())
        val classical = rows(main, "Classical table").single().findViewById<TextView>(R.id.item_text)
        val literal = rows(main, "Literal table").single().findViewById<TextView>(R.id.item_text)
        // The selected mode's label is drawn in colorPrimary. Clicking the Literal row closes the
        // drawer and moves that colour from Classical to Literal.
        val marked = app.getColor(R.color.colorPrimary)
        assertEquals(marked, classical.currentTextColor)
        (literal.parent as View).performClick()
        settle(main)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertEquals(marked, literal.currentTextColor)
        assertFalse(marked == classical.currentTextColor)

        openDrawer(main)
        rows(main, "Help").single().performClick()
        // nextStartedActivity pops the intent that the click recorded; Robolectric does not start
        // it, so the test builds HelpActivity from that intent itself.
        val helpIntent = shadowOf(main).nextStartedActivity
        val help = Robolectric.buildActivity(HelpActivity::class.java, helpIntent).setup().get()
        screenshot(help, "help.png")
        // The help page is loaded as an HTML string, and the shadow keeps the last data string
        // passed in, so its content can be searched.
        val page = shadowOf(help.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL
        assertTrue(page.data.contains("<h2>Playing a table</h2>"))

        // Share is a toolbar menu action. It starts a chooser that wraps the real share intent,
        // and that intent carries the store link as its text.
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_share, 0)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.google_play_app_link), share.getStringExtra(Intent.EXTRA_TEXT))

        openDrawer(main)
        rows(main, "Write to developer").single().performClick()
        val reportIntent = shadowOf(main).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, reportIntent.component!!.className)
        // No mail app: a toast, and the screen closes.
        val noMail = Robolectric.buildActivity(ReportActivity::class.java, reportIntent).setup().get()
        assertEquals(app.getString(R.string.error_no_mail_app), ShadowToast.getTextOfLatestToast())
        assertTrue(noMail.isFinishing)
        // With no handler for mail, ReportActivity finishes without recording any further intent.
        assertNull(shadowOf(noMail).nextStartedActivity)
        // Once a mailto handler exists, the same report intent leads to a SENDTO addressed to the
        // developer, and the screen finishes again.
        addActivity("mail", IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") })
        val report = Robolectric.buildActivity(ReportActivity::class.java, reportIntent).setup().get()
        val mail = shadowOf(report).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertEquals(listOf(app.getString(R.string.developer_email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertTrue(report.isFinishing)
    }

    @Test
    fun updateCheckShowsItemAndDialogFromRemoteConfig() {
        // Newer than the installed code 1: the item shows; its click opens the store, else the web page.
        remoteConfig(newest = 3, min = 1, hard = false)
        // The installed version code is 1, so newest 3 is newer and min 1 is not above it: the
        // drawer item appears, but no dialog does.
        val main = launchApp()
        idle()
        assertNull(ShadowDialog.getLatestDialog())
        // checkActivities(true) makes startActivity throw when no activity resolves an intent, so
        // the app has to find a real handler; that is what decides between store and web.
        shadowOf(app).checkActivities(true)
        addActivity("browser", IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https") })
        openDrawer(main)
        rows(main, "Get update").single().performClick()
        // Only an https handler exists yet, so the click falls back to the web link.
        assertEquals(app.getString(R.string.google_play_app_link), shadowOf(main).nextStartedActivity.dataString)
        addActivity("store", IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("market") })
        openDrawer(main)
        rows(main, "Get update").single().performClick()
        // Once a market handler is registered, the store URI for this package is used instead.
        assertEquals("market://details?id=${app.packageName}", shadowOf(main).nextStartedActivity.dataString)

        // Below the minimum with a hard update: the dialog cannot be put off.
        remoteConfig(newest = 3, min = 2, hard = true)
        val hardMain = launchApp()
        idle()
        // min 2 is above the installed 1 and hard is true, so a dialog shows at launch.
        val hard = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(hard.isShowing)
        assertFalse(shadowOf(hard).isCancelable)
        // The negative button is not shown and the dialog cannot be cancelled, so the user cannot
        // put the update off.
        assertFalse(hard.getButton(DialogInterface.BUTTON_NEGATIVE).isShown)
        assertEquals(1, rows(hardMain, "Get update").size)
        // The market handler registered earlier in this test is still present, so the positive
        // button opens the store URI.
        hard.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("market://details?id=${app.packageName}", shadowOf(hardMain).nextStartedActivity.dataString)

        // A soft update can be put off: "Later" closes it and nothing starts.
        remoteConfig(newest = 1, min = 2, hard = false)
        // newest 1 is no newer than the installed code, yet min 2 is above it, so a dialog still
        // shows; this time it is soft because hard is false.
        val softMain = launchApp()
        idle()
        val soft = ShadowDialog.getLatestDialog() as AlertDialog
        assertNotSame(hard, soft)
        assertTrue(shadowOf(soft).isCancelable)
        soft.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(soft.isShowing)
        // Choosing Later dismisses the dialog without starting any activity.
        assertNull(shadowOf(softMain).nextStartedActivity)

        // Offline: no dialog, but the item still shows.
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = launchApp()
        idle()
        // The latest dialog is still the soft one, which shows the offline launch raised none.
        assertSame(soft, ShadowDialog.getLatestDialog())
        assertEquals(1, rows(offline, "Get update").size)
    }

    @Test
    fun tipsShowOnceOnMainAndResultsScreens() {
        Hawk.put("hawk_is_premium_active", true) // results open without the access gate
        val first = launchApp()
        // 700 ms of looper time lets the delayed tip appear. A second launch of the same screen
        // shows no tip, because the first showing was recorded.
        idle(700)
        assertTrue(hasPrompt(first.window.decorView))
        val second = launchApp()
        idle(700)
        assertFalse(hasPrompt(second.window.decorView))

        openDrawer(second)
        rows(second, "Results").single().performClick()
        val resultsIntent = shadowOf(second).nextStartedActivity
        val results = Robolectric.buildActivity(ResultsActivity::class.java, resultsIntent).setup().get()
        // The results screen has its own tips, shown once; a second screen built from the same
        // intent shows none.
        idle(500)
        assertTrue(hasPrompt(results.window.decorView))
        val resultsAgain = Robolectric.buildActivity(ResultsActivity::class.java, resultsIntent).setup().get()
        idle(500)
        assertFalse(hasPrompt(resultsAgain.window.decorView))
    }
}
