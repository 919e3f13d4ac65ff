/*
 * Contract between the main screen's presenter and its view. The view exposes user input (toolbar
 * actions, next, menu and refresh clicks) and dialog choices as RxJava Observables, and the
 * presenter subscribes to them. The presenter pushes state back through the View setters.
 * MainActivity calls Presenter.onDestroy when it is destroyed.
 */
package com.jalnozo.bohdan.schultetable.ui.main

import io.reactivex.Observable

interface MainActivityContract {

    interface Presenter {
        fun initActions()
        fun onDestroy()
    }

    @Suppress("SameReturnValue")
    interface View {
        fun initEmptyValuesState()
        fun setSearchValue(value: String)
        /**
         * Nullable, unlike the dialog methods below, so callers must handle a missing Observable.
         */
        fun showResultDialog(resultTime: Long, displayMilliseconds: Boolean): Observable<Any>?
        fun showInternetErrorDialogWhileLoadingAdVideo(): Observable<DialogActions.InternetErrorDialog>
        fun showAccessResultsDialog(): Observable<DialogActions.AccessResultsDialog>
        /**
         * Emits one ToolbarActions value for each toolbar button pressed.
         */
        fun getToolbarActionsObservable(): Observable<MainActivity.ToolbarActions>
        fun onButtonNextClick(): Observable<Any>?
        fun onMenuBurgerClick(): Observable<Any>?
        fun onRefreshClick(): Observable<Any>?
        fun setToolbarTitle(title: String?)
        fun getToolbarTitle(): String?
        fun showTips()
        /**
         * The flag decides whether the next button is shown or hidden.
         */
        fun handleButtonNextVisibility(untouchableMode: Boolean)
        fun setSessionTimeValue(timeValue: Long, displayMilliseconds: Boolean)
        fun showProgressDialog(show: Boolean)
        fun hideTime(isDisplay: Boolean)
    }

    /**
     * These enums are the values the dialog Observables emit for the button the user picks.
     */
    object DialogActions {
        enum class AccessResultsDialog {
            WATCH_VIDEO_ACTION,
            GET_PREMIUM
        }

        enum class InternetErrorDialog {
            TRY_AGAIN_ACTION,
            CANCEL_ACTION
        }
    }
}
