/*
 * Drives the session results screen: it loads stored session results filtered by the settings in
 * FilterResultsHolder, hands them to the view, and reacts to the view's actions for filtering,
 * charting and deleting. The constructor injects dependencies, wires view listeners, starts the
 * first load and registers on the activity bus, in that order. Deletions and reloads run database
 * work on the io scheduler and apply their results on the main thread. The loadedData list mirrors
 * what was handed to the view, and both are cleared or trimmed together.
 */
package com.jalnozo.bohdan.schultetable.ui.main.session_results

import android.os.Bundle

import androidcomponents.jalnozo.com.androidcomponents.room.SessionResultEntity

import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.ZenrinexApp
import com.jalnozo.bohdan.schultetable.base.BaseActivity
import com.jalnozo.bohdan.schultetable.data.room.holders.FilterResultsHolder
import com.jalnozo.bohdan.schultetable.di.DaggerUseCasesComponent
import com.jalnozo.bohdan.schultetable.services.database.DataBaseHelper
import com.jalnozo.bohdan.schultetable.services.utils.DateAndTimeUtils
import com.jalnozo.bohdan.schultetable.ui.main.session_results.filter.ResultsFilterFragment
import com.zenrinex.domain.usecases.TipsUseCase
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

class ResultsPresenter(private val activity: BaseActivity, private val view: ResultsContract.View, private val activityBus: Bus) : ResultsContract.Actions {

    @Inject
    lateinit var tipsUseCase: TipsUseCase

    /**
     * Mirrors the items passed to view.addData; openChartAction uses it to decide whether any
     * results exist, so every change to the view's list goes through the helpers that also update
     * this list.
     */
    private val loadedData = ArrayList<ResultItem>()
    /**
     * Set to true when a load starts and back to false when the result list arrives.
     */
    private var isLoading: Boolean = false

    init {
        // Injection must run first, because the tips check below reads tipsUseCase, which is
        // lateinit and would throw if read before injection.
        DaggerUseCasesComponent.builder().appComponent(ZenrinexApp.getInstance().appComponent).build().inject(this)
        initActions()
        loadNextPageOfResults()
        activityBus.register(this)
        updateChips()
        // When the repository says the tips are due, they are shown and then marked complete, so a
        // later presenter does not show them again once completion is stored.
        tipsUseCase.tipsRepo.shouldShowResultsTips().subscribe({ show ->
            if (show) {
                view.showTips()
                tipsUseCase.tipsRepo.completeResultsTips()
            }
        }, { throwable -> throwable.printStackTrace() })
    }

    override fun initActions() {
        // Each action value from the view is routed to its handler; null values and actions not
        // listed here are ignored.
        view.getActionsObservable()
            .subscribe { actionss ->
                if (actionss != null) {
                    when (actionss) {
                        ResultsView.Actions.ON_BACK_ICON_ACTION -> activity.onBackPressed()
                        ResultsView.Actions.ON_APPLY_FILTER_ACTION -> applyFilterAction()
                        ResultsView.Actions.DELETE_ALL_RESULTS_ACTION -> showDeleteAllResultsDialog()
                        ResultsView.Actions.OPEN_CHART_ACTION -> openChartAction()
                        else -> {
                        }
                    }
                }
            }

        view.setAdapterListener(object : CollapsedResultsAdapter.AdapterListener {
            override fun loadNextPage() {

            }

            // The delete only starts after the user accepts the confirmation dialog; declining
            // leaves the item and the callback untouched.
            override fun onDeleteItem(resultItem: ResultItem?, onActionFinishedCallback: CollapsedResultsAdapter.OnActionFinishedCallback?) {
                val title = activity.getString(R.string.message_result_item_delete)
                view.showDeleteConfirmationDialog(title)
                    .subscribe { cde -> if (cde == ResultsView.ConfirmationDialogEnum.ACCEPT) handleDeleteItemFRomDB(resultItem!!, onActionFinishedCallback!!) }
            }

            // Same confirmation flow as single deletion, but every item of the section goes to one
            // batch delete.
            override fun onDeleteSectionWithItems(resultsToDelete: ArrayList<ResultItem>?, onActionFinishedCallback: CollapsedResultsAdapter.OnActionFinishedCallback?) {
                val title = activity.getString(R.string.title_confirmation_delete_all_result_for_day)
                view.showDeleteConfirmationDialog(title)
                    .subscribe { cde -> if (cde == ResultsView.ConfirmationDialogEnum.ACCEPT) handleDeleteItemsForDay(resultsToDelete!!, onActionFinishedCallback!!) }
            }
        })

        view.onOpenFilterAction()
            .subscribe { handleOpenFilterScreen() }
    }

