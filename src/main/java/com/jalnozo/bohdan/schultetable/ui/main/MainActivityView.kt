/*
 * Implements the view side of MainActivityContract for the main screen, working on a hosting
 * activity and its root view. It writes the timer and next-value text, toggles visibility, shows
 * the result, internet-error and access dialogs, and runs a two-stage onboarding tip sequence.
 * User input goes out as RxJava observables. Toolbar menu and navigation clicks feed one shared
 * PublishSubject, standalone buttons are wrapped with RxView, and each choice dialog returns its
 * own subject that emits one value and then completes. Lookups check for a toolbar, so the code
 * serves both layouts that have one and layouts with standalone burger and refresh buttons.
 */
package com.jalnozo.bohdan.schultetable.ui.main

import android.app.ProgressDialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

import com.jakewharton.rxbinding2.view.RxView
import com.jalnozo.bohdan.schultetable.Consts
import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.base.BaseActivity
import com.jalnozo.bohdan.schultetable.services.FirebaseEvents
import com.jalnozo.bohdan.schultetable.services.FirebaseEventsLogger
import com.jalnozo.bohdan.schultetable.services.utils.DateAndTimeUtils
import com.jalnozo.bohdan.schultetable.ui.main.MainActivity.ToolbarActions
import com.jalnozo.bohdan.schultetable.ui.main.MainActivityContract.DialogActions.AccessResultsDialog
import com.jalnozo.bohdan.schultetable.ui.main.MainActivityContract.DialogActions.InternetErrorDialog
import com.jalnozo.bohdan.schultetable.ui.main.zenrinex_table_fragment.ZenrinexTableFragment

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import timber.log.Timber

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence

/**
 * Every method looks its views up again in the root view instead of caching them. Because of this,
 * each method sees whichever layout variant is present.
 */
