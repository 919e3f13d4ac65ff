/*
 * Declares the calls between the Zenrinex grid screen and its presenter. The presenter is given
 * its View through setZenrinexView and an optional Otto Bus through setEventBus. The View side
 * takes ready GridItem objects and per-item flags, and the Presenter side covers mode setup,
 * session phases and queries about the grid.
 */
package com.jalnozo.bohdan.schultetable.grid.redesign

import com.jalnozo.bohdan.schultetable.grid.GridItem
import com.squareup.otto.Bus

import io.reactivex.Observable

import java.util.ArrayList

/**
 * Contract between the Zenrinex grid view and its presenter. The view builds, sizes and animates
 * items; the presenter holds the mode and the session state.
 */
interface ZenrinexTableContract {

    interface View {

        /**
         * Inside this interface the name View means ZenrinexTableContract.View, so Android views
         * must be written fully qualified.
         */
        fun getZenrinexGridView(): android.view.View?

        fun setGridSize(gridSize: Int)

        fun initGridLayout()

        fun refreshGridItemSize()

        fun notifyClickOnItem(isSoundEnabled: Boolean, isVibrationEnabled: Boolean)

        fun setZenrinexTableType(zenrinexTableType: ZenrinexTableType)

        /**
         * The text size index and the two multicolor flags mirror the parameters of the
         * ZenrinexTableUtils factory methods.
         */
        fun createGridItemForPosition(position: Int, itemTextSizeIndex: Float, isItemValueMulticolorEnabled: Boolean, isItemBackgroundMulticolorEnabled: Boolean): GridItem

        /**
         * All three animation flags default to false. Kotlin does not let implementations
         * redeclare these defaults; they inherit them.
         */
        fun addItemsToGrid(itemsList: ArrayList<GridItem>, applyRotationAnim: Boolean = false, applyScaleAnimation: Boolean = false, applyFadeAnimation: Boolean = false)

        fun updateGridItemValues(gridItem: GridItem)

        /**
         * The returned Observable carries values of type Any.
         */
        fun showTouchToStartWithDescription(stringRes: Int): Observable<Any>

        fun dismissTouchToStartStub()
    }

    interface Presenter {

        fun setZenrinexView(zenrinexTableView: View)

        fun restoreCurrentState()

        fun initClassicalMode()

        fun initLiteralMode()

        fun initBlackWithRedMode()

        /**
         * The bus is nullable, so a caller may pass null.
         */
        fun setEventBus(bus: Bus?)

        fun getZenrinexTableType(): ZenrinexTableType

        fun onButtonNextClick()

        fun updateTimeAndNextValue()

        /**
         * Returns an Android view, which may be null, unlike the contract's own View type.
         */
        fun getItemViewToFind(): android.view.View?

        fun getCenterItemView(): android.view.View?

        fun isSessionActive(): Boolean

        fun getGridSize(): Int

        fun initNewSessionReadyState()

        fun handleUpdateSettings()

        fun initPauseSessionState()

        fun startNewSession()
    }
}
