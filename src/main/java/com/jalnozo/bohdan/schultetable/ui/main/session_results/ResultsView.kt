/*
 * Binds the results screen's layout to the results contract. It shows a sectioned, collapsible
 * list of results, a row of filter chips, a filter button that slides away while scrolling, and a
 * toolbar that switches between list mode and filter mode. User input leaves through two
 * PublishSubjects. Toolbar actions go out through getActionsObservable, and filter-open taps from
 * both the button and the chips go out through onOpenFilterAction. The init block builds the
 * toolbar and the adapter before any other call, so later calls that use the adapter find it set.
 * Two flags, isFilterScreenOpened and isFabShowing, hold the screen mode and the button position
 * between calls.
 */
package com.jalnozo.bohdan.schultetable.ui.main.session_results

import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.base.BaseActivity
import com.jalnozo.bohdan.schultetable.base.views.sticky_headers.StickyHeaderLayoutManager
import com.jalnozo.bohdan.schultetable.ui.main.session_results.filter.ResultsFilterFragment

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

/**
 * Every view is looked up again on each use with findViewById on the given root view, so the
 * layout must contain every id used here.
 */
class ResultsView(
    private val activity: BaseActivity,
    private val view: View
) : ResultsContract.View {

    /**
     * Set once in initList during construction, so the null-safe calls below act on a real adapter
     * from then on.
     */
    private var adapter: CollapsedResultsAdapter? = null
    /**
     * Written only by initFilterOpenedState and initDefaultState, and read back through
     * isFilterScreenOpened().
     */
    private var isFilterScreenOpened: Boolean = false
    private val resultsList = arrayListOf<ResultItem>()
    /**
     * A PublishSubject does not replay, so an action fired before anyone subscribes is lost.
     */
    private val actionsObservable = PublishSubject.create<Actions>()
    private val filterChipsList = arrayListOf<Chip>()
    /**
     * Starts true because the button is on screen after layout. hideFab and showFab check it so
     * that a run of scroll callbacks starts one animation per change of direction, not one per
     * callback.
     */
    private var isFabShowing: Boolean = true
    /**
     * Emits the View that was clicked, either the filter button or a chip, typed as Any.
     */
    private val openFilterSubject = PublishSubject.create<Any>()

    /**
     * The toolbar is set up first because initToolbar also applies the list-mode menu visibility.
     */
    init {
        initToolbar()
        initList()
        view.findViewById<FloatingActionButton>(R.id.fab_filter).setOnClickListener { openFilterSubject.onNext(it) }
    }

    /**
     * Posts the tip sequence after 300 ms on the calling thread's looper. The three prompts show
     * one after another: the chip row, the filter button, then the chart menu item, which is found
     * by id through the activity.
     */
    override fun showTips() {
        Handler().postDelayed({
            MaterialTapTargetSequence()
                .addPrompt(MaterialTapTargetPrompt.Builder(activity)
                    .setTarget(view.findViewById<ChipGroup>(R.id.chips_container))
                    .setPrimaryText(activity.resources.getString(R.string.tips_title_current_results_filter))
                    .setSecondaryText(activity.resources.getString(R.string.tips_description_current_results_filter))
                    .setPromptBackground(RectanglePromptBackground())
                    .setPromptFocal(RectanglePromptFocal())
                    .create())
                .addPrompt(MaterialTapTargetPrompt.Builder(activity)
                    .setTarget(view.findViewById<FloatingActionButton>(R.id.fab_filter))
                    .setCaptureTouchEventOnFocal(true)
                    .setPrimaryText(activity.resources.getString(R.string.tips_title_configure_results_filter))
                    .setSecondaryText(activity.resources.getString(R.string.tips_description_configure_results_filter))
                    .setPromptStateChangeListener(object : MaterialTapTargetPrompt.PromptStateChangeListener {
                        override fun onPromptStateChanged(prompt: MaterialTapTargetPrompt, state: Int) {

                        }
                    })
                    .create())
                .addPrompt(MaterialTapTargetPrompt.Builder(activity)
                    .setTarget(R.id.item_open_chart)
                    .setIcon(R.drawable.ic_chart_white_24dp)
                    .setIconDrawableColourFilter(activity.resources.getColor(R.color.colorPrimary))
                    .setPrimaryText(activity.resources.getString(R.string.tips_title_chart_icon))
                    .setSecondaryText(activity.resources.getString(R.string.tips_description_chart_icon))
                    .setCaptureTouchEventOnFocal(true))
                .show()
        }, 300)
    }

    /**
     * Callers get the subject as an Observable, so they can subscribe but cannot emit on it.
     */
    override fun onOpenFilterAction(): Observable<Any> {
        return openFilterSubject
    }

    /**
     * The transaction goes on the back stack under "filter", so a back press pops the filter
     * fragment. commit() runs asynchronously.
     */
    override fun addFilterFragment(fragment: ResultsFilterFragment) {
        activity.supportFragmentManager.beginTransaction().add(R.id.filter_fragment_container, fragment).addToBackStack("filter").commit()
    }

    /**
     * The hard-coded title set next is replaced at once by the string resource in
     * initToolbarForFilter.
     */
    override fun initFilterOpenedState() {
        isFilterScreenOpened = true
        hideFab()
        view.findViewById<Toolbar>(R.id.toolbar).title = "Select Filter"
        initToolbarForFilter()
    }

    override fun initDefaultState() {
        isFilterScreenOpened = false
        showFab()
        initToolbarForResultsList()
    }

    /**
     * Uses x and y, which include any translation, plus half the width and height. For example,
     * x=900 and width=168 give a centre x of 984. While hidden, the translated y puts the point
     * below the screen.
     */
    override fun getFabCenterPoint(): Point {
        return Point((view.findViewById<FloatingActionButton>(R.id.fab_filter).x + view.findViewById<FloatingActionButton>(R.id.fab_filter).width / 2).toInt(),
            (view.findViewById<FloatingActionButton>(R.id.fab_filter).y + view.findViewById<FloatingActionButton>(R.id.fab_filter).height / 2).toInt())
    }

    override fun isFilterScreenOpened(): Boolean {
        return isFilterScreenOpened
    }

    /**
     * If the layout has no toolbar, nothing is set up and no toolbar action is ever emitted. The
     * menu listener returns true for every item, including ids it does not map.
     */
    private fun initToolbar() {
        if (view.findViewById<Toolbar>(R.id.toolbar) != null) {
            view.findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_results_activity)
            view.findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
                when (it?.itemId) {
                    R.id.item_delete_all_results -> {
                        actionsObservable.onNext(Actions.DELETE_ALL_RESULTS_ACTION)
                    }
                    R.id.item_open_chart -> {
                        actionsObservable.onNext(Actions.OPEN_CHART_ACTION)
                    }
                    R.id.item_apply_filter -> {
                        actionsObservable.onNext(Actions.ON_APPLY_FILTER_ACTION)
                    }
                }
                true
            }
            view.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white_24dp)
            // The !! depends on setNavigationIcon just above having set a drawable. SRC_ATOP tints
            // its opaque pixels white.
            view.findViewById<Toolbar>(R.id.toolbar).navigationIcon!!.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                actionsObservable.onNext(Actions.ON_BACK_ICON_ACTION)
            }
            initToolbarForResultsList()
        }
    }

    /**
     * List mode hides the apply-filter item and shows chart and delete-all. initToolbarForFilter
     * below does the exact mirror image.
     */
    private fun initToolbarForResultsList() {
        view.findViewById<Toolbar>(R.id.toolbar).title = activity.resources.getString(R.string.title_toobar_results)
        view.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_apply_filter).isVisible = false
        view.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_open_chart).isVisible = true
        view.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_delete_all_results).isVisible = true
    }

    private fun initToolbarForFilter() {
        view.findViewById<Toolbar>(R.id.toolbar).title = activity.getString(R.string.title_toolbar_results_filter)
        view.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_apply_filter).isVisible = true
        view.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_open_chart).isVisible = false
        view.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_delete_all_results).isVisible = false
    }

    override fun getActionsObservable(): Observable<Actions> {
        return actionsObservable
    }

    /**
     * Installs the sticky-header layout manager and the collapsible adapter, then ties the
     * button's visibility to scroll direction.
     */
    private fun initList() {
        adapter = CollapsedResultsAdapter(true, true, true, true)
        view.findViewById<RecyclerView>(R.id.results_recycler).layoutManager = StickyHeaderLayoutManager()
        view.findViewById<RecyclerView>(R.id.results_recycler).adapter = adapter
        view.findViewById<RecyclerView>(R.id.results_recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Every change of scroll state (idle, dragging, settling) rebinds all rows.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                adapter?.notifyDataSetChanged()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy > 0 means the list moved toward later items, which hides the button. dy < 0
                // shows it again. dy == 0, as in a layout pass, leaves it as it is.
                if (dy > 0) {
                    hideFab()
                } else if (dy < 0) {
                    showFab()
                }
            }
        })
        // Collapsing a section brings back a button that scrolling had hidden.
        adapter?.setCollapseSectionListener {
            showFab()
        }
    }

    override fun clearAllDataFromList() {
        adapter?.clearAllDate()
    }

    override fun setAdapterListener(listener: CollapsedResultsAdapter.AdapterListener) {
        adapter?.setAdapterListener(listener)
    }

    /**
     * Appends to whatever the adapter already holds. To replace the data, call
     * clearAllDataFromList first.
     */
    override fun addData(resultsList: ArrayList<ResultItem>) {
        adapter?.addNewData(resultsList)
        adapter?.notifyAllSectionsDataSetChanged()
    }

    /**
     * Each call makes a new subject for its own dialog. Clicks come only after show() returns, so
     * a caller that subscribes to the returned value still gets ACCEPT or DECLINE. A cancel by
     * back press or an outside tap emits nothing, and the subject never completes.
     */
    override fun showDeleteConfirmationDialog(message: String): Observable<ConfirmationDialogEnum> {
        val dialog = AlertDialog.Builder(activity)
        val observable = PublishSubject.create<ConfirmationDialogEnum>()
        dialog.setMessage(message)
            .setPositiveButton(activity.getString(R.string.title_delete), { dialog, _ ->
                observable.onNext(ConfirmationDialogEnum.ACCEPT)
                dialog.dismiss()
            })
            .setNegativeButton(activity.getString(R.string.title_cancel), { dialog, _ ->
                observable.onNext(ConfirmationDialogEnum.DECLINE)
                dialog.dismiss()
            })
            .setCancelable(true)
            .show()
        return observable
    }

    /**
     * On API 14 and above, moves the button down by (screen height - y). For example, with a
     * height of 1920 and y=1700 the call is translationYBy(220), which puts its top at 1920. On
     * older APIs a slide-out view animation is kept by fillAfter. Clicks are turned off at the end
     * because that animation does not move the touch area.
     */
    private fun hideFab(): Unit {
        if (isFabShowing) {
            isFabShowing = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                val p = Point()
                activity.window.windowManager.defaultDisplay.getSize(p)
                val height = view.findViewById<FloatingActionButton>(R.id.fab_filter).y - p.y
                view.findViewById<FloatingActionButton>(R.id.fab_filter).animate().translationYBy(-height).start()
            } else {
                val anim = AnimationUtils.makeOutAnimation(activity, true)
                anim.setFillAfter(true)
                anim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        view.findViewById<FloatingActionButton>(R.id.fab_filter).isClickable = false
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }
                })
                view.findViewById<FloatingActionButton>(R.id.fab_filter).startAnimation(anim)
            }
        }
    }

    /**
     * Only turns the empty state on. Nothing happens when the adapter or its sections are null or
     * the sections are not empty, so hiding it is left to showEmptyListState(false).
     */
    override fun checkEmptyListStatus() {
        if (adapter != null) {
            if (adapter?.sections != null) {
                if (adapter?.sections?.isEmpty()!!) {
                    showEmptyListState(true)
                }
            }
        }
    }

    /**
     * translationY(0f) is absolute, so the button returns to its layout position however far
     * hideFab moved it. The legacy branch slides it in and turns clicks back on when it ends.
     */
    private fun showFab(): Unit {
        if (!isFabShowing) {
            isFabShowing = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                view.findViewById<FloatingActionButton>(R.id.fab_filter).animate().translationY(0f).start()
            } else {
                val anim = AnimationUtils.makeInAnimation(activity, false)
                anim.setFillAfter(true)
                anim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        view.findViewById<FloatingActionButton>(R.id.fab_filter).isClickable = true
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }

                })
                view.findViewById<FloatingActionButton>(R.id.fab_filter).startAnimation(anim)
            }
        }
    }

    /**
     * The list goes INVISIBLE rather than GONE so it keeps its layout space while loading. The
     * progress bar is removed with GONE afterwards.
     */
    override fun showProgressState(show: Boolean) {
        if (show) {
            view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            view.findViewById<RecyclerView>(R.id.results_recycler).visibility = View.INVISIBLE
        } else if (!show) {
            view.findViewById<RecyclerView>(R.id.results_recycler).visibility = View.VISIBLE
            view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        }
    }

    /**
     * Changes visibility only when it differs from what is asked. An INVISIBLE title counts as not
     * visible and becomes VISIBLE when show is true.
     */
    override fun showEmptyListState(show: Boolean) {
        if (show && view.findViewById<TextView>(R.id.title_results_not_found).visibility != View.VISIBLE) {
            view.findViewById<TextView>(R.id.title_results_not_found).visibility = View.VISIBLE
        } else if (!show && view.findViewById<TextView>(R.id.title_results_not_found).visibility == View.VISIBLE) {
            view.findViewById<TextView>(R.id.title_results_not_found).visibility = View.GONE
        }
    }

    /**
     * Not cancelable, so only the OK button closes this dialog.
     */
    override fun showNoResultDialogWhileTryToOpenChart() {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(activity.resources.getString(R.string.title_no_results))
            .setCancelable(false)
            .setMessage(activity.resources.getString(R.string.description_no_results_while_trying_to_open_chart_screen))
            .setPositiveButton(activity.resources.getString(R.string.title_ok), { dialog, _ ->
                dialog.dismiss()
            })
            .show()
    }

    /**
     * Rebuilds the chips on every call in a fixed order: grid type, size (5 gives "5x5"), then the
     * multicolor, shuffle and untouchable chips when set, then the date period. That makes three
     * to six chips. An unknown gridType or dateFilter still adds a chip, with empty text.
     */
    override fun updateFilterChips(
        gridType: String,
        gridDimensionSize: Int,
        isMulticolor: Boolean,
        isShuffle: Boolean,
        isUntouchableMode: Boolean,
        dateFilter: String
    ) {
        filterChipsList.clear()
        val gridFilterTitle = when (gridType) {
            "filter_black_with_red_table" -> {
                view.context.resources.getString(R.string.title_black_with_red_table)
            }
            "filter_literal_table" -> {
                view.context.resources.getString(R.string.title_literal_table)
            }
            "filter_classical_table" -> {
                view.context.resources.getString(R.string.title_classical_table)
            }
            else -> ""
        }
        filterChipsList.add(createFilterChip(gridFilterTitle))
        val dimensionFilterTitle = "${gridDimensionSize}x${gridDimensionSize}"
        filterChipsList.add(createFilterChip(dimensionFilterTitle))
        if (isMulticolor) {
            filterChipsList.add(createFilterChip(view.context.resources.getString(R.string.title_multicolor)))
        }
        if (isShuffle) {
            filterChipsList.add(createFilterChip(view.context.resources.getString(R.string.title_shuffle_on_the_touch)))
        }
        if (isUntouchableMode) {
            filterChipsList.add(createFilterChip(view.context.resources.getString(R.string.title_untouchable_mode)))
        }
        // The keys map to fixed positions in this array: last 7 days 0, one month 1, six months 2,
        // one year 3, all time 4. The array needs at least five entries in that order.
        val datePeriodTextArray = view.context.resources.getStringArray(R.array.array_periods_filter)
        val datePeriodFilter = when (dateFilter) {
            "filter_all_time" -> {
                datePeriodTextArray.get(4)
            }
            "filter_last_7_days" -> {
                datePeriodTextArray.get(0)
            }
            "filter_last_1_month" -> {
                datePeriodTextArray.get(1)
            }
            "filter_last_6_month" -> {
                datePeriodTextArray.get(2)
            }
            "filter_last_1_year" -> {
                datePeriodTextArray.get(3)
            }
            else -> ""
        }
        filterChipsList.add(createFilterChip(datePeriodFilter))
        // Clearing the group first keeps the shown chips equal to filterChipsList. Each chip click
        // goes to the same subject as the filter button.
        view.findViewById<ChipGroup>(R.id.chips_container).removeAllViews()
        filterChipsList.forEach {
            it.setOnClickListener {
                openFilterSubject.onNext(
                    it
                )
            }
            view.findViewById<ChipGroup>(R.id.chips_container).addView(it)
        }
    }


    fun createFilterChip(title: String): Chip {
        // Inflated with no parent, so the root's layout params apply only once it is added to the
        // ChipGroup. The cast requires the layout root to be a Chip.
        val chip = LayoutInflater.from(view.context).inflate(R.layout.filter_chip, null, false) as Chip
        chip.text = title
        return chip
    }

    /**
     * Emitted by the delete confirmation dialog: ACCEPT from the delete button, DECLINE from
     * cancel.
     */
    enum class ConfirmationDialogEnum {
        ACCEPT,
        DECLINE
    }

    /**
     * Emitted on getActionsObservable: the back value comes from the navigation icon, and the
     * other three come from the toolbar menu items.
     */
    enum class Actions {
        ON_BACK_ICON_ACTION,
        OPEN_CHART_ACTION,
        DELETE_ALL_RESULTS_ACTION,
        ON_APPLY_FILTER_ACTION
    }
}
