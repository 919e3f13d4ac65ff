/*
 * Screen state: whether the spinner shows, plus an optional error message.
 */
package com.jalnozo.bohdan.schultetable.ui.main.premium

data class InfoPremiumState(
        val isLoading: Boolean,
        val errorMessage: String? = null
)
