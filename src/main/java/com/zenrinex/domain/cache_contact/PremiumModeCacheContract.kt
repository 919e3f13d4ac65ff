/*
 * Stores a premium mode state and exposes it for reading as an Observable.
 */
package com.zenrinex.domain.cache_contact

import com.zenrinex.domain.models.PremiumModeStateEnum
import io.reactivex.Observable

interface PremiumModeCacheContract {

    fun setPremiumState(premiumState: PremiumModeStateEnum)

    fun getPremiumState(): Observable<PremiumModeStateEnum>
}
