package com.jalnozo.bohdan.schultetable.grid

import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import com.jalnozo.bohdan.schultetable.R

import timber.log.Timber

/**
 * Binds one cell's text and colors to rootView and reports every touch on it to the click
 * listener.
 */
class GridItem {
    var textValue: String? = null
    /**
     * Color of background when cell is selected
     */
    var backgroundColorSelected = 0

    /**
     * Color of background when cell is NOT selected
     */
    var backgroundColorNormal = 0

    /**
     * Color of text when cell is selected
     */
    var textColorSelected = 0

    /**
     * Color of text when cell is NOT selected
     */
    var textColorNormal = 0

    /**
     * Root view of the cell, contains the value text view
     */
    var rootView: View? = null
    private var gridClickListener: GridClickListener? = null
    /**
     * Defines current size of item cell in pixels (width)
     */
    var pixelsSize = 0

    /**
     * Defines multiplier that used for text size on grid item.
     */
    var itemTextSizeIndex = 1f

    fun setGridClickListener(gridClickListener: GridClickListener) {
        this.gridClickListener = gridClickListener
    }

    fun initDataWithView() {
        // Without a view nothing is bound and no touch listener is attached.
        if (rootView == null) return

        initTextViewState()
        // Starts every cell in the unpressed colors.
        setupItemPressed(false)

        //region |  Set action on item clicked |
        val rootView = rootView!!
        rootView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // DOWN shows the selected colors, UP or CANCEL the normal ones. A MOVE leaves the last
                // state.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        setupItemPressed(true)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        setupItemPressed(false)
                    }
                    else -> {
                        //Nothing
                    }
                }
                // The listener gets every touch event, not only completed clicks.
                if (gridClickListener != null) {
                    gridClickListener!!.onGridItemClick(v, event, this@GridItem)
                }
                // Consuming every event keeps the gesture's later events, including UP, coming to
                // this view.
                return true
            }
        })
        //endregion
    }

    private fun initTextViewState() {
        val rootView = rootView!!
        val txtItemValue: TextView = rootView.findViewById(R.id.txtItemValue)
        // A null textValue is shown as the literal text "null".
        txtItemValue.text = textValue.toString()

        txtItemValue.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rootViewWidth = this@GridItem.rootView!!.width
                // Integer division happens first. For example, width 101 gives 50, times 1.0 gives
                // 50px.
                val textSize = (rootViewWidth / 2 * itemTextSizeIndex)
                txtItemValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                // Runs once only, so a later resize keeps the first text size.
                txtItemValue.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun setupItemPressed(isPressed: Boolean) {
        val rootView = rootView!!
        val item: TextView = rootView.findViewById(R.id.txtItemValue)
        // Pressed shows the selected colors and unpressed shows the normal ones.
        if (isPressed) {
            initPressedBackgroundState(item)
        } else {
            initNormalBackgroundState(item)
        }
    }

    private fun initNormalBackgroundState(item: TextView) {
        item.setBackgroundColor(backgroundColorNormal)
        item.setTextColor(textColorNormal)
    }

    private fun initPressedBackgroundState(item: TextView) {
        item.setBackgroundColor(backgroundColorSelected)
        item.setTextColor(textColorSelected)
    }

    /**
     * Copies only text and colors. The view, listener, pixelsSize and itemTextSizeIndex stay. Call
     * updateViews to show them.
     */
    fun setupValuesFrom(newGridItem: GridItem) {
        textValue = newGridItem.textValue

        backgroundColorNormal = newGridItem.backgroundColorNormal
        backgroundColorSelected = newGridItem.backgroundColorSelected

        textColorNormal = newGridItem.textColorNormal
        textColorSelected = newGridItem.textColorSelected
    }

    fun updateViews() {
        val rootView = rootView!!

        val txtItemValue: TextView = rootView.findViewById(R.id.txtItemValue)
        txtItemValue.text = textValue.toString()
        // Resets the background only; the text color stays as it was.
        txtItemValue.setBackgroundColor(backgroundColorNormal)
        Timber.d("Text val = %s, actual val : %s", txtItemValue.text, textValue)
    }

    interface GridClickListener {
        fun onGridItemClick(view: View, motionEvent: MotionEvent, gridItem: GridItem)
    }
}
