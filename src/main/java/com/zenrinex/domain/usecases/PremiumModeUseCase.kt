/*
 * Exposes the premium mode state and a premium mode purchase as Observables, handing both calls
 * straight to the injected repository contract and returning its streams with no added logic.
 */
package com.zenrinex.domain.usecases

import com.zenrinex.domain.models.PremiumModeStateEnum
import com.zenrinex.domain.repository_contract.PremiumModeRepositoryContract
import com.zenrinex.domain.services.MakePurchaseResult

import io.reactivex.Observable

import javax.inject.Inject

class PremiumModeUseCase @Inject constructor(val repository: PremiumModeRepositoryContract) {

    fun getPremiumModeState(): Observable<PremiumModeStateEnum> {
        return repository.getPremiumModeState()
    }

    fun buyPremiumMode(): Observable<MakePurchaseResult> {
        return repository.buyPremiumMode()
    }
}
