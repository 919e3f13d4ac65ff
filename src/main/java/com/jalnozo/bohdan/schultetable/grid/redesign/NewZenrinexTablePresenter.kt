/*
 * Runs a timed search-the-grid session: it asks the view to create gridSize² items, records their
 * text values in creation order as the sequence to find, then shuffles only the displayed list.
 * Each matching tap, or a Next press in untouchable mode, advances a cursor into that sequence.
 * Progress, elapsed time, finish and interruption are posted on an Otto bus. setZenrinexView must
 * come before any session method, because the view is dereferenced with !!. A finished or
 * interrupted session clears its state and waits for a tap on the start stub before building the
 * next one.
 */
package com.jalnozo.bohdan.schultetable.grid.redesign

import android.view.MotionEvent
import android.view.View

import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.grid.GridItem
import com.jalnozo.bohdan.schultetable.ui.main.events.HandleVisibilityOfNextButtonEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.OnSearchValueChangedEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.OnSessionFinishedStateEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.OnSessionInterruptedStateEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.OnSessionTimeChangedEvent
import com.zenrinex.data.repository.SettingsRepositoryImpl
import com.squareup.otto.Bus

import io.reactivex.disposables.Disposable

import java.util.Collections

import javax.inject.Inject

import timber.log.Timber

