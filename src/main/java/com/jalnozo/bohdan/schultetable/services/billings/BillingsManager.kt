package com.jalnozo.bohdan.schultetable.services.billings

import android.content.Intent
import com.jalnozo.bohdan.schultetable.ZenrinexApp
import com.zenrinex.domain.services.BillingsManagerContract
import com.zenrinex.domain.services.CheckPurchaseResult
import com.zenrinex.domain.services.MakePurchaseResult
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Starts a headless purchase activity and hands back a new subject on which that activity posts
 * its result, so a subscriber from an earlier call receives no later results (and a purchase
 * subject completed by MakePurchaseActivity is not reused). PublishSubject does not replay, so
 * callers must subscribe before the activity emits.
 */
object BillingsManager : BillingsManagerContract {

    var makePurchaseObservable: PublishSubject<MakePurchaseResult> = PublishSubject.create()
    var checkPurchaseObservable: PublishSubject<CheckPurchaseResult> = PublishSubject.create()

    override fun makePurchase(base64Key: String, purchaseScu: String): Observable<MakePurchaseResult> {
        // startActivity only queues the launch, so the subject is returned before the activity can
        // emit.
        makePurchaseObservable = PublishSubject.create()
        startMakePurchaseActivity(base64Key, purchaseScu)
        return makePurchaseObservable
    }

    override fun checkPurchase(base64Key: String, purchaseScu: String): Observable<CheckPurchaseResult> {
        checkPurchaseObservable = PublishSubject.create()
        startCheckPurchaseActivity(base64Key, purchaseScu)
        return checkPurchaseObservable
    }

    private fun startMakePurchaseActivity(base64Key: String, purchaseScu: String) {
        ZenrinexApp.getInstance().applicationContext.startActivity(
                Intent(ZenrinexApp.getInstance().applicationContext, MakePurchaseActivity::class.java)
                        .putExtra(MakePurchaseActivity.KEY_BASE_64_KEY, base64Key)
                        .putExtra(MakePurchaseActivity.KEY_PURCHASE_SCU, purchaseScu)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    private fun startCheckPurchaseActivity(base64Key: String, purchaseScu: String) {
        ZenrinexApp.getInstance().applicationContext.startActivity(
                Intent(ZenrinexApp.getInstance().applicationContext, CheckPurchaseActivity::class.java)
                        .putExtra(CheckPurchaseActivity.KEY_BASE_64_KEY, base64Key)
                        .putExtra(CheckPurchaseActivity.KEY_PURCHASE_SCU, purchaseScu)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

}