    private fun openChartAction() {
        // An empty loadedData means nothing was loaded under the current filter, so the chart is
        // not opened and a dialog is shown instead.
        if (loadedData.isEmpty()) {
            view.showNoResultDialogWhileTryToOpenChart()
        } else {
            activityBus.post(ResultsActivity.OpenChartScreenEvent())
        }
    }

    private fun showDeleteAllResultsDialog() {
        val title = activity.resources.getString(R.string.tilte_confirmation_delete_all_results)
        view.showDeleteConfirmationDialog(title)
            .subscribe { cde -> if (cde == ResultsView.ConfirmationDialogEnum.ACCEPT) deleteAllResultsAction() }
    }

    private fun deleteAllResultsAction() {
        try {
            // The table is cleared off the main thread; once that call finishes, the list is
            // reloaded with the current filter and comes back empty unless new rows were stored
            // meanwhile.
            Single.fromCallable<Boolean> {
                ZenrinexApp.getAppDatabase().sessionResultsDao.nukeTable()
                true
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { reloadSessionResults() })
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.e(e)
        }

    }

    private fun applyFilterAction() {
        // The event is posted before the reload, so bus subscribers hear about the apply first,
        // then the list and chips are rebuilt from the filter values in FilterResultsHolder.
        activityBus.post(ResultsActivity.OnApplyClickedEvent())

        reloadSessionResults()
        updateChips()
    }

    private fun updateChips() {
        // The chips are built from the same FilterResultsHolder values that the queries use, so
        // they show the filter that the list was loaded with.
        view.updateFilterChips(FilterResultsHolder.getTableType(),
                FilterResultsHolder.getTableSize(),
                FilterResultsHolder.isMulticolorEnabled(),
                FilterResultsHolder.isShuffleOnTheTouchEnabled(),
                FilterResultsHolder.isUntouchableModeEnabled(),
                FilterResultsHolder.getFilterPeriodType())
    }

    @Subscribe
    fun onEvent(event: ResultsActivity.OnBackAction) {
        // A back press only resets the screen here while the filter panel is open; otherwise this
        // presenter does nothing with it.
        if (view.isFilterScreenOpened()) {
            view.initDefaultState()
        }
    }

    private fun handleOpenFilterScreen() {
        val fragment = ResultsFilterFragment()

        // The fab centre is passed to the fragment as the origin point for its reveal, taken from
        // the view at the moment the filter opens.
        val revealPoint = view.getFabCenterPoint()
        val bundle = Bundle()
        bundle.putInt(ResultsFilterFragment.REVEAL_POINT_X, revealPoint.x)
        bundle.putInt(ResultsFilterFragment.REVEAL_POINT_Y, revealPoint.y)

        fragment.arguments = bundle

        view.addFilterFragment(fragment)
        view.initFilterOpenedState()
    }

    // *********************  *** DATA PART

    private fun loadNextPageOfResults() {
        // The progress state stays visible until the query delivers its list, where it is turned
        // off.
        view.showProgressState(true)
        isLoading = true

        val sessionResultendities = ArrayList<ResultItem>()
        val tableType = getFormattedTableType()

        val filterDate = getFormattedStartPeriodDate()

        // The query gets the mapped table type, the size and mode switches, and the start date
        // from getFormattedStartPeriodDate.
        DataBaseHelper
            .getSessionResultsList(
                tableType,
                FilterResultsHolder.getTableSize(),
                FilterResultsHolder.isMulticolorEnabled(),
                FilterResultsHolder.isShuffleOnTheTouchEnabled(),
                FilterResultsHolder.isUntouchableModeEnabled(),
                filterDate,
                true)
            .subscribe { list ->
                isLoading = false
                view.showProgressState(false)
                // An empty list shows the empty state; a null list shows neither the empty state
                // nor any items.
                if (list != null && list.isEmpty()) {
                    view.showEmptyListState(true)
                }

                if (list != null) {
                    for (sessionResultsEntity in list) {
                        Timber.d(" Id " + sessionResultsEntity.id + " Time -> " + sessionResultsEntity.resultsTimeSeconds + " Date -> " + sessionResultsEntity.timestamp)
                        sessionResultendities.add(ResultItem(sessionResultsEntity))
                    }
                }
                Timber.d("==== == +++ +++ == ====")
                // The new items are appended to loadedData and to the view together.
                addLoadedData(sessionResultendities)
            }

    }