class NewZenrinexTablePresenter @Inject constructor(private val settingsRepository: SettingsRepositoryImpl) :
    ZenrinexTableContract.Presenter {

    private var view: ZenrinexTableContract.View? = null
    /**
     * Holds the items in displayed (shuffled) order, while listKeys below keeps the unshuffled
     * creation order that defines what must be found next.
     */
    private var gridItems = ArrayList<GridItem>()
    private var timeDisposable: Disposable? = null
    private var isSessionActive: Boolean = false
    private var isSessionPaused: Boolean = false
    private var listKeys = ArrayList<String>()
    /**
     * Index into listKeys of the value currently sought, which also equals the number of items
     * already found.
     */
    private var keyIterator: Int = 0
    private var timeCounter = TimeCounter()
    private var stepIterator: Int = 0
    private var eventBus: Bus? = null
    private var zenrinexTableType = ZenrinexTableType.CLASSICAL

    override fun setZenrinexView(zenrinexTableView: ZenrinexTableContract.View) {
        this.view = zenrinexTableView
        this.view?.setZenrinexTableType(zenrinexTableType)
    }

    /**
     * Throws if the grid size setting has no value yet.
     */
    override fun getGridSize(): Int = settingsRepository.gridSize.value!!

    /**
     * Matches the sought key against item text rather than position, so it still finds the right
     * view after values are reshuffled onto other views.
     */
    override fun getItemViewToFind(): View? {
        if (listKeys.isNotEmpty()) {
            val value = listKeys[keyIterator]
            return gridItems.firstOrNull { it.textValue == value }?.rootView
        }
        return null
    }

    override fun getCenterItemView(): View? {
        var centerIndex = gridItems.size / 2
        // For 25 items the index is 12, the middle cell; for 16 items it is 8.
        // Throws if the grid has no items yet.
        return gridItems[centerIndex].rootView
    }

    /**
     * Lists are cleared before being rebuilt so items do not pile up, and keys are recorded before
     * the shuffle. For a size of 3, the keys are the values for positions 1 to 9 in that order,
     * while the grid shows them shuffled.
     */
    override fun startNewSession() {
        isSessionPaused = false
        isSessionActive = true
        view?.initGridLayout()

        dismissAllTableVariables()
        createNewItemsList()
        shuffleItems()
        view!!.addItemsToGrid(
            gridItems,
            settingsRepository.itemRotateAnimation.value!!,
            settingsRepository.itemZoomAnimation.value!!,
            settingsRepository.itemFadeAnimation.value!!
        )
        // The timer subscription posts every tick; the post at the end shows the current time at
        // once instead of waiting for the first tick.
        timeDisposable = timeCounter.startTimer().subscribe { time ->
            eventBus?.post(OnSessionTimeChangedEvent(time))
        }
        postEventForSearchValue()
        eventBus?.post(OnSessionTimeChangedEvent(timeCounter.elapsedTime.toLong()))
    }

    /**
     * An exhausted cursor restarts the session rather than posting an out-of-range value.
     */
    private fun postEventForSearchValue() {
        if (keyIterator < listKeys.size) {
            val value = listKeys[keyIterator]
            eventBus?.post(OnSearchValueChangedEvent(value))
        } else {
            startNewSession()
        }
    }

    /**
     * Re-adds the existing items without rebuilding them, so the order and the found progress are
     * kept.
     */
    override fun restoreCurrentState() {
        view!!.addItemsToGrid(
            gridItems,
            settingsRepository.itemRotateAnimation.value!!,
            settingsRepository.itemZoomAnimation.value!!,
            settingsRepository.itemFadeAnimation.value!!
        )
    }

    private fun createNewItemsList() {
        // Falls back to 5 (25 items) when the size is unset, yet the item settings below still
        // throw if they are null.
        val gridSize = settingsRepository.gridSize.value ?: 5
        val count = gridSize * gridSize
        for (i in 1..count) {
            val item = view!!.createGridItemForPosition(
                i,
                settingsRepository.itemSize.value!!,
                settingsRepository.itemValueColorEnabled.value!!,
                settingsRepository.itemBackgroundColorEnabled.value!!
            )
            item.setGridClickListener(getClickListener())
            gridItems.add(item)
            // Every created item must have non-null text, or building the key list throws.
            listKeys.add(item.textValue!!)
        }
    }


    private fun dismissAllTableVariables() {
        clearItemsList()
        listKeys.clear()
        initKeyIteratorStartState()
    }

    private fun initKeyIteratorStartState() {
        stepIterator = 0
        keyIterator = 0
    }

    private fun isSessionFinishedState(): Boolean {
        val gridSize = settingsRepository.gridSize.value ?: 5
        // The size is read at check time; with a size of 4, the session ends when the cursor
        // reaches 16.
        return keyIterator == gridSize * gridSize
    }

    private fun updateKeyIteratorToNextStep() {
        stepIterator++
        keyIterator++
        Timber.d("==>  Key iterator : $keyIterator")
    }

    private fun clearItemsList() {
        gridItems.clear()
    }

    private fun getClickListener(): GridItem.GridClickListener {
        return object : GridItem.GridClickListener {
            override fun onGridItemClick(view: View, motionEvent: MotionEvent, gridItem: GridItem) {
                // Only the finger-up action counts, and taps outside an active session are
                // ignored.
                if (motionEvent.action == MotionEvent.ACTION_UP && isSessionActive) {
                    handleItemClick(gridItem)
                }
            }
        }
    }

    /**
     * A wrong tap does nothing: there is no penalty and the cursor does not move.
     */
    private fun handleItemClick(gridItem: GridItem) {
        if(keyIterator < listKeys.size){
            val value = listKeys[keyIterator]
            if (gridItem.textValue == value) {
                refreshGridToNextStep()
                checkHideFoundElement()
            }
        }

    }

    /**
     * Hides every item whose value lies among the first keyIterator keys, which are the ones
     * already found, and shows all others. With keyIterator at 3, the first three keys are hidden.
     * Setting visibility explicitly matters after shuffleOnTouch has moved values onto views that
     * were hidden before.
     */
    private fun checkHideFoundElement() {
        when (settingsRepository.hideElementAfterFinding.value!!) {
            true -> {
                val subList = listKeys.subList(0, keyIterator)
                gridItems.forEach {
                    if (subList.contains(it.textValue)) {
                        it.rootView?.visibility = View.INVISIBLE
                    } else {
                        it.rootView?.visibility = View.VISIBLE
                    }
                }
            }
            false -> {}
        }
    }

    /**
     * The cursor is advanced first so that the finish check counts the item just found.
     */
    private fun refreshGridToNextStep() {
        updateKeyIteratorToNextStep()
        view!!.notifyClickOnItem(
            settingsRepository.clickSound.value!!,
            settingsRepository.clickVibration.value!!
        )
        if (isSessionFinishedState()) {
            handleSessionFinished()
            Timber.i("Table is finished")
        } else {
            if (settingsRepository.shuffleOnTouch.value!!) {
                updateItemsValues()
            }
            postEventForSearchValue()
        }
    }

    /**
     * Builds a fresh set of items only to borrow their values, shuffles them, and copies the
     * values into the existing views, so views and click listeners stay in place. listKeys is not
     * touched, so the search order is unchanged. This needs at least as many new items as
     * gridItems holds.
     */
    private fun updateItemsValues() {
        val gridSize = settingsRepository.gridSize.value
        val countItems = gridSize!! * gridSize
        val newItems = mutableListOf<GridItem>()
        for (i in 1..countItems) {
            newItems.add(view!!.createGridItemForPosition(
                i,
                settingsRepository.itemSize.value!!,
                settingsRepository.itemValueColorEnabled.value!!,
                settingsRepository.itemBackgroundColorEnabled.value!!
            ))
        }
        Collections.shuffle(newItems)
        for (i in gridItems.indices) {
            gridItems[i].setupValuesFrom(newItems[i])
        }
        for (item in gridItems) {
            item.updateViews()
        }
    }

    private fun shuffleItems() {
        Collections.shuffle(gridItems)
    }

    private fun handleSessionFinished() {
        // The time is posted in the finish event before initNewSessionReadyState runs. That step
        // then disposes the tick subscription, posts an interrupted event and clears the lists, so
        // a finished session also emits an interrupted event.
        isSessionActive = false
        timeCounter.stopTimer()
        Timber.d("Time in Seconds : ${timeCounter.elapsedTime.get() / 1000}")
        eventBus?.post(OnSessionFinishedStateEvent(timeCounter.elapsedTime.toLong(), zenrinexTableType))
        initNewSessionReadyState()
    }

    /**
     * Disposing the subscription stops the tick posts; the lists are emptied until the next
     * startNewSession.
     */
    private fun interruptSession() {
        isSessionActive = false
        timeDisposable?.dispose()
        eventBus?.post(OnSessionInterruptedStateEvent())
        dismissAllTableVariables()
    }

    /**
     * Each call subscribes anew to the start stub; the tap that dismisses it starts a fresh
     * session.
     */
    override fun initNewSessionReadyState() {
        interruptSession()
        view!!.showTouchToStartWithDescription(R.string.title_tap_to_start).subscribe {
            view!!.dismissTouchToStartStub()
            startNewSession()
            eventBus?.post(HandleVisibilityOfNextButtonEvent())
        }
    }

    /**
     * The timer is paused but its subscription is kept, so refreshSession can resume the same
     * count.
     */
    override fun initPauseSessionState() {
        isSessionPaused = true
        timeCounter.pauseTimer()
        view!!.showTouchToStartWithDescription(R.string.title_on_pause_tap_continue).subscribe {
            view!!.dismissTouchToStartStub()
            refreshSession()
        }
    }

    /**
     * Resumes a paused session: the same items are shown again and the current target and time are
     * re-posted.
     */
    fun refreshSession() {
        isSessionPaused = false
        view!!.dismissTouchToStartStub()
        view!!.addItemsToGrid(
            gridItems,
            settingsRepository.itemRotateAnimation.value!!,
            settingsRepository.itemZoomAnimation.value!!,
            settingsRepository.itemFadeAnimation.value!!
        )
        timeCounter.resumeTimer()
        postEventForSearchValue()
        eventBus?.post(OnSessionTimeChangedEvent(timeCounter.elapsedTime.toLong()))
    }

    override fun isSessionActive(): Boolean = isSessionActive

    override fun setEventBus(bus: Bus?) {
        eventBus = bus
    }

    /**
     * Each mode setter stores the type, passes it to the view, and restarts the session,
     * discarding any progress.
     */
    override fun initClassicalMode() {
        zenrinexTableType = ZenrinexTableType.CLASSICAL
        view!!.setZenrinexTableType(ZenrinexTableType.CLASSICAL)
        initNewSessionReadyState()
    }

    override fun initLiteralMode() {
        zenrinexTableType = ZenrinexTableType.LITERAL
        view!!.setZenrinexTableType(ZenrinexTableType.LITERAL)
        initNewSessionReadyState()
    }

    override fun initBlackWithRedMode() {
        zenrinexTableType = ZenrinexTableType.BLACK_WITH_RED
        view!!.setZenrinexTableType(ZenrinexTableType.BLACK_WITH_RED)
        initNewSessionReadyState()
    }

    override fun handleUpdateSettings() {
        // The new size is applied to the view before the restart, so the next session builds that
        // many items.
        view!!.setGridSize(settingsRepository.gridSize.value!!)
        view!!.refreshGridItemSize()
        initNewSessionReadyState()
    }

    /**
     * Re-posts the current time and target, or restarts the session if the cursor is past the end.
     */
    override fun updateTimeAndNextValue() {
        eventBus?.post(OnSessionTimeChangedEvent(timeCounter.elapsedTime.toLong()))
        postEventForSearchValue()
    }

    override fun onButtonNextClick() {
        // Next acts like a correct tap only in untouchable mode during an active, unpaused
        // session.
        if (settingsRepository.untouchableMode.value!! && isSessionActive && !isSessionPaused) {
            refreshGridToNextStep()
            checkHideFoundElement()
        }
    }

    override fun getZenrinexTableType(): ZenrinexTableType = zenrinexTableType
}
