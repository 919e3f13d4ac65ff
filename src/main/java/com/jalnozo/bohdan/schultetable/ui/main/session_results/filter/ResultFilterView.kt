/*
 * Backs the filter screen's view side by reading and writing the table-type radio buttons, three
 * option checkboxes, a scrolling grid-size picker and a period chosen in a dialog. The grid size
 * and period are kept as zero-based indexes and are turned into a grid size or a string key only
 * when the presenter calls a getter. The constructor sets up the reveal animation, fills the
 * grid-size picker and wires the period row to open the dialog, so every looked-up id must already
 * exist in the inflated layout. The setters let the presenter restore a saved state using the same
 * keys the getters return.
 */
package com.jalnozo.bohdan.schultetable.ui.main.session_results.filter

import android.graphics.Paint
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.jalnozo.bohdan.schultetable.R
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

class ResultFilterView(private val fragment: Fragment, private val view: View) : ResultsFilterContract.View {
    /**
     * Zero-based position in the grid-size picker. The scroll listener and setGridSize update it,
     * and getGridSize adds 3 to turn it back into a size.
     */
    private var selectedGridSizeIndex: Int = 0
    /**
     * Index into R.array.array_periods_filter, from 0 to 4, matching the keys used in
     * getPeriodType and setFilterPeriodType; the dialog's preselection and the period title use
     * the same index.
     */
    private var selectedPeriodIndex = 0

    private var gridSizesAdapter: GridSizesAdapter? = null

    private val START_ANIMATION_DURATION = 300L

    /**
     * Maps each grid size to its list title, so the array's first entry is stored under key 3;
     * initList fills it.
     */
    private val gridSizesMap = HashMap<Int, String>()

    init {
        initStartAnimation(view, fragment)
        initList()
        val lineView = view.findViewById<LinearLayout>(R.id.select_period_type_container)
        lineView.setOnClickListener({ showSelectFilterPeriodDialog() })
    }

    override fun getTableType(): String {
        // Checks the radio buttons in a fixed order and falls back to the classical key when none
        // of them is checked.
        return when {
            view.findViewById<RadioButton>(R.id.radio_button_classical).isChecked -> "filter_classical_table"
            view.findViewById<RadioButton>(R.id.radio_button_literal).isChecked -> "filter_literal_table"
            view.findViewById<RadioButton>(R.id.radio_button_black_with_red).isChecked -> "filter_black_with_red_table"
            else ->  "filter_classical_table"
        }
    }

    /**
     * Any index outside 0..4 falls back to the 7-day key, the same result as index 0.
     */
    override fun getPeriodType() = when(selectedPeriodIndex) {
        0 -> "filter_last_7_days"
        1 -> "filter_last_1_month"
        2 -> "filter_last_6_month"
        3 -> "filter_last_1_year"
        4 -> "filter_all_time"
        else -> "filter_last_7_days"
    }

    // Grid sizes in the list start at 3x3
    override fun getGridSize() = selectedGridSizeIndex + 3

    override fun isMulticolor() = view.findViewById<CheckBox>(R.id.checkbox_multicolor).isChecked

    override fun isShuffleOnTheTouch() = view.findViewById<CheckBox>(R.id.checkbox_shuffle_on_the_touch).isChecked

    override fun isUntouchableMode() = view.findViewById<CheckBox>(R.id.checkbox_untouchable_mode).isChecked

    override fun setTableType(type: String) {
        // A key other than these three leaves the radio group as it is.
        when(type) {
            "filter_black_with_red_table" -> view.findViewById<RadioButton>(R.id.radio_button_black_with_red).isChecked = true
            "filter_literal_table" -> view.findViewById<RadioButton>(R.id.radio_button_literal).isChecked = true
            "filter_classical_table" -> view.findViewById<RadioButton>(R.id.radio_button_classical).isChecked = true
        }
    }

    override fun setGridSize(gridSize: Int) {
        // Inverse of getGridSize: a gridSize of 5 gives index 2, and the picker is scrolled to
        // that position.
        selectedGridSizeIndex = gridSize - 3
        view.findViewById<DiscreteScrollView>(R.id.grid_sizes_list).scrollToPosition(selectedGridSizeIndex)
    }

    override fun setMulticolor(multicolor: Boolean) {
        view.findViewById<CheckBox>(R.id.checkbox_multicolor).isChecked = multicolor
    }

    override fun setShuffleOnTheTouch(shuffle: Boolean) {
        view.findViewById<CheckBox>(R.id.checkbox_shuffle_on_the_touch).isChecked = shuffle
    }

    override fun setUntouchableMode(untouchable: Boolean) {
        view.findViewById<CheckBox>(R.id.checkbox_untouchable_mode).isChecked = untouchable
    }

