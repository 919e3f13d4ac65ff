/*
 * Drives the settings screen under Robolectric and checks both what it shows and what it writes to
 * Hawk. The first test opens settings from the main screen's toolbar. It flips switches, picks a
 * grid size and cancels a size dialog, then hands the result back to the main screen and plays a
 * session that must reflect the new values. The second test stores the premium flag first and
 * checks that the animation switches unlock. The helpers find views by their visible label, so
 * they depend on the layout: a switch must carry its own label, and a value row must hold its
 * title as the first child and the value as the second.
 */
package com.jalnozo.bohdan.schultetable

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.GridLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.jalnozo.bohdan.schultetable.LaunchTest.Companion.launchApp
import com.jalnozo.bohdan.schultetable.LaunchTest.Companion.screenshot
import com.jalnozo.bohdan.schultetable.ui.main.MainActivity
import com.jalnozo.bohdan.schultetable.ui.main.new_settings.NewSettingsActivity
import com.jalnozo.bohdan.schultetable.ui.main.premium.InfoPremiumActivity
import com.orhanobut.hawk.Hawk
import com.zenrinex.data.repository.SettingsRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.jalnozo.bohdan.schultetable.LaunchTest.Companion.findText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The settings screen opened from the main screen's toolbar: switches, pick lists, premium rules, the way back. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
class SettingsScreenTest {

    @Test
    fun changedSettingsAreStoredAndUsedByTheTableOnReturn() {
        val main = launchApp()
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_settings, 0)
        // The toolbar action must start settings for a result; its recorded intent is reused to
        // build the settings activity and later to route the result back to the main screen.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(MainActivity.Constants.SETTINGS_REQUEST_CODE, started.requestCode)
        // setup() takes the activity through create, start and resume, so its views are ready to
        // be read.
        val settings = Robolectric.buildActivity(NewSettingsActivity::class.java, started.intent).setup().get()
        idle()

        // Stored (default) values are shown.
        assertTrue(switch(settings, R.string.settings_title_display_time).isChecked)
        assertTrue(switch(settings, R.string.settings_title_click_sound).isChecked)
        assertFalse(switch(settings, R.string.settings_title_untouchable_mode).isChecked)
        assertEquals("5x5", value(settings, R.string.pref_grid_size).text)
        assertEquals("100%", value(settings, R.string.settings_title_item_value_size).text)

        // Each click is expected to write to Hawk at once, without any save step.
        switch(settings, R.string.settings_title_untouchable_mode).performClick()
        switch(settings, R.string.settings_title_display_time).performClick()
        switch(settings, R.string.settings_title_item_value_multicolor).performClick()
        assertEquals(true, Hawk.get<Boolean>(SettingsRepositoryImpl.UNTOUCHABLE_MODE))
        assertEquals(false, Hawk.get<Boolean>(SettingsRepositoryImpl.DISPLAY_TIME))
        assertEquals(true, Hawk.get<Boolean>(SettingsRepositoryImpl.ITEM_VALUE_COLOR))
        // The click sound switch was not touched, so its key may be absent; the default of true
        // keeps the check on the value shown rather than on whether the key exists.
        assertEquals(true, Hawk.get(SettingsRepositoryImpl.CLICK_SOUND, true))

        // Grid size picked from the list.
        (value(settings, R.string.pref_grid_size).parent as View).performClick()
        pickListItem("7x7")
        assertEquals("7x7", value(settings, R.string.pref_grid_size).text)
        assertEquals(7, Hawk.get<Int>(SettingsRepositoryImpl.GRID_SIZE))

        // Item size dialog cancelled: nothing changes.
        (value(settings, R.string.settings_title_item_value_size).parent as View).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(WhichButton.NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals("100%", value(settings, R.string.settings_title_item_value_size).text)
        // Hawk.contains being false shows that cancelling writes nothing, not even the unchanged
        // 100% value.
        assertFalse(Hawk.contains(SettingsRepositoryImpl.ITEM_SIZE))

        // Not premium: zoom and fade are locked, the hint opens the premium screen.
        assertFalse(switch(settings, R.string.settings_title_zoom_animation).isEnabled)
        assertFalse(switch(settings, R.string.settings_title_fade_animation).isEnabled)
        val hint = findText(settings.window.decorView, settings.getString(R.string.settings_premium_hint))!!
        assertTrue(hint.isShown)
        var hintRow: View = hint
        // Climbs from the hint text to the first ancestor with a click listener, since the
        // listener may sit on a container rather than on the text; it throws if no ancestor has
        // one.
        while (!hintRow.hasOnClickListeners()) hintRow = hintRow.parent as View
        hintRow.performClick()
        assertEquals(InfoPremiumActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        screenshot(settings, "settings.png")

        settings.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        assertTrue(settings.isFinishing)
        // Robolectric does not deliver the result by itself; receiveResult hands the settings
        // result to the main screen as its activity result.
        shadowOf(main).receiveResult(started.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        idle()

        // A session played now uses them: 7x7 grid, Next button (untouchable mode), no timer.
        (main.findViewById<View>(R.id.tap_to_start_description).parent as View).performClick()
        idle()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btn_next).visibility)
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.session_time).visibility)
        val grid = main.findViewById<ViewGroup>(R.id.zenrinex_table_view).getChildAt(0) as GridLayout
        assertEquals(7, grid.columnCount)
        // A 7x7 grid holds 7 × 7 = 49 cells, one child each.
        assertEquals(49, grid.childCount)
    }

    @Test
    fun premiumUserGetsAnimationSwitchesWithoutHints() {
        Hawk.put("hawk_is_premium_active", true)
        val settings = Robolectric.buildActivity(NewSettingsActivity::class.java).setup().get()
        idle()

        assertTrue(switch(settings, R.string.settings_title_zoom_animation).isEnabled)
        assertTrue(switch(settings, R.string.settings_title_fade_animation).isEnabled)
        // For a premium user the hint view still exists (findText is not null) but is not shown.
        assertFalse(findText(settings.window.decorView, settings.getString(R.string.settings_premium_hint))!!.isShown)
        switch(settings, R.string.settings_title_fade_animation).performClick()
        assertEquals(true, Hawk.get<Boolean>(SettingsRepositoryImpl.ITEM_FADING_ANIMATION))
    }

    /**
     * Runs the work queued on Robolectric's main looper, so posted dialogs, clicks and results
     * take effect before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun pickListItem(label: String) {
        idle()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val list = dialog.getRecyclerView()
        // Only the RecyclerView's laid-out children are searched, so the label must be on a
        // visible row; first throws when no row matches.
        val item = (0 until list.childCount).map { list.getChildAt(it) }.first { findText(it, label) != null }
        item.performClick()
        idle()
        // Picking an item must also close the dialog.
        assertFalse(dialog.isShowing)
    }

    /**
     * The view carrying the label text must itself be the CompoundButton; the cast fails if the
     * label sits in a separate TextView.
     */
    private fun switch(activity: Activity, label: Int) =
        findText(activity.window.decorView, activity.getString(label)) as CompoundButton

    /** The current-value line under a clickable title row. */
    private fun value(activity: Activity, title: Int) =
        (findText(activity.window.decorView, activity.getString(title))!!.parent as ViewGroup).getChildAt(1) as TextView

}
