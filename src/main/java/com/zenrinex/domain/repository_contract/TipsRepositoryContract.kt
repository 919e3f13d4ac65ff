/*
 * Asks whether table or results tips should show, and marks each set as complete.
 */
package com.zenrinex.domain.repository_contract

import io.reactivex.Observable

interface TipsRepositoryContract {

    fun shouldShowTipsForTable(): Observable<Boolean>

    fun shouldShowResultsTips(): Observable<Boolean>

    fun completeTipsForTable()

    fun completeResultsTips()

}
