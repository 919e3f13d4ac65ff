/*
 * Checks ownership of, or buys, a purchase; both calls take the same two strings and return typed
 * results.
 */
package com.zenrinex.domain.services

import io.reactivex.Observable

interface BillingsManagerContract {

    fun checkPurchase(base64Key: String, purchaseScu: String): Observable<CheckPurchaseResult>

    fun makePurchase(base64Key: String, purchaseScu: String): Observable<MakePurchaseResult>

}