class MainActivityView(
    private val activity: BaseActivity,
    private val view: View
) : MainActivityContract.View {

    /**
     * Property initializers and init blocks run in declaration order, so this runs before
     * toolbarActions and progressDialog are assigned. That works only because the listeners read
     * toolbarActions when a click happens, which is after construction has finished.
     */
    init {
        initToolbar()
    }

    /**
     * This is the single stream for all toolbar clicks. Because it is a PublishSubject, a
     * subscriber gets only the clicks made after it subscribes, and earlier ones are dropped.
     */
    private val toolbarActions = PublishSubject.create<ToolbarActions>()

    /**
     * The dialog is created once, at construction, and reused by every showProgressDialog call.
     * Because it is bound to the activity passed in here, it needs that activity to still be alive
     * when it is shown.
     */
    private val progressDialog = ProgressDialog(activity).apply {
        setMessage(activity.resources.getString(R.string.title_please_wait_a_little_bit))
    }

    /**
     * Does nothing when the layout has no toolbar; the standalone buttons then take over.
     * Otherwise it inflates the menu, maps the refresh, settings and share item ids to
     * ToolbarActions, and sends navigation icon clicks as OPEN_DRAWER.
     */
    private fun initToolbar() {
        if (view.findViewById<Toolbar>(R.id.toolbar) != null) {
            view.findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_main_activity)
            view.findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
                when (it?.itemId) {
                    R.id.item_refresh_table -> toolbarActions.onNext(ToolbarActions.REFRESH_TABLE)
                    R.id.item_settings -> toolbarActions.onNext(ToolbarActions.OPEN_SETTINGS)
                    R.id.item_share -> toolbarActions.onNext(ToolbarActions.SHARE)
                }
                // Returns true for every item, including ids that do not match a branch, so the
                // toolbar treats each click as handled even when nothing is emitted.
                return@setOnMenuItemClickListener true
            }
            view.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_menu_white_24dp)
            // The non-null assertion depends on setNavigationIcon on the line above. SRC_ATOP
            // tints the drawable's own pixels white and leaves transparent areas transparent.
            view.findViewById<Toolbar>(R.id.toolbar).navigationIcon!!.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                toolbarActions.onNext(ToolbarActions.OPEN_DRAWER)
            }
        }
    }

    /**
     * Waits 500 ms on a main-thread Handler, then finds the table fragment by its tag. It first
     * shows a single prompt on touch_anim that is not auto-dismissed. When that sequence
     * completes, it waits another 200 ms and builds the longer second sequence. onboardingStarted
     * is logged as soon as the first sequence is shown, not when it ends.
     */
    override fun showTips() {
        Handler().postDelayed({
            val fragment = activity.supportFragmentManager
                .findFragmentByTag(MainActivity.Constants.ZENRINEX_TABLE_FRAGMENT_TAG) as ZenrinexTableFragment
            fragment?.let {
                val colorBluePrimary = activity.resources.getColor(R.color.colorPrimary)
                MaterialTapTargetSequence()
                    .addPrompt(
                        MaterialTapTargetPrompt.Builder(activity)
                            .setTarget(R.id.touch_anim)
                            .setFocalRadius(200f)
                            .setAutoDismiss(false)
                            .setPrimaryText(activity.resources.getString(R.string.tips_title_tap_on_table_center_to_start))
                            .setSecondaryText(activity.resources.getString(R.string.tips_description_tap_on_center_to_start))
                            .create()
                    )
                    .setSequenceCompleteListener {
                        Handler().postDelayed({
                            // Read only when the second stage starts, after the first prompt has
                            // been completed. That way the highlighted item is the one the
                            // fragment holds at that moment, and it may be null.
                            val currentItemViewToFind = fragment.currentItemViewToFind
                            MaterialTapTargetSequence()
                                .addPrompt(
                                    MaterialTapTargetPrompt.Builder(activity)
                                        .setTarget(R.id.next_search_value)
                                        .setPrimaryText(activity.resources.getString(R.string.tips_title_find_the_first_element))
                                        .setSecondaryText(activity.resources.getString(R.string.tips_description_find_the_first_element))
                                        .setAnimationInterpolator(LinearOutSlowInInterpolator())
                                        .setFocalRadius((view.findViewById<TextView>(R.id.next_search_value).width * 0.5f))
                                        .create()
                                )
                                .addPrompt(
                                    MaterialTapTargetPrompt.Builder(activity)
                                        .setTarget(
                                            currentItemViewToFind
                                        )
                                        .setFocalColour(Color.TRANSPARENT)
                                        .setFocalRadius(currentItemViewToFind?.let {
                                            // The focus circle scales with the target item. A 120
                                            // px wide view gives a radius of 90f, and a null view
                                            // falls back to 170f.
                                            it.width * 0.75f
                                        } ?: 170f)
                                        .setPrimaryText(activity.resources.getString(R.string.tips_title_here_is_the_first_item))
                                        .setSecondaryText(activity.resources.getString(R.string.tips_description_here_is_the_first_item))
                                        .setCaptureTouchEventOnFocal(false)
                                        .setAutoDismiss(false)
                                        .setAnimationInterpolator(LinearOutSlowInInterpolator())
                                        .create()
                                )
                                .let {
                                    // Only when the table grid is present
                                    if (fragment.zenrinexTableGrid != null) {
                                        // The center-point prompt is added only while the fragment
                                        // has a table grid. Otherwise the sequence continues
                                        // without it.
                                        it.addPrompt(
                                            MaterialTapTargetPrompt.Builder(activity)
                                                .setTarget(
                                                    R.id.center_point
                                                )
                                                .setFocalColour(Color.TRANSPARENT)
                                                .setFocalRadius(200f)
                                                .setPrimaryText(activity.resources.getString(R.string.tips_title_focus_on_the_center))
                                                .setSecondaryText(activity.resources.getString(R.string.tips_description_focus_on_the_center))
                                                .setAnimationInterpolator(LinearOutSlowInInterpolator())
                                                .create()
                                        )
                                    } else {
                                        // Passes the sequence on unchanged, so the prompts that
                                        // follow are still added in the same order.
                                        it
                                    }
                                }
                                .addPrompt(
                                    MaterialTapTargetPrompt.Builder(activity)
                                        .setTarget(R.id.session_time)
                                        .setPrimaryText(activity.resources.getString(R.string.tips_title_track_the_time))
                                        .setSecondaryText(activity.resources.getString(R.string.tips_description_track_the_time))
                                        .setAnimationInterpolator(LinearOutSlowInInterpolator())
                                        .setFocalRadius((view.findViewById<TextView>(R.id.session_time).width * 0.5f))
                                        .create()
                                )
                                .let {
                                    // Chooses the menu and refresh targets by layout. With a
                                    // toolbar, it points to the toolbar's child at index 1, then
                                    // the settings item, then the refresh item. Without one, it
                                    // points to the standalone burger and refresh buttons, and
                                    // there is no settings prompt.
                                    if (view.findViewById<Toolbar>(R.id.toolbar) != null) {
                                        it.addPrompt(
                                            MaterialTapTargetPrompt.Builder(activity)
                                                .setTarget(view.findViewById<Toolbar>(R.id.toolbar).getChildAt(1))
                                                .setPrimaryText(activity.resources.getString(R.string.tips_title_menu_icon))
                                                .setSecondaryText(activity.resources.getString(R.string.tips_description_menu_icon))
                                                .setAnimationInterpolator(LinearOutSlowInInterpolator())
                                                .setCaptureTouchEventOnFocal(true)
                                                .setIcon(R.drawable.ic_menu_white_24dp)
                                                .setIconDrawableColourFilter(colorBluePrimary)
                                                .create()
                                        ).addPrompt(
                                            MaterialTapTargetPrompt.Builder(activity)
                                                .setTarget(R.id.item_settings)
                                                .setPrimaryText(activity.resources.getString(R.string.tips_title_settings_icon))
                                                .setSecondaryText(activity.resources.getString(R.string.tips_description_settings_icon))
                                                .setCaptureTouchEventOnFocal(true)
                                                .setAnimationInterpolator(LinearOutSlowInInterpolator())
                                                .setIcon(R.drawable.ic_settings_white_24dp)
                                                .setIconDrawableColourFilter(colorBluePrimary)
                                                .create()
                                        ).addPrompt(
                                            MaterialTapTargetPrompt.Builder(activity)
                                                .setTarget(R.id.item_refresh_table)
                                                .setAutoDismiss(false)
                                                .setPrimaryText(activity.resources.getString(R.string.tips_title_restart_icon))
                                                .setSecondaryText(activity.resources.getString(R.string.tips_description_restart_icon))
                                                .setAnimationInterpolator(LinearOutSlowInInterpolator())
                                                .setCaptureTouchEventOnFocal(false)
                                                .setIcon(R.drawable.ic_refresh_white_24dp)
                                                .setIconDrawableColourFilter(colorBluePrimary)
                                                .create()
                                        ).setSequenceCompleteListener {
                                            // Runs only after the user has gone through every
                                            // prompt in the second sequence, including the last
                                            // refresh prompt, which is not auto-dismissed.
                                            onboardingFinished()
                                        }
                                    } else {
                                        it.addPrompt(
                                            MaterialTapTargetPrompt.Builder(activity)
                                                .setTarget(
                                                    view.findViewById<ImageButton>(R.id.icon_burger_menu)
                                                )
                                                .setPrimaryText(activity.resources.getString(R.string.tips_title_menu_icon))
                                                .setSecondaryText(activity.resources.getString(R.string.tips_description_menu_icon))
                                                .setAnimationInterpolator(LinearOutSlowInInterpolator())
                                                .setCaptureTouchEventOnFocal(true)
                                                .setIcon(R.drawable.ic_menu_white_24dp)
                                                .setIconDrawableColourFilter(colorBluePrimary)
                                                .create()
                                        ).addPrompt(
                                            MaterialTapTargetPrompt.Builder(activity)
                                                .setTarget(R.id.icon_refresh)
                                                .setAutoDismiss(false)
                                                .setPrimaryText(activity.resources.getString(R.string.tips_title_restart_icon))
                                                .setSecondaryText(activity.resources.getString(R.string.tips_description_restart_icon))
                                                .setAnimationInterpolator(LinearOutSlowInInterpolator())
                                                .setCaptureTouchEventOnFocal(false)
                                                .setIcon(R.drawable.ic_refresh_white_24dp)
                                                .setIconDrawableColourFilter(colorBluePrimary)
                                                .create()
                                        ).setSequenceCompleteListener {
                                            // Same completion logging as the toolbar branch, so
                                            // onboardingFinished fires once whichever layout is
                                            // present.
                                            onboardingFinished()
                                        }
                                    }
                                }
                                .show()
                        }, 200)
                    }
                    .show()
                onboardingStarted()
            }
        }, 500)
    }

    /**
     * Writes a debug log and sends an analytics event with an empty Bundle, using a new
     * FirebaseEventsLogger instance on each call.
     */
    private fun onboardingStarted() {
        Timber.d("ONBOARDING_STARTED")
        FirebaseEventsLogger().logEvent(FirebaseEvents.Onboarding.ONBOARDING_STARTED, Bundle())
    }

    /**
     * Mirrors onboardingStarted for the end of the tour. It is reached only through the completion
     * listener of the second sequence.
     */
    private fun onboardingFinished() {
        Timber.d("ONBOARDING_FINISHED")
        FirebaseEventsLogger().logEvent(FirebaseEvents.Onboarding.ONBOARDING_FINISHED, Bundle())
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, so the surrounding views
     * do not shift when untouchable mode is toggled.
     */
    override fun handleButtonNextVisibility(untouchableMode: Boolean) {
        if (untouchableMode) {
            view.findViewById<View>(R.id.btn_next).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.btn_next).visibility = View.INVISIBLE
        }
    }

    /**
     * Clears both values and hides their labels. The label lookups use safe calls because those
     * labels may be missing from the layout, while the two value views are assumed to exist.
     */
    override fun initEmptyValuesState() {
        view.findViewById<TextView>(R.id.session_time).text = ""
        view.findViewById<TextView>(R.id.next_search_value).text = ""
        view.findViewById<TextView>(R.id.title_next)?.visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.title_time)?.visibility = View.INVISIBLE
        handleButtonNextVisibility(false)
    }

    /**
     * In portrait the value is written alone and the separate title label is shown. In other
     * orientations the label text, the colon string and a line break are put in front of the value
     * inside the same view.
     */
    override fun setSessionTimeValue(timeValue: Long, displayMilliseconds: Boolean) {
        val readableTime = convertMillisToReadableTimerTime(timeValue, displayMilliseconds)
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.findViewById<TextView>(R.id.title_time)?.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.session_time).text = readableTime
        } else {
            view.findViewById<TextView>(R.id.session_time).text = activity.getString(R.string.time) + activity.getString(R.string.colons) + "\n" + readableTime
        }
    }

    /**
     * Formats the duration as a date counted from the epoch, showing minutes and seconds. For
     * example, 83,456 ms gives 01:23:456 with milliseconds and 01:23 without. Hours are not
     * printed, so 3,723,000 ms shows as 02:03.
     */
    private fun convertMillisToReadableTimerTime(timeValue: Long, displayMilliseconds: Boolean): String {
        val dateFormat = if (displayMilliseconds) {
            SimpleDateFormat("mm:ss:SSS")
        } else {
            SimpleDateFormat("mm:ss")
        }
        // The value is a duration, so it must not be shifted by the device time zone
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(Date(timeValue))
    }

    /**
     * Portrait writes the raw value and reveals the title_next label. Other orientations put the
     * label text in front of the value on its own line and trim surrounding whitespace from the
     * value first.
     */
    override fun setSearchValue(value: String) {
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.findViewById<TextView>(R.id.next_search_value)?.text = value
            view.findViewById<TextView>(R.id.title_next).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.next_search_value)?.text = activity.getString(R.string.next_search_value) + activity.getString(R.string.colons) + "\n" + value.trim()
        }
    }

    /**
     * A null title, or a layout without a toolbar, leaves the toolbar untouched.
     */
    override fun setToolbarTitle(title: String?) {
        if (title != null && view.findViewById<Toolbar>(R.id.toolbar) != null) {
            view.findViewById<Toolbar>(R.id.toolbar).title = title
        }
    }

    /**
     * Returns null when there is no toolbar. Otherwise it returns the current title converted with
     * toString.
     */
    override fun getToolbarTitle(): String? {
        return if (view.findViewById<Toolbar>(R.id.toolbar) != null) {
            view.findViewById<Toolbar>(R.id.toolbar).title.toString()
        } else null
    }

    /**
     * Returns null when the layout has no standalone refresh button, so callers must check for
     * null before subscribing. RxView.clicks installs the view's click listener when subscribed,
     * so only one subscription to these clicks works at a time.
     */
    override fun onRefreshClick(): Observable<Any>? {
        return if (view.findViewById<ImageButton>(R.id.icon_refresh) != null) {
            RxView.clicks(view.findViewById<ImageButton>(R.id.icon_refresh))
        } else null
    }

    /**
     * Same pattern as onRefreshClick: a click stream for the standalone burger button, or null
     * when the layout has none.
     */
    override fun onMenuBurgerClick(): Observable<Any>? {
        return if (view.findViewById<ImageButton>(R.id.icon_burger_menu) != null) {
            RxView.clicks(view.findViewById<ImageButton>(R.id.icon_burger_menu))
        } else null
    }

    /**
     * Click stream for the next button, or null if the view is missing. The button is visible only
     * in untouchable mode, as set by handleButtonNextVisibility.
     */
    override fun onButtonNextClick(): Observable<Any>? {
        return if (view.findViewById<View>(R.id.btn_next) != null) {
            RxView.clicks(view.findViewById<View>(R.id.btn_next))
        } else null
    }

    /**
     * Despite the method name, displayTime true makes both the time and its label visible, and
     * false hides both with INVISIBLE. The label uses a safe call because it may be absent.
     */
    override fun hideTime(displayTime: Boolean) {
        view.findViewById<TextView>(R.id.session_time).visibility = if (displayTime) View.VISIBLE else View.INVISIBLE
        view.findViewById<TextView>(R.id.title_time)?.visibility = if (!displayTime) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Formats the result with DateAndTimeUtils and shows a dialog whose OK button does nothing
     * beyond the default dismissal. It always returns null, so callers get no stream from this
     * dialog.
     */
    override fun showResultDialog(resultTime: Long, displayMilliseconds: Boolean): Observable<Any>? {
        val resultTimeFormatted = DateAndTimeUtils.getFormattedResultTime(resultTime, displayMilliseconds)
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.title_result))
            .setMessage(
                activity.getString(R.string.title_time) + activity.getString(R.string.colons) + " " +
                        resultTimeFormatted
            )
            .setPositiveButton(activity.getString(R.string.title_ok)) { _, _ ->
            }
            .setIcon(R.mipmap.ic_timer)
            .show()
        return null
    }

    /**
     * The subject is created before the dialog, and the dialog cannot be cancelled by back or
     * outside taps. The only ways to close it are the two buttons, and each one sends exactly one
     * action.
     */
    override fun showInternetErrorDialogWhileLoadingAdVideo(): Observable<InternetErrorDialog> {
        val subject: PublishSubject<InternetErrorDialog> = PublishSubject.create()
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.title_result))
            .setCancelable(false)
            .setMessage(activity.resources.getString(R.string.description_internet_connection_while_trying_to_load_rewarded_video))
            .setPositiveButton(activity.getString(R.string.title_try_again)) { dialog, _ ->
                subject.onNext(InternetErrorDialog.TRY_AGAIN_ACTION)
                // Completing right after onNext gives a subscriber one value and then termination,
                // so the caller's subscription ends together with the dialog.
                subject.onComplete()
                dialog.dismiss()
            }
            .setNegativeButton(activity.getString(R.string.title_cancel)) { dialog, _ ->
                subject.onNext(InternetErrorDialog.CANCEL_ACTION)
                // Same as the try-again path: one CANCEL_ACTION, completion, then dismissal.
                subject.onComplete()
                dialog.dismiss()
            }
            .show()
        return subject
    }

    override fun showAccessResultsDialog(): Observable<AccessResultsDialog> {
        val subject: PublishSubject<AccessResultsDialog> = PublishSubject.create()
        // Inflated with no parent because the AlertDialog hosts it. Its buttons are wired
        // directly, rather than through the builder's positive and negative buttons.
        val dialogView = LayoutInflater.from(view.context).inflate(R.layout.access_results_dialog, null, false)
        // The message text is a format string filled with the number of access days from
        // Consts.RewardResults.
        dialogView.findViewById<TextView>(R.id.message).text = String.format(
            dialogView.context.getString(R.string.title_access_to_results_dialog),
            Consts.RewardResults.getAmountOfAccessDays()
        )
        // Declared before the listeners so they can capture it. It is assigned on the builder line
        // below, and clicks can only arrive after show has returned.
        var alertDialog: AlertDialog? = null
        dialogView.findViewById<AppCompatButton>(R.id.button_watch_ad).setOnClickListener {
            subject.onNext(AccessResultsDialog.WATCH_VIDEO_ACTION)
            subject.onComplete()
            // Cancels the dialog after emitting, so the choice reaches subscribers before the
            // dialog closes.
            alertDialog?.cancel()
        }
        dialogView.findViewById<AppCompatButton>(R.id.button_get_premium).setOnClickListener {
            subject.onNext(AccessResultsDialog.GET_PREMIUM)
            subject.onComplete()
            alertDialog?.cancel()
        }
        // This dialog keeps the default cancelable setting. Closing it with back or an outside tap
        // therefore emits nothing, and the subject never completes.
        alertDialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .show()
        return subject
    }

    /**
     * Shows or hides the single dialog created at construction. Calling dismiss when the dialog is
     * not showing is allowed by Dialog.
     */
    override fun showProgressDialog(show: Boolean) {
        if (show) progressDialog.show() else progressDialog.dismiss()
    }

    /**
     * Returns the shared subject typed as an Observable. Subscribers receive clicks from both the
     * menu items and the navigation icon.
     */
    override fun getToolbarActionsObservable(): Observable<ToolbarActions> {
        return toolbarActions
    }
}
