/*
 * Outcome of an ownership check: the owned Purchase, or a Throwable when not owned.
 */
package com.zenrinex.domain.services

import com.zenrinex.domain.models.billings_utils.Purchase

sealed class CheckPurchaseResult {

    class PurchaseIsOwned(val purchase: Purchase) : CheckPurchaseResult()
    class PurchaseNotOwned(val throwable: Throwable) : CheckPurchaseResult()

}
