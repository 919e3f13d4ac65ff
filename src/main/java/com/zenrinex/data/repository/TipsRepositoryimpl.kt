/*
 * Tracks whether the table tips and results tips still need showing, as two Hawk flags that
 * default to true and are cleared once completed.
 */
package com.zenrinex.data.repository

import com.orhanobut.hawk.Hawk
import com.zenrinex.domain.repository_contract.TipsRepositoryContract
import io.reactivex.Observable

class TipsRepositoryimpl : TipsRepositoryContract {

    private val SHOW_TABLE_TIPS_KEY = "show_table_tips_key"
    private val SHOW_RESULTS_TIPS_KEY = "show_results_tips_key"

    override fun shouldShowTipsForTable(): Observable<Boolean> {
        // fromCallable defers the Hawk read until subscription, so each subscriber sees the
        // current flag.
        return Observable.fromCallable { Hawk.get(SHOW_TABLE_TIPS_KEY, true) }
    }

    override fun shouldShowResultsTips(): Observable<Boolean> {
        return Observable.fromCallable { Hawk.get(SHOW_RESULTS_TIPS_KEY, true) }
    }

    override fun completeTipsForTable() {
        // Writes only false; this class offers no way to turn the tips back on.
        Hawk.put(SHOW_TABLE_TIPS_KEY, false)
    }

    override fun completeResultsTips() {
        Hawk.put(SHOW_RESULTS_TIPS_KEY, false)
    }
}
