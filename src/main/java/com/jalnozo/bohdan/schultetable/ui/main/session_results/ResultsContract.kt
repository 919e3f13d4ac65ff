/*
 * Defines what the results presenter and view offer each other. The presenter side asks only for
 * initActions. The view turns user input into Observables: general actions, filter opening and
 * delete confirmations. It takes state in through plain calls for chips, dialogs, tips, progress
 * and list contents.
 */
package com.jalnozo.bohdan.schultetable.ui.main.session_results

import android.graphics.Point

import com.jalnozo.bohdan.schultetable.ui.main.session_results.filter.ResultsFilterFragment

import io.reactivex.Observable

import java.util.ArrayList

interface ResultsContract {
    interface Actions {
        fun initActions()
    }

    interface View {

        fun getActionsObservable(): Observable<ResultsView.Actions>
        fun getFabCenterPoint(): Point
        fun showTips()
        fun initDefaultState()

        fun addFilterFragment(resultsFilterFragment: ResultsFilterFragment)

        /**
         * The items are typed Any, so a subscriber can treat each one only as a signal.
         */
        fun onOpenFilterAction(): Observable<Any>

        fun isFilterScreenOpened(): Boolean

        fun initFilterOpenedState()

        fun showNoResultDialogWhileTryToOpenChart()

        /**
         * The date filter arrives as its stored key; the grid size arrives as a number.
         */
        fun updateFilterChips(
            gridTypeChip: String,
            gridDimensionSizeChip: Int,
            multicolorChip: Boolean,
            shuffleMode: Boolean,
            untouchableModeChip: Boolean,
            dateFilter: String
        )

        /**
         * True shows the empty state and false hides it.
         */
        fun showEmptyListState(show: Boolean)

        fun addData(mappedResultsList: ArrayList<ResultItem>)

        fun setAdapterListener(adapterListener: CollapsedResultsAdapter.AdapterListener)

        /**
         * The returned Observable carries the user's choice.
         */
        fun showDeleteConfirmationDialog(message: String): Observable<ResultsView.ConfirmationDialogEnum>

        /**
         * True shows the progress state and false hides it.
         */
        fun showProgressState(show: Boolean)

        fun checkEmptyListStatus()

        fun clearAllDataFromList()
    }
}
