/*
 * A square table view that lays out item views in a GridLayout, sizes each cell from its measured
 * side, can run looping item animations, gives sound and vibration click feedback, and shows a
 * tap-to-start overlay. The constructors build the GridLayout through init. Each onMeasure squares
 * the view and recomputes currentGridItemSize. createGridItemForPosition builds items at that size
 * for the current table type, and addItemsToGrid places them and keeps their animators in
 * itemAnimators until the next call cancels them. gridDimensionSize is only read at measure time
 * and when items are added, so setGridSize has to come before both.
 */
package com.jalnozo.bohdan.schultetable.mvvmshultetable.grid.redesign

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.TextView

import com.crashlytics.android.Crashlytics
import com.jakewharton.rxbinding2.view.RxView
import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.grid.GridItem
import com.jalnozo.bohdan.schultetable.grid.redesign.ZenrinexTableContract
import com.jalnozo.bohdan.schultetable.grid.redesign.ZenrinexTableType
import com.jalnozo.bohdan.schultetable.grid.redesign.ZenrinexTableUtils

import io.reactivex.Observable

import kotlin.random.Random

import timber.log.Timber

/**
 * Square Zenrinex table view: a GridLayout of equal square cells, optional looping item animations,
 * click feedback and a "touch to start" overlay.
 */
class NewZenrinexTableView : FrameLayout, ZenrinexTableContract.View {

    /**
     * Base animation length in ms: fade and scale use it as is, and rotation uses twice this
     * value.
     */
    private val ITEM_ANIMATION_DURATION = 1000L

    var gridLayout: GridLayout? = null

    var onGridClickListener: GridItem.GridClickListener? = null

    /**
     * Number of columns and the divisor for the cell size, so it must be above zero when
     * refreshGridItemSize runs.
     */
    var gridDimensionSize: Int = 5

    /**
     * Side of one cell in pixels. It stays stale after setGridSize until the next measure or an
     * explicit refreshGridItemSize call.
     */
    var currentGridItemSize = 0

    private var currentHeight = 0

    private var currentWidth = 0

    /**
     * Vibration length in ms per click.
     */
    private val VIBRATION_DURATION = 50

    /**
     * Chooses which ZenrinexTableUtils factory createGridItemForPosition calls.
     */
    private var zenrinexTableType = ZenrinexTableType.CLASSICAL

    /**
     * Inflated on first use and reused afterwards; its parent is null while it is not shown.
     */
    private var touchToStartStub: View? = null

