/*
 * Runs a one-shot ownership check inside an activity with an empty layout. onCreate reads the key
 * and product id from the intent extras, sets up IabHelper, and then queries the inventory for
 * that id. Each result branch posts once to BillingsManager.checkPurchaseObservable and finishes
 * the activity, so that subject must already exist when the activity starts.
 */
package com.jalnozo.bohdan.schultetable.services.billings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jalnozo.bohdan.schultetable.R
import com.zenrinex.domain.models.billings_utils.IabHelper
import com.zenrinex.domain.models.billings_utils.IabResult
import com.zenrinex.domain.models.billings_utils.Inventory
import com.zenrinex.domain.models.billings_utils.Purchase
import com.zenrinex.domain.services.CheckPurchaseResult
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import timber.log.Timber

class CheckPurchaseActivity : AppCompatActivity() {

    /**
     * Assigned inside the setup observable and reused by the inventory query, so it stays null
     * until that observable is subscribed.
     */
    private var iabHelper: IabHelper? = null

    companion object {
        val KEY_BASE_64_KEY = "key_base_64_key"
        val KEY_PURCHASE_SCU = "key_purchase_scu"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.empty_activity_layout)
        checkSubscriptionAction()
    }

    private fun checkSubscriptionAction() {
        val base64Key = intent.getStringExtra(KEY_BASE_64_KEY)
        val purchaseScu = intent.getStringExtra(KEY_PURCHASE_SCU)

        // Subscribing is what runs the setup, because Observable.create defers its block until a
        // subscriber arrives.
        setupIABHelper(base64Key).subscribe() {
            if (it.isFailure) {
                handleError(it.message)
            } else {
                queryPurchaseAsync(iabHelper!!, purchaseScu)
            }

        }
    }

    /**
     * Emits the setup result through onNext only and never calls onComplete.
     */
    private fun setupIABHelper(base64Key: String): Observable<IabResult> {
        return Observable.create<IabResult> {
            emitter: ObservableEmitter<IabResult> ->

            iabHelper = IabHelper(this, base64Key)
            iabHelper?.startSetup(object : IabHelper.OnIabSetupFinishedListener {
                override fun onIabSetupFinished(result: IabResult) {
                    emitter.onNext(result);
                }
            })
        }
    }

    private fun queryPurchaseAsync(iabHelper: IabHelper, purchaseScu: String) {
        val additionalSkuList: List<*> = java.util.ArrayList<String>().apply {
            this.add(purchaseScu)
        }

        iabHelper.queryInventoryAsync(object : IabHelper.QueryInventoryFinishedListener {
            override fun onQueryInventoryFinished(result: IabResult, inventory: Inventory?) {
                if (result.isFailure) {
                    handleError(result.message)
                } else if (inventory!!.hasPurchase(purchaseScu)) {
                    handleOwnedPurchase(inventory, purchaseScu);
                } else {
                    handleError("User doesn't have purchase with scu $purchaseScu")
                }
            }
        })
    }

    private fun handleOwnedPurchase(inventory: Inventory, purchaseScu: String) {
        val purchase: Purchase = inventory.getPurchase(purchaseScu)
        Timber.d(" Owned :  ${purchase.originalJson}")
        // Emitted before finish(), and the subject is left open rather than completed.
        BillingsManager.checkPurchaseObservable.onNext(CheckPurchaseResult.PurchaseIsOwned(purchase))
        finish()
    }

    private fun handleError(message: String) {
        Timber.i("Error : $message")
        // Setup failures, query failures and a missing purchase all become PurchaseNotOwned
        // wrapping the message in a Throwable, so subscribers cannot tell them apart by type.
        BillingsManager.checkPurchaseObservable.onNext(CheckPurchaseResult.PurchaseNotOwned(Throwable(message)))
        finish()
    }


}
