/*
 * Hosts the results screen: it builds the view over the activity's content root, hands that view
 * and the activity bus to the presenter, and relays navigation through the bus. A back press is
 * posted as OnBackAction after the default handling, SimulateOnBackPressedEvent replays a back
 * press, and OpenChartScreenEvent starts the chart screen.
 */
package com.jalnozo.bohdan.schultetable.ui.main.session_results

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.base.BaseActivity
import com.jalnozo.bohdan.schultetable.ui.main.results_chart.ChartResultsActivity
import com.squareup.otto.Subscribe

class ResultsActivity : BaseActivity() {

    class OnBackAction
    class OnApplyClickedEvent
    class SimulateOnBackPressedEvent
    class OpenChartScreenEvent

    var view: ResultsContract.View? = null
    var presenter: ResultsContract.Actions? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_results)
        // Registration lets the two @Subscribe handlers below receive events from the activity
        // bus.
        activityBus.register(this)

        view = ResultsView(this, findViewById<View>(android.R.id.content))
        presenter = ResultsPresenter(this, view!!, activityBus)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        activityBus.post(OnBackAction())
    }

    @Subscribe
    fun onEvent(event: SimulateOnBackPressedEvent) {
        // Going through onBackPressed means OnBackAction is posted as well.
        onBackPressed()
    }

    @Subscribe
    fun onEvent(event: OpenChartScreenEvent) {
        startActivity(Intent(this, ChartResultsActivity::class.java))
    }
}
