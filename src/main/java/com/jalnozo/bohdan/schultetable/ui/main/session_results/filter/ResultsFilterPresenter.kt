/*
 * Connects the filter view to the stored filter values in FilterResultsHolder. When it is
 * constructed, it copies each stored value into the view. When the activity bus delivers
 * OnApplyClickedEvent, it reads every value back from the view into the holder and then posts
 * SimulateOnBackPressedEvent.
 */
package com.jalnozo.bohdan.schultetable.ui.main.session_results.filter

import android.content.Context

import com.jalnozo.bohdan.schultetable.data.room.holders.FilterResultsHolder
import com.jalnozo.bohdan.schultetable.ui.main.session_results.ResultsActivity
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

class ResultsFilterPresenter(private val context: Context, private val view: ResultsFilterContract.View, private val activityEventBus: Bus)
    : ResultsFilterContract.Presenter {
    init {
        initActions()

        // Runs during construction, so the view must already be fully built, which
        // ResultsFilterFragment ensures by creating ResultFilterView first.
        setupBaseFilterState()
    }

    private fun setupBaseFilterState() {
        view.setTableType(FilterResultsHolder.getTableType())
        view.setGridSize(FilterResultsHolder.getTableSize())
        view.setMulticolor(FilterResultsHolder.isMulticolorEnabled())
        FilterResultsHolder.isShuffleOnTheTouchEnabled()
        view.setShuffleOnTheTouch(FilterResultsHolder.isShuffleOnTheTouchEnabled())
        view.setUntouchableMode(FilterResultsHolder.isUntouchableModeEnabled())
        view.setFilterPeriodType(FilterResultsHolder.getFilterPeriodType())
    }

    override fun initActions() {}

    @Subscribe
    fun onEvent(event: ResultsActivity.OnApplyClickedEvent) {
        handleApplyFilterAction()
        // Posted only after all six values have been written to the holder.
        activityEventBus.post(ResultsActivity.SimulateOnBackPressedEvent())
    }

    private fun handleApplyFilterAction() {
        FilterResultsHolder.setTableType(view.getTableType())
        FilterResultsHolder.setTableSize(view.getGridSize())
        FilterResultsHolder.setMulticolor(view.isMulticolor())
        FilterResultsHolder.setShuffleOnTheTouch(view.isShuffleOnTheTouch())
        FilterResultsHolder.setUntouchableMode(view.isUntouchableMode())
        FilterResultsHolder.setFilterPeriodType(view.getPeriodType())
    }
}
