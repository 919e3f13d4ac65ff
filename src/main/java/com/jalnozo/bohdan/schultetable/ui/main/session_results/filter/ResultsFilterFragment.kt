/*
 * Hosts the results filter screen. onCreateView inflates the layout, builds a ResultFilterView and
 * then a ResultsFilterPresenter over it, and registers the presenter on the activity's event bus;
 * onDestroyView removes that registration.
 */
package com.jalnozo.bohdan.schultetable.ui.main.session_results.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.base.BaseActivity
import com.squareup.otto.Bus

class ResultsFilterFragment : Fragment() {
    private lateinit var view: ResultsFilterContract.View
    private lateinit var presenter: ResultsFilterContract.Presenter

    private var activityEventBus: Bus? = null

    /**
     * Argument keys that ResultFilterView reads to get the origin coordinates of its reveal
     * animation.
     */
    companion object {
        val REVEAL_POINT_X = "reveal_point_x"
        val REVEAL_POINT_Y = "reveal_point_y"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_results_filter, container, false)

        // Requires the host activity to be a BaseActivity; with any other host this cast throws.
        activityEventBus = (activity as BaseActivity).activityBus

        this.view = ResultFilterView(this, view)
        this.presenter = ResultsFilterPresenter(context!!, this.view, activityEventBus!!)

        // Registration lets the presenter receive apply events while this view exists, and
        // onDestroyView unregisters it before the view is torn down.
        activityEventBus!!.register(presenter)

        return view;
    }

    override fun onDestroyView() {
        activityEventBus!!.unregister(presenter)
        super.onDestroyView()
    }
}
