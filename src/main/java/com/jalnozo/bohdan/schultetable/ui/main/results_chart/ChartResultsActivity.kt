/*
 * Runs the results chart screen. On create it inflates the layout, registers with the activity
 * bus, and builds a view and a presenter that share that bus. The presenter's settings callback
 * launches the settings screen for a result. When that screen returns OK, the presenter reapplies
 * the settings and reloads the data. Rotation requests come back from the presenter as a bus event
 * and switch the requested orientation.
 */
package com.jalnozo.bohdan.schultetable.ui.main.results_chart

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle

import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.base.BaseActivity
import com.jalnozo.bohdan.schultetable.ui.main.results_chart.chart_settings.ChartSettingsActivity
import com.squareup.otto.Subscribe

class ChartResultsActivity : BaseActivity() {

    private val CHART_SETTINGS_REQUEST_CODE = 1001

    private lateinit var presenter: ChartResultsPresenter

    private lateinit var view: ChartResultsContract.View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chart_results)

        // Registering lets onEvent receive the ChangeRotationEvent the presenter posts. onDestroy
        // undoes this, so the bus does not keep a destroyed activity.
        activityBus.register(this)

        this.view = ChartResultsView(this, findViewById(android.R.id.content))
        this.presenter = ChartResultsPresenter(this, view, activityBus)

        // The presenter's init has already wired the view's settings action to call this lateinit
        // property. It must be assigned here, before the user can trigger that action, or the call
        // throws UninitializedPropertyAccessException.
        this.presenter.openChartSettingsCallback = {
            openChartSettings()
        }

    }

    private fun openChartSettings() {
        startActivityForResult(Intent(this, ChartSettingsActivity::class.java), CHART_SETTINGS_REQUEST_CODE)
    }

    override fun onDestroy() {
        activityBus.unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onEvent(event: ChangeRotationEvent) {
        // This acts as a toggle. Portrait requests landscape, and every other value, including
        // landscape and undefined, requests portrait.
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> setupLandscapeOrientation()
            else -> setupPortraitOrientation()
        }
    }

    private fun setupLandscapeOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun setupPortraitOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result from the settings screen reloads the chart, so a cancelled settings
        // screen leaves the current chart as it is. Settings go to the view before the new data
        // arrives.
        if (requestCode == CHART_SETTINGS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            presenter.updateSettings()
            presenter.loadAllResults()
        }
    }

    /**
     * The event is a marker with no fields. Only its type matters to the subscriber.
     */
    class ChangeRotationEvent
}
