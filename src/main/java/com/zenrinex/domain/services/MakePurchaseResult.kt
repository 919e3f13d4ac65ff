/*
 * Outcome of a purchase attempt: the bought Purchase on success, otherwise a Throwable.
 */
package com.zenrinex.domain.services

import com.zenrinex.domain.models.billings_utils.Purchase

sealed class MakePurchaseResult {

    class Success(val purchase: Purchase) : MakePurchaseResult()
    class Error(val throwable: Throwable) : MakePurchaseResult()

}
