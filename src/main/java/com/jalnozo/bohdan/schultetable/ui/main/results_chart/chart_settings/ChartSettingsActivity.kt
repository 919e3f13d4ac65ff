/*
 * Hosts the chart settings screen by building the view over the content root and then the
 * presenter, and routes the presenter's back callback into the activity's own back handling.
 * Pressing back saves the current settings and then returns RESULT_OK. Colours picked in the
 * colour picker dialog are passed on to the view.
 */
package com.jalnozo.bohdan.schultetable.ui.main.results_chart.chart_settings

import android.app.Activity
import android.os.Bundle
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.base.BaseActivity
import timber.log.Timber

class ChartSettingsActivity : BaseActivity(), ColorPickerDialogListener {
    private lateinit var presenter: ChartSettingsPresenter
    private lateinit var view: ChartSettingsContract.View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chart_settings)
        view = ChartSettingsView(findViewById(android.R.id.content), this)
        presenter = ChartSettingsPresenter(view, getActivityBus())

        // The toolbar's back and menu clicks reach this callback through the presenter, so it has
        // to be assigned before the user can interact with the screen.
        presenter.backActionCallback = {
            this@ChartSettingsActivity.onBackPressed()
        }
    }

    override fun onBackPressed() {
        // saveAll reads the live widget state, so it runs before super finishes the activity.
        presenter.saveAll()
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onDialogDismissed(dialogId: Int) {
        Timber.d("")
    }

    override fun onColorSelected(dialogId: Int, color: Int) {
        Timber.d("")
        // This only updates the colour the view holds; the colour is saved later, on back.
        view.setPickedChartColor(color)
    }
}