    private fun getFormattedStartPeriodDate(): String {
        var filterDate = ""
        val filterPeriodType = FilterResultsHolder.getFilterPeriodType()
        // Each period key maps to a start date from DateAndTimeUtils, so "filter_last_7_days"
        // gives getLast7DaysStartDate(); "filter_all_time" and unknown keys keep the initial empty
        // value.
        when (filterPeriodType) {
            "filter_all_time" -> filterDate = "" // no date filter needed
            "filter_last_7_days" -> filterDate = DateAndTimeUtils.getLast7DaysStartDate()
            "filter_last_1_month" -> filterDate = DateAndTimeUtils.getLastMonthStartDate()
            "filter_last_6_month" -> filterDate = DateAndTimeUtils.getLast6MonthStartDate()
            "filter_last_1_year" -> filterDate = DateAndTimeUtils.getLastYearStartDate()
            else -> {
            }
        }
        return filterDate
    }

    /**
     * Turns the filter key into the table_type_ key the query expects. An unrecognised key keeps
     * the starting value, the classical table.
     */
    private fun getFormattedTableType(): String {
        val tableType = FilterResultsHolder.getTableType()
        var tableTypeToSave = "table_type_classical"
        when (tableType) {
            "filter_black_with_red_table" -> tableTypeToSave = "table_type_black_with_red"
            "filter_literal_table" -> tableTypeToSave = "table_type_literal"
            "filter_classical_table" -> tableTypeToSave = "table_type_classical"
            else -> {
            }
        }// default value, do nothing
        return tableTypeToSave
    }


    private fun handleDeleteItemsForDay(resultsToDelete: ArrayList<ResultItem>, onActionFinishedCallback: CollapsedResultsAdapter.OnActionFinishedCallback) {
        // All entities of the day are gathered and passed to one DAO call on the io scheduler. The
        // callback runs on the main thread with true once that call returns, then the view checks
        // whether the list is now empty.
        Single.fromCallable {
            val sessionResultEntities = ArrayList<SessionResultEntity>()
            for (resultItem in resultsToDelete) {
                sessionResultEntities.add(resultItem.sessionResultEntity)
            }

            ZenrinexApp.getAppDatabase().sessionResultsDao.deleteListOfResults(sessionResultEntities)

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            // The local mirror is trimmed only after the database call returns, so loadedData and
            // the adapter lose the same items at the same time.
            loadedData.removeAll(resultsToDelete)
            onActionFinishedCallback.onActionFinished(true)
            checkAndNotifyListStatus()
        })
    }


    /**
     * Deletes one result on the io scheduler, then, on the main thread, drops it from loadedData,
     * tells the adapter the action finished with true, and asks the view to recheck whether the
     * list is empty.
     */
    internal fun handleDeleteItemFRomDB(resultItem: ResultItem, onActionFinishedCallback: CollapsedResultsAdapter.OnActionFinishedCallback) {
        Single.fromCallable {
            ZenrinexApp.getAppDatabase().sessionResultsDao.deleteEntity(resultItem.sessionResultEntity)
            true
        }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                loadedData.remove(resultItem)
                onActionFinishedCallback.onActionFinished(true)
                checkAndNotifyListStatus()
            }
    }

    private fun checkAndNotifyListStatus() {
        view.checkEmptyListStatus()
    }

    private fun reloadSessionResults() {
        // Old data is cleared before the new load starts, so the new results replace the old ones
        // instead of being appended to them; the empty state is hidden until the new list shows
        // whether it is needed.
        removeAllLoadedData()
        view.showEmptyListState(false)
        loadNextPageOfResults()
    }

    private fun addLoadedData(resultsList: ArrayList<ResultItem>) {
        loadedData.addAll(resultsList)
        // The view receives only the new batch, while loadedData holds everything loaded so far.
        view.addData(resultsList)
    }

    private fun removeAllLoadedData() {
        // Clears the mirror and the view's list together, keeping the loadedData check in
        // openChartAction consistent with what is on screen.
        loadedData.clear()
        view.clearAllDataFromList()
    }


}
