/*
 * Results reduced into screen state, grouped into a premium-status check and a premium purchase;
 * reduce changes state only for the purchase cases.
 */
package com.jalnozo.bohdan.schultetable.ui.main.premium

sealed class InfoPremiumResults {
    sealed class CheckIsPremiumActiveTask : InfoPremiumResults() {
        class Active : CheckIsPremiumActiveTask()
        class NotActive : CheckIsPremiumActiveTask()
        class InProgress : CheckIsPremiumActiveTask()
    }

    sealed class BuyPremiumModeTask : InfoPremiumResults() {
        class Success : BuyPremiumModeTask()
        data class Failure(var errorMessage: String) : BuyPremiumModeTask()
        class InProgress : BuyPremiumModeTask()
    }
}
