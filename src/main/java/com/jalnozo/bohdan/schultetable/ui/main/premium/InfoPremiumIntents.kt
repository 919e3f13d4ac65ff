/*
 * Lists the actions the premium screen emits, of which buying premium is the only one.
 */
package com.jalnozo.bohdan.schultetable.ui.main.premium

sealed class InfoPremiumIntents {
    class BuyPremiumIntent : InfoPremiumIntents()
}
