/*
 * Decides whether premium mode is active by combining the local cache with the billing manager,
 * and drives the premium purchase. A read trusts a cached ACTIVE or NOT_ACTIVE value and asks
 * billing only when the cache is UNKNOWN, then stores the answer so later reads skip billing. A
 * purchase first checks ownership and starts a purchase only if the item is not owned. Each
 * outcome is written to the cache and pushed through a publisher that observers reach via
 * getPremiumModeChangedPublisher.
 */
package com.zenrinex.data.repository

import com.zenrinex.data.DataConsts
import com.zenrinex.domain.cache_contact.PremiumModeCacheContract
import com.zenrinex.domain.models.PremiumModeStateEnum
import com.zenrinex.domain.repository_contract.PremiumModeRepositoryContract
import com.zenrinex.domain.services.BillingsManagerContract
import com.zenrinex.domain.services.CheckPurchaseResult
import com.zenrinex.domain.services.MakePurchaseResult
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class PremiumModeRepositoryImpl(
        val premiumModeCacheService: PremiumModeCacheContract,
        var billingsManagerContract: BillingsManagerContract
): PremiumModeRepositoryContract {

    /**
     * Hot subject with no replay: observers see only changes emitted after they subscribe. Only
     * the purchase flow emits here; getPremiumModeState does not.
     */
    internal val premiumModeChangedPublisher: PublishSubject<PremiumModeStateEnum> = PublishSubject.create()

    override fun getPremiumModeState(): Observable<PremiumModeStateEnum> {

        return premiumModeCacheService.getPremiumState()
                .flatMap { cachedState ->
                    // Nothing cached yet: ask the billing service and cache its answer
                    if (cachedState == PremiumModeStateEnum.UNKNOWN) {
                        // Any billing result other than PurchaseIsOwned counts as not owned. For
                        // example, an UNKNOWN cache plus an owned purchase caches ACTIVE, so the
                        // next call returns ACTIVE straight from the cache.
                        return@flatMap billingsManagerContract.checkPurchase(DataConsts.Purchases.BASE_64_KEY, DataConsts.Purchases.PREMIUM_PURCHASE_ID)
                                .map { result ->
                                    if (result is CheckPurchaseResult.PurchaseIsOwned) {
                                        premiumModeCacheService.setPremiumState(PremiumModeStateEnum.ACTIVE)
                                        return@map PremiumModeStateEnum.ACTIVE
                                    } else {
                                        premiumModeCacheService.setPremiumState(PremiumModeStateEnum.NOT_ACTIVE)
                                        return@map PremiumModeStateEnum.NOT_ACTIVE
                                    }
                                }
                                .onErrorReturn {
                                    // A billing failure is cached as NOT_ACTIVE, so later reads
                                    // return NOT_ACTIVE without asking billing again until the
                                    // cache is set back to UNKNOWN.
                                    premiumModeCacheService.setPremiumState(PremiumModeStateEnum.NOT_ACTIVE)
                                    return@onErrorReturn PremiumModeStateEnum.NOT_ACTIVE
                                }
                    } else
                        return@flatMap Observable.just(cachedState)
                }

    }

    override fun buyPremiumMode(): Observable<MakePurchaseResult> {
        return billingsManagerContract.checkPurchase(DataConsts.Purchases.BASE_64_KEY, DataConsts.Purchases.PREMIUM_PURCHASE_ID)
                .flatMap {
                    // If the item is already owned, set the cached flag and report success with
                    // the existing purchase instead of buying again.
                    if (it is CheckPurchaseResult.PurchaseIsOwned) {
                        premiumModeCacheService.setPremiumState(PremiumModeStateEnum.ACTIVE)
                        premiumModeChangedPublisher.onNext(PremiumModeStateEnum.ACTIVE)
                        return@flatMap Observable.just(MakePurchaseResult.Success(it.purchase))
                    } else {
                        return@flatMap  billingsManagerContract.makePurchase(DataConsts.Purchases.BASE_64_KEY, DataConsts.Purchases.PREMIUM_PURCHASE_ID)
                                .also {
                                    // This subscription writes the purchase outcome to the cache
                                    // and the publisher. Any non-Success result, not only an
                                    // error, is stored as NOT_ACTIVE, and errors in this
                                    // subscription are only printed.
                                    it.subscribe({ result: MakePurchaseResult ->
                                        if (result is MakePurchaseResult.Success) {
                                            premiumModeCacheService.setPremiumState(PremiumModeStateEnum.ACTIVE)
                                            premiumModeChangedPublisher.onNext(PremiumModeStateEnum.ACTIVE)
                                        } else {
                                            premiumModeCacheService.setPremiumState(PremiumModeStateEnum.NOT_ACTIVE)
                                            premiumModeChangedPublisher.onNext(PremiumModeStateEnum.NOT_ACTIVE)
                                        }

                                    },
                                            { it.printStackTrace() }
                                    )
                                }
                    }
                }
                .onErrorReturn {
                    // Failures from either the ownership check or the purchase flow reach the
                    // caller as an Error result instead of ending the stream with an error.
                    MakePurchaseResult.Error(it)
                }
    }

    /**
     * Returned as a plain Observable, so callers using the contract can listen but cannot emit.
     */
    override fun getPremiumModeChangedPublisher(): Observable<PremiumModeStateEnum>
            = premiumModeChangedPublisher
}