    override fun setFilterPeriodType(type: String) {
        // An unrecognised key keeps the previous index (0 on a new view), and the title below is
        // still refreshed from that index.
        when(type) {
            "filter_last_7_days" -> selectedPeriodIndex = 0
            "filter_last_1_month" -> selectedPeriodIndex = 1
            "filter_last_6_month" -> selectedPeriodIndex = 2
            "filter_last_1_year" -> selectedPeriodIndex = 3
            "filter_all_time" -> selectedPeriodIndex = 4
        }
        val selectedPeriodTypeTitle = view.findViewById<TextView>(R.id.title_selected_period_type)
        // The title comes from the same array the dialog shows, at the same index, so the array's
        // order must match the 0..4 key mapping.
        selectedPeriodTypeTitle.text = fragment.resources.getStringArray(R.array.array_periods_filter)[selectedPeriodIndex]
    }

    private fun initStartAnimation(view: View, fragment: Fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removed first so the reveal runs once, on the first frame after layout, when
                    // the width and height are known.
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    if (fragment.arguments != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            val x = fragment.arguments!!.getInt(ResultsFilterFragment.REVEAL_POINT_X)
                            val y = fragment.arguments!!.getInt(ResultsFilterFragment.REVEAL_POINT_Y)

                            // The circle grows from the argument point at radius 0 up to the
                            // larger of the view's width and height; for example, a 1080x1920 view
                            // ends at radius 1920.
                            val anim = ViewAnimationUtils.createCircularReveal(view as ViewGroup, x, y, 0f,
                                    Math.max(view.width, view.height).toFloat())

                            view.setBackgroundColor(ContextCompat.getColor(fragment.context!!, android.R.color.white))

                            anim.duration = START_ANIMATION_DURATION
                            anim.interpolator = AccelerateInterpolator()
                            anim.start()
                        }
                    }

                    // Returning true lets the current frame draw.
                    return true
                }
            })
        }
    }

    private fun initList() {
        val itemsList = ArrayList<String>()

        // Each title's grid size is its index plus 3, so the third entry (index 2) is size 5,
        // which matches getGridSize.
        for ((pos, itemTitle) in fragment.context!!.resources.getStringArray(R.array.list_grid_sizes).withIndex()) {
            gridSizesMap[3 + pos] = itemTitle
            itemsList.add(itemTitle)
        }

        gridSizesAdapter = GridSizesAdapter(itemsList)

        view.findViewById<DiscreteScrollView>(R.id.grid_sizes_list).adapter = gridSizesAdapter
        view.findViewById<DiscreteScrollView>(R.id.grid_sizes_list).setSlideOnFling(true)
        view.findViewById<DiscreteScrollView>(R.id.grid_sizes_list).setItemTransformer(ScaleTransformer.Builder()
                .setMaxScale(1.0f)
                .setMinScale(0.6f)
                .build())
        view.findViewById<DiscreteScrollView>(R.id.grid_sizes_list).setSlideOnFling(true)
        view.findViewById<DiscreteScrollView>(R.id.grid_sizes_list).setSlideOnFlingThreshold(1500)
        // Fires when the centred item changes: the new position becomes the stored index, and the
        // centred row's title is copied into the summary text.
        view.findViewById<DiscreteScrollView>(R.id.grid_sizes_list).addOnItemChangedListener(object : DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {
            override fun onCurrentItemChanged(viewHolder: RecyclerView.ViewHolder?, position: Int) {
                selectedGridSizeIndex = position
                val holder = viewHolder as GridSizesAdapter.ItemViewHolder

                view.findViewById<TextView>(R.id.title_selected_grid_size).text = holder.titleSize?.text
                // Sets the centred row's paint flags to FAKE_BOLD_TEXT_FLAG alone, which replaces
                // any flags the row had before.
                holder.titleSize?.paintFlags = Paint.FAKE_BOLD_TEXT_FLAG

            }
        })
    }

    private fun showSelectFilterPeriodDialog() {
        val builder = AlertDialog.Builder(fragment.context!!)
        builder.setTitle(fragment.context?.resources?.getString(R.string.title_select_date_period) ?: "")
                .setSingleChoiceItems(R.array.array_periods_filter, selectedPeriodIndex) { dialog, index ->
                    selectedPeriodIndex = index
                    val selectedPeriodTypeTitle = view.findViewById<TextView>(R.id.title_selected_period_type)
                    selectedPeriodTypeTitle.text = fragment.resources.getStringArray(R.array.array_periods_filter)[index]

                    Handler().postDelayed({ dialog?.dismiss() }, 300)
                }
        val dialog = builder.create()

        dialog.show()
    }
}
