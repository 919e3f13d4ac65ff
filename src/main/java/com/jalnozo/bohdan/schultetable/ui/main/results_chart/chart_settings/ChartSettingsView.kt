/*
 * Shows the chart settings screen, with every setting backed directly by widget state, so getters
 * always return what is on screen. The average time switch shows or hides its day and month
 * options. The line colour is kept in a field that the activity's colour picker listener updates.
 * Back navigation and the toolbar's menu item both run a callback that is supplied through
 * onBackAction.
 */
package com.jalnozo.bohdan.schultetable.ui.main.results_chart.chart_settings

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.ui.main.results_chart.enum_.AverageTimeType
import com.jalnozo.bohdan.schultetable.ui.main.results_chart.enum_.ChartLineType
import android.widget.ImageView
import android.widget.RadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar

// Look-ups of the activity_chart_settings views by id.
private val View.switch_average_time get() = findViewById<SwitchCompat>(R.id.switch_average_time)
private val View.switch_point_label get() = findViewById<SwitchCompat>(R.id.switch_point_label)
private val View.switch_shadow_for_line get() = findViewById<SwitchCompat>(R.id.switch_shadow_for_line)
private val View.switch_display_axes_names get() = findViewById<SwitchCompat>(R.id.switch_display_axes_names)
private val View.radio_btn_per_day get() = findViewById<RadioButton>(R.id.radio_btn_per_day)
private val View.radio_btn_per_month get() = findViewById<RadioButton>(R.id.radio_btn_per_month)
private val View.radio_btn_line_chart get() = findViewById<RadioButton>(R.id.radio_btn_line_chart)
private val View.radio_btn_cubic_chart get() = findViewById<RadioButton>(R.id.radio_btn_cubic_chart)
private val View.divider_av_time get() = findViewById<View>(R.id.divider_av_time)
private val View.color get() = findViewById<View>(R.id.color)
private val View.chart_line_color_indicator get() = findViewById<ImageView>(R.id.chart_line_color_indicator)
private val View.toolbar get() = findViewById<Toolbar>(R.id.toolbar)

class ChartSettingsView(private val view: android.view.View, private val activity: AppCompatActivity) : ChartSettingsContract.View {

    // This stays null until setPickedChartColor is called. While null, the dialog opens on red and
    // pickedLineColor reports black.
    private var pickedColor: Int? = null
    // This is set by onBackAction; a toolbar click before that throws
    // UninitializedPropertyAccessException.
    private lateinit var backActionCallback: () -> Unit

    init {
        initToolbar()

        view.switch_average_time.setOnCheckedChangeListener { compoundButton, checked ->
            handleAverageTimeState(checked)
        }

        // The picker's result does not come back here; the activity's onColorSelected receives it
        // and calls setPickedChartColor.
        view.color.setOnClickListener {
            ColorPickerDialog.newBuilder()
                .setColor(pickedColor ?: Color.RED)
                .setPresetsButtonText(R.string.title_presets)
                .setSelectedButtonText(R.string.title_select)
                .setCustomButtonText(R.string.title_create_custom_color)
                .setDialogTitle(R.string.title_select_color)
                .show(activity)
        }
    }

    // Setting the switch here lets the averageTimeType setter reuse this method. Turning the
    // switch on always checks per day, so when the switch goes from off to on after month had been
    // chosen, the selection resets to per day.
    private fun handleAverageTimeState(isSelected: Boolean) {
        val visibility = if (isSelected) View.VISIBLE else View.GONE
        view.switch_average_time.isChecked = isSelected
        view.radio_btn_per_day.visibility = visibility
        view.radio_btn_per_month.visibility = visibility
        view.divider_av_time.visibility = visibility

        if (isSelected) view.radio_btn_per_day.isChecked = true
    }

    override fun setPickedChartColor(color: Int) {
        pickedColor = color
        // The indicator shows the colour as a plain ColorDrawable.
        view.chart_line_color_indicator.setImageDrawable(ColorDrawable(color))
    }

    private fun initToolbar() {
        view.toolbar.inflateMenu(R.menu.menu_charts_settings)
        view.toolbar.setOnMenuItemClickListener { item ->
            when (item?.itemId) {
                R.id.item_change_rotation -> {
                    // This menu item also acts as back, so the settings are saved and the screen
                    // closes.
                    backActionCallback()
                }
            }
            true
        }
        view.toolbar.setNavigationIcon(R.drawable.ic_back_white_24dp)
        // The icon was assigned on the previous line, so it is non-null here; it is tinted white.
        view.toolbar.navigationIcon!!.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        view.toolbar.title = activity.getString(R.string.title_chart_settings)
        view.toolbar.setNavigationOnClickListener { backActionCallback() }
    }

    override fun onBackAction(backActionCallback: () -> Unit) {
        this.backActionCallback = backActionCallback
    }

    override var isTimeLabelForPointSelected: Boolean
        get() = view.switch_point_label.isChecked
        set(isChecked) {
            view.switch_point_label.isChecked = isChecked
        }

    override var isDisplayShadowSelected: Boolean
        get() = view.switch_shadow_for_line.isChecked
        set(isChecked) {
            view.switch_shadow_for_line.isChecked = isChecked
        }

    override var isDisplayNamesForAxesSelected: Boolean
        get() = view.switch_display_axes_names.isChecked
        set(isChecked) {
            view.switch_display_axes_names.isChecked = isChecked
        }

    override val pickedLineColor: Int
        get() = pickedColor ?: Color.BLACK

    override var chartLineType: ChartLineType
        get() {
            // Any state other than the line radio being checked reads as CUBIC, including neither
            // being checked.
            return if (view.radio_btn_line_chart.isChecked) ChartLineType.LINEAR
            else ChartLineType.CUBIC
        }
        set(type) {
            // The match is done by value; a type matching neither case leaves the radios
            // unchanged.
            when (type.value) {
                ChartLineType.LINEAR.value -> view.radio_btn_line_chart.isChecked = true
                ChartLineType.CUBIC.value -> view.radio_btn_cubic_chart.isChecked = true
            }
        }

    override var averageTimeType: AverageTimeType
        get() {
            // When the switch is off, the result is NOT_DEFINED whatever radio is checked.
            return if (view.switch_average_time.isChecked) {
                if (view.radio_btn_per_day.isChecked) {
                    AverageTimeType.PER_DAY
                } else {
                    AverageTimeType.PER_MONTH
                }
            } else {
                AverageTimeType.NOT_DEFINED
            }
        }
        set(type) {
            if (type == AverageTimeType.NOT_DEFINED) {
                handleAverageTimeState(false)
            } else {
                // Order matters here: this call checks per day first, so the when below must come
                // after it for PER_MONTH to take effect.
                handleAverageTimeState(true)

                when (type.value) {
                    AverageTimeType.PER_DAY.value -> view.radio_btn_per_day.isChecked = true
                    AverageTimeType.PER_MONTH.value -> view.radio_btn_per_month.isChecked = true
                }
            }
        }

}
