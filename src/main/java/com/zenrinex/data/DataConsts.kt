/*
 * Holds the billing key and product identifiers that the premium repository passes to the billing
 * manager.
 */
package com.zenrinex.data

object DataConsts {

    object Purchases {
        val BASE_64_KEY =
            "YOUR_BASE_64_LICENSE_KEY"
        val TEST_PURCHASE_ID = "android.test.purchased"
        val PREMIUM_PURCHASE_ID = "com.zenrinex.app.premium"
    }
}
