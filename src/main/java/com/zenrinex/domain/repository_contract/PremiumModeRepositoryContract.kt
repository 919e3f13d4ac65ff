/*
 * Reads the current premium state, starts a premium purchase and streams premium state changes,
 * all as RxJava Observables.
 */
package com.zenrinex.domain.repository_contract

import com.zenrinex.domain.models.PremiumModeStateEnum
import com.zenrinex.domain.services.MakePurchaseResult
import io.reactivex.Observable

interface PremiumModeRepositoryContract {

    fun getPremiumModeState(): Observable<PremiumModeStateEnum>

    fun buyPremiumMode(): Observable<MakePurchaseResult>

    fun getPremiumModeChangedPublisher(): Observable<PremiumModeStateEnum>

}
