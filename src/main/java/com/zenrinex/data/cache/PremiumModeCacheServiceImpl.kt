/*
 * Stores the premium-mode flag in Hawk under one boolean key and maps it to the three-state
 * PremiumModeStateEnum. A missing key reads as UNKNOWN, true as ACTIVE and false as NOT_ACTIVE.
 * Writing UNKNOWN deletes the key, so the next read reports UNKNOWN again. Observable.just reads
 * the value when getPremiumState is called, not when the Observable is subscribed.
 */
package com.zenrinex.data.cache

import com.orhanobut.hawk.Hawk
import com.zenrinex.domain.cache_contact.PremiumModeCacheContract
import com.zenrinex.domain.models.PremiumModeStateEnum
import io.reactivex.Observable

class PremiumModeCacheServiceImpl: PremiumModeCacheContract {
    private val HAWK_IS_PREMIUM_ACTIVE = "hawk_is_premium_active"

    override fun getPremiumState(): Observable<PremiumModeStateEnum> {

        val premiumState: PremiumModeStateEnum = if(Hawk.contains(HAWK_IS_PREMIUM_ACTIVE)){
            val premiumState: Boolean = Hawk.get(HAWK_IS_PREMIUM_ACTIVE, false)
            if(premiumState) PremiumModeStateEnum.ACTIVE else PremiumModeStateEnum.NOT_ACTIVE
        } else PremiumModeStateEnum.UNKNOWN

        return Observable.just(premiumState)
    }

    override fun setPremiumState(premiumState: PremiumModeStateEnum) {

        when(premiumState){
            PremiumModeStateEnum.UNKNOWN ->
                if(Hawk.contains(HAWK_IS_PREMIUM_ACTIVE))
                    Hawk.delete(HAWK_IS_PREMIUM_ACTIVE)
            PremiumModeStateEnum.ACTIVE ->
                Hawk.put(HAWK_IS_PREMIUM_ACTIVE, true)
            PremiumModeStateEnum.NOT_ACTIVE ->
                Hawk.put(HAWK_IS_PREMIUM_ACTIVE, false)
        }
    }
}
