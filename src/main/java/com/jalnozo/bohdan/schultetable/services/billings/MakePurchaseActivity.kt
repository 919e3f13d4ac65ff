/*
 * Runs one in-app purchase on an otherwise empty screen. onCreate reads a key and a product id
 * from the launching intent, sets up an IabHelper inside an Observable, and starts the purchase
 * flow once setup reports success. The success and error paths each send a MakePurchaseResult to
 * BillingsManager.makePurchaseObservable, complete that stream, and then finish the activity.
 * onActivityResult passes results to the same IabHelper, so the helper created during setup has to
 * outlive the purchase screen.
 */
package com.jalnozo.bohdan.schultetable.services.billings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnozo.bohdan.schultetable.R
import com.zenrinex.domain.models.billings_utils.IabHelper
import com.zenrinex.domain.models.billings_utils.IabResult
import com.zenrinex.domain.models.billings_utils.Purchase
import com.zenrinex.domain.services.MakePurchaseResult

import io.reactivex.Observable

import timber.log.Timber

class MakePurchaseActivity: AppCompatActivity() {

    /**
     * Intent extra names the caller must set, plus the request code that launchPurchaseFlow sends
     * and onActivityResult receives back.
     */
    companion object {
        val KEY_BASE_64_KEY = "key_base_64_key"
        val KEY_PURCHASE_SCU = "key_purchase_scu"
        val RESULT_CODE_MAKE_PURCHASE = 1000
    }
    private val LOG_TAG = MakePurchaseActivity::class.java.simpleName
    /**
     * Null until setupIABHelper runs, then shared by makePurchase and onActivityResult.
     */
    private var iabHelper : IabHelper? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.empty_activity_layout)

        makePurchaseAction()
    }

    /**
     * The setup result picks the branch: a failed IabResult or an error from the Observable goes
     * to handleError, and a successful one starts the purchase for the id taken from the intent.
     */
    private fun makePurchaseAction()  {
        val base64Key = intent.getStringExtra(KEY_BASE_64_KEY)
        val purchaseScu = intent.getStringExtra(KEY_PURCHASE_SCU)

        setupIABHelper(base64Key)
                .subscribe( { result ->
                    if (result.isFailure) {
                        handleError(result.message)
                    } else {
                        doStuffWithHelper(purchaseScu)
                    }
                }, {t -> handleError(t.message)})
    }

    private fun setupIABHelper(base64Key: String): Observable<IabResult> {

        // The helper is created only when the Observable is subscribed, and the emitter emits the
        // setup result once startSetup calls back.
        return Observable.create({ emitter ->
            iabHelper = IabHelper(this, base64Key)
            iabHelper?.startSetup({result ->
                emitter.onNext(result)
            })
        })
    }

    private fun doStuffWithHelper(purchaseScu: String) {
        makePurchase(iabHelper!!, purchaseScu)
    }

    private fun makePurchase(iabHelper: IabHelper, purchaseScu: String) {
        // The listener gets the final IabResult and, on success, the Purchase.
        iabHelper.launchPurchaseFlow(this, purchaseScu, RESULT_CODE_MAKE_PURCHASE, object : IabHelper.OnIabPurchaseFinishedListener {
            override fun onIabPurchaseFinished(result: IabResult, purchase: Purchase?) {
                if (result.isFailure) {
                    handleError(result.message)
                }  else {
                    handlePurchaseInfo(purchase!!)
                }
            }
        })
    }

    private fun handlePurchaseInfo(purchaseInfo: Purchase) {
        Log.d(LOG_TAG, " = = = = Purchase Information = = = =")
        Log.d(LOG_TAG, " -> Purchase token : ${purchaseInfo.token}")
        Log.d(LOG_TAG, " -> Purchase scu : ${purchaseInfo.sku}")
        Log.d(LOG_TAG, " -> Purchase developer payload : ${purchaseInfo.developerPayload}")
        Log.d(LOG_TAG, " -> Purchase is auto renewing : ${purchaseInfo.isAutoRenewing}")
        Log.d(LOG_TAG, " -> Purchase original Json : ${purchaseInfo.originalJson}")

        // Sends the purchase to whoever waits on BillingsManager and then closes that stream; the
        // safe call skips both when no stream is set.
        BillingsManager.makePurchaseObservable?.onNext(MakePurchaseResult.Success(purchaseInfo))
        BillingsManager.makePurchaseObservable?.onComplete()
        finish()
    }

    private fun handleError(message: String?) {
        Log.i(LOG_TAG, "Error : $message")
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()

        // A failure reaches the subscriber as an Error that wraps the message, and the stream is
        // completed just as on success.
        BillingsManager.makePurchaseObservable?.onNext(MakePurchaseResult.Error(Throwable(message)))
        BillingsManager.makePurchaseObservable?.onComplete()

        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every activity result is passed to the helper, which owns the purchase flow started in
        // makePurchase.
        iabHelper?.handleActivityResult(requestCode, resultCode, data)

        // A cancelled result closes the screen here without sending anything to BillingsManager.
        if(resultCode == Activity.RESULT_CANCELED) {
            // Purchasing was cancelled
            Timber.d("Purchasing was canceled")
            finish()
        }

    }

}
