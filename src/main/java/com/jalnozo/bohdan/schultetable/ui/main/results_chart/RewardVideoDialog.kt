/*
 * Declares a DialogFragment whose onCreateView only hands off to the superclass, so it supplies no
 * layout of its own and shows whatever DialogFragment creates by default.
 */
package com.jalnozo.bohdan.schultetable.ui.main.results_chart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

class RewardVideoDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