    // The looping item animators started by the last addItemsToGrid; the next one cancels them.
    private val itemAnimators = ArrayList<Animator>()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        setBackgroundColor(context.resources.getColor(android.R.color.darker_gray))
        initGridLayout()
    }

    /**
     * Removes every child, the overlay included, so a later showTouchToStartWithDescription adds
     * the overlay again.
     */
    override fun initGridLayout() {
        removeAllViews()
        gridLayout = GridLayout(context)
        gridLayout?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        addView(gridLayout)
    }

    override fun getZenrinexGridView(): View? {
        return gridLayout
    }

    // The table is kept square: its side follows the width in portrait and the height in landscape
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing one spec for both dimensions makes the view square: a 1080 px wide portrait view
        // measures 1080 x 1080.
        if (isPortraitOrientation()) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        } else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec)
        }
        Timber.d("onMeasure " + measuredWidth + " x " + measuredHeight)
        // Runs on every measure, so the cell size follows any change in the side.
        refreshGridItemSize()
    }

    override fun setGridSize(gridSize: Int) {
        gridDimensionSize = gridSize
    }

    override fun refreshGridItemSize() {
        // Integer division drops the remainder: 1080 / 7 = 154, and 7 × 154 = 1078 leaves 2 px
        // unused.
        currentGridItemSize = measuredWidth / gridDimensionSize
        Timber.d("Current grid item size : $currentGridItemSize")
    }

    override fun addItemsToGrid(
        itemsList: ArrayList<GridItem>,
        applyRotationAnim: Boolean,
        applyScaleAnimation: Boolean,
        applyFadeAnimation: Boolean
    ) {
        // Old views go and their infinite animators are cancelled first, so they stop running on
        // views that are re-added or dropped.
        gridLayout?.removeAllViews()
        itemAnimators.forEach { it.cancel() }
        itemAnimators.clear()
        // The GridLayout wraps to a new row after gridDimensionSize items.
        gridLayout?.columnCount = gridDimensionSize

        for (item in itemsList) {
            // A view that already has a parent must be detached, because addView rejects a child
            // that already has a parent.
            val rootView: View = item.rootView!!
            if (rootView.parent != null) {
                (rootView.parent as ViewGroup).removeView(rootView)
            }

            // These lines edit the existing layout params in place, so each rootView must already
            // carry params.
            item.rootView!!.layoutParams.width = currentGridItemSize
            item.rootView!!.layoutParams.height = currentGridItemSize

            // The three flags can be combined, and each animation adds its animators to
            // itemAnimators.
            if (applyScaleAnimation) {
                applyItemScaleAnimation(rootView)
            }
            if (applyFadeAnimation) {
                applyFadeAnimation(rootView)
            }
            if (applyRotationAnim) {
                applyItemRotateAnimation(item)
            }

            gridLayout?.addView(rootView)
        }
    }

    private fun applyFadeAnimation(itemView: View) {
        val duration = ITEM_ANIMATION_DURATION
        // Alpha goes from 1 to 0.4 and back, one way per second, without end.
        val animator = ObjectAnimator.ofFloat(itemView, View.ALPHA, 1f, 0.4f)
        animator.duration = duration
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.REVERSE
        itemAnimators.add(animator)
        animator.start()
    }

    private fun applyItemRotateAnimation(gridItem: GridItem) {
        // One full 360° turn every 2000 ms, restarting from 0.
        val duration = ITEM_ANIMATION_DURATION * 2
        val animator = ObjectAnimator.ofFloat(gridItem.rootView, View.ROTATION, 0f, 360f)
        animator.duration = duration
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART

        // Random start delay so the items don't rotate in sync; cancel() also stops a delayed start
        animator.startDelay = Random.nextLong(800)
        itemAnimators.add(animator)
        animator.start()

        // The bottom indicator is shown only for rotating items and is tinted with the item's
        // normal text colour.
        gridItem.rootView?.findViewById<View>(R.id.bottom_indicator)?.visibility = VISIBLE
        gridItem.rootView?.findViewById<View>(R.id.bottom_indicator)
            ?.setBackgroundColor(gridItem.textColorNormal)
    }

    private fun applyItemScaleAnimation(itemView: View) {
        val duration = ITEM_ANIMATION_DURATION

        // The X and Y scale animators share duration and mode, so the item shrinks to 60% and back
        // evenly.
        val scaleX = ObjectAnimator.ofFloat(itemView, "scaleX", 1f, 0.6f)
        scaleX.duration = duration
        scaleX.repeatCount = ValueAnimator.INFINITE
        scaleX.repeatMode = ValueAnimator.REVERSE

        val scaleY = ObjectAnimator.ofFloat(itemView, "scaleY", 1f, 0.6f)
        scaleY.duration = duration
        scaleY.repeatCount = ValueAnimator.INFINITE
        scaleY.repeatMode = ValueAnimator.REVERSE

        itemAnimators.addAll(listOf(scaleX, scaleY))
        scaleX.start()
        scaleY.start()
    }

    private fun isPortraitOrientation(): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    private fun getMaxTableSize(tableWidth: Int, tableHeight: Int): Int {
        return if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) this.width else this.height
    }

    /**
     * Builds an item sized to the current cell, so measurement must already have happened.
     * BLACK_WITH_RED ignores both multicolour flags. Any other type leaves gridItem null, and the
     * final !! then throws.
     */
    override fun createGridItemForPosition(
        position: Int,
        itemTextSizeIndex: Float,
        isItemValueMulticolorEnabled: Boolean,
        isItemBackgroundMulticolorEnabled: Boolean
    ): GridItem {
        var gridItem: GridItem? = null
        when (zenrinexTableType) {
            ZenrinexTableType.CLASSICAL -> gridItem = ZenrinexTableUtils.getClassicalGridItem(
                position,
                currentGridItemSize,
                itemTextSizeIndex, isItemValueMulticolorEnabled, isItemBackgroundMulticolorEnabled
            )
            ZenrinexTableType.LITERAL -> gridItem = ZenrinexTableUtils.getLiteralGridItem(
                position,
                currentGridItemSize,
                itemTextSizeIndex, isItemValueMulticolorEnabled, isItemBackgroundMulticolorEnabled
            )
            ZenrinexTableType.BLACK_WITH_RED -> gridItem =
                ZenrinexTableUtils.getBlackWithRedGridItem(
                    position,
                    currentGridItemSize,
                    itemTextSizeIndex
                )
            else -> {
            }
        }
        return gridItem!!
    }

    override fun setZenrinexTableType(zenrinexTableType: ZenrinexTableType) {
        this.zenrinexTableType = zenrinexTableType
    }
    /**
     * Vibration is started before the sound when both are enabled.
     */
    override fun notifyClickOnItem(isSoundEnabled: Boolean, isVibrationEnabled: Boolean) {
        if (isVibrationEnabled) {
            startVibration()
        }

        if (isSoundEnabled) {
            startSound()
        }
    }

    private fun startSound() {
        try {
            // Each click creates its own player, which releases itself on completion. A failed
            // create, or any exception while starting, is logged to Crashlytics and not rethrown.
            val mp = MediaPlayer.create(context, R.raw.item_click)
            mp.setOnCompletionListener { player -> player.release() }
            mp.start()
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.log("Error while trying to start item sound: " + e.message)
            Crashlytics.logException(Throwable("Error while trying to start item sound: " + e.message))
        }
    }

    private fun startVibration() {
        // Vibrates once for VIBRATION_DURATION ms.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(VIBRATION_DURATION.toLong())
    }

    override fun updateGridItemValues(gridItem: GridItem) {

    }


    /**
     * Overlay text is replaced on every call. The overlay is added as the last child, so it is
     * drawn above the grid. The returned Observable emits the overlay's clicks.
     */
    override fun showTouchToStartWithDescription(stringRes: Int): Observable<Any> {
        if (touchToStartStub == null) {
            touchToStartStub =
                LayoutInflater.from(context).inflate(R.layout.tap_to_start_stub, null, false)
        }

        touchToStartStub?.findViewById<TextView>(R.id.tap_to_start_description)?.text =
            context.getString(stringRes)

        // The parent check stops the overlay from being added twice when it is already shown.
        if (touchToStartStub?.parent == null) {
            addView(touchToStartStub)
        }

        return RxView.clicks(touchToStartStub!!)
    }

    /**
     * Detaches the overlay but keeps the instance for the next show.
     */
    override fun dismissTouchToStartStub() {
        if (touchToStartStub?.parent != null) {
            removeView(touchToStartStub)
        }
    }


}
