/*
 * Builds one square grid cell per call for each table mode. Every factory inflates item_grid,
 * sizes it to itemSize by itemSize, sets the text, the text size index and the normal and selected
 * colours, then calls initDataWithView last. The factories differ only in where the text comes
 * from and how the colours are chosen. One Random instance serves all random colour picks.
 */
package com.jalnozo.bohdan.schultetable.grid.redesign

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.ZenrinexApp
import com.jalnozo.bohdan.schultetable.grid.GridItem
import com.jalnozo.bohdan.schultetable.grid.grid_value_generator.GridValuesGenerator

import java.util.Random

import timber.log.Timber

/**
 * Builds GridItem instances for each table mode. All inflation and colour lookups use the
 * application context from ZenrinexApp.
 */
object ZenrinexTableUtils {

    /**
     * Resolved once, when the object is first used, so the ZenrinexApp instance must already exist.
     * getBlackWithRedGridItem compares these as plain ints.
     */
    var WHITE_COLOR = ContextCompat.getColor(ZenrinexApp.getInstance().applicationContext, android.R.color.white)
    var BLACK_COLOR = ContextCompat.getColor(ZenrinexApp.getInstance().applicationContext, android.R.color.black)
    var RED_COLOR = ContextCompat.getColor(ZenrinexApp.getInstance().applicationContext, R.color.black_with_red_red_color)

    private var random: Random

    /**
     * One generator is created with the object and reused for every item in every mode.
     */
    init {
        random = Random()
    }

    /**
     * The text is the position itself, so position 7 shows "7". A multicolor background replaces
     * the fixed normal background assigned just above, but the selected colours never change.
     */
    fun getClassicalGridItem(position: Int, itemSize: Int, itemTextSize: Float, isItemValueMulticolorEnabled: Boolean, isItemBackgroundMulticolorEnabled: Boolean): GridItem {
        val context = ZenrinexApp.getInstance().applicationContext
        val gridItem = GridItem()
        gridItem.textValue = "$position"
        // The view is inflated with no parent, so the layout attributes in the item file are not
        // applied; the explicit square LayoutParams give the cell its size.
        val view = LayoutInflater.from(context).inflate(R.layout.item_grid, null, false)
        view.layoutParams = ViewGroup.LayoutParams(itemSize, itemSize)
        gridItem.rootView = view

        gridItem.itemTextSizeIndex = itemTextSize
        gridItem.backgroundColorNormal = ContextCompat.getColor(context, R.color.classical_background_normal)
        gridItem.backgroundColorSelected = ContextCompat.getColor(context, R.color.classical_background_pressed)

        if (isItemValueMulticolorEnabled) {
            gridItem.textColorNormal = getItemValueColor()
        } else {
            gridItem.textColorNormal = ContextCompat.getColor(context, R.color.classical_text_normal)
        }
        if (isItemBackgroundMulticolorEnabled) {
            gridItem.backgroundColorNormal = getItemRandomBackgroundColor()
        }
        gridItem.textColorSelected = ContextCompat.getColor(context, R.color.classical_text_pressed)

        gridItem.initDataWithView()
        return gridItem
    }

    /**
     * There are no multicolor flags in this mode. Normal text is always white and the selected
     * background is always white.
     */
    fun getBlackWithRedGridItem(position: Int, itemSize: Int, itemTextSize: Float): GridItem {
        val context = ZenrinexApp.getInstance().applicationContext
        val gridItem = GridItem()
        gridItem.textValue = "$position"
        val view = LayoutInflater.from(context).inflate(R.layout.item_grid, null, false)
        view.layoutParams = ViewGroup.LayoutParams(itemSize, itemSize)
        gridItem.rootView = view

        gridItem.itemTextSizeIndex = itemTextSize
        gridItem.backgroundColorNormal = getBackgroundColorForBlackWithRedMode()
        gridItem.backgroundColorSelected = WHITE_COLOR
        gridItem.textColorNormal = WHITE_COLOR

        // A plain int comparison works because the random pick returns this same RED_COLOR value.
        // A pressed item therefore shows its own normal colour as text: red on red cells, black on
        // black cells.
        if (gridItem.backgroundColorNormal == RED_COLOR) {
            gridItem.textColorSelected = RED_COLOR
        } else {
            gridItem.textColorSelected = BLACK_COLOR
        }

        gridItem.initDataWithView()
        return gridItem
    }

    fun getLiteralGridItem(position: Int, itemSize: Int, itemTextSize: Float, isItemValueMulticolorEnabled: Boolean, isItemBackgroundMulticolorEnabled: Boolean): GridItem {
        val context = ZenrinexApp.getInstance().applicationContext
        val gridItem = GridItem()
        val view = LayoutInflater.from(context).inflate(R.layout.item_grid, null, false)
        view.layoutParams = ViewGroup.LayoutParams(itemSize, itemSize)
        // Positions are 1-based here: position 1 reads the first literal value. A position of 0,
        // or one past the list size, fails with an index exception.
        gridItem.textValue = GridValuesGenerator.getValuesForLiteralTable()[position - 1]
        gridItem.rootView = view

        gridItem.itemTextSizeIndex = itemTextSize
        gridItem.backgroundColorNormal = ContextCompat.getColor(context, R.color.classical_background_normal)
        gridItem.backgroundColorSelected = ContextCompat.getColor(context, R.color.classical_background_pressed)

        if (isItemValueMulticolorEnabled) {
            gridItem.textColorNormal = getItemValueColor()
        } else {
            gridItem.textColorNormal = ContextCompat.getColor(context, R.color.classical_text_normal)
        }
        if (isItemValueMulticolorEnabled) {
            gridItem.textColorNormal = getItemValueColor()
        } else {
            gridItem.textColorNormal = ContextCompat.getColor(context, R.color.classical_text_normal)
        }
        if (isItemBackgroundMulticolorEnabled) {
            gridItem.backgroundColorNormal = getItemRandomBackgroundColor()
        }
        gridItem.textColorSelected = ContextCompat.getColor(context, R.color.classical_text_pressed)

        gridItem.initDataWithView()
        return gridItem
    }

    private fun getBackgroundColorForBlackWithRedMode(): Int {
        // nextInt(2) returns only 0 or 1, so each cell is red or black with even odds, and the
        // else branch never runs.
        val randomValueForChoosingColor = random.nextInt(2)
        // Logs every draw, so a full grid writes one log line per cell.
        Timber.i("Random value for choosing color: $randomValueForChoosingColor")
        return when (randomValueForChoosingColor) {
            0 -> RED_COLOR
            1 -> BLACK_COLOR
            else -> 0
        }
    }

    /**
     * nextInt(6) gives 0 to 5. Values 0 to 4 map to item_bg_1 to item_bg_5 and 5 maps to white, so
     * each of the six colours has a one-in-six chance; for example, 3 gives item_bg_4.
     */
    private fun getItemRandomBackgroundColor(): Int {
        val context = ZenrinexApp.getInstance().applicationContext
        val randomValue: Int
        randomValue = random.nextInt(6)
        return ContextCompat.getColor(context, when (randomValue) {
            0 -> R.color.item_bg_1
            1 -> R.color.item_bg_2
            2 -> R.color.item_bg_3
            3 -> R.color.item_bg_4
            4 -> R.color.item_bg_5
            else -> android.R.color.white
        })
    }

    /**
     * Used by the classical and literal builders. It works like the background picker, with 5
     * mapping to black instead of white.
     */
    fun getItemValueColor(): Int {
        val context = ZenrinexApp.getInstance().applicationContext
        val randomValue: Int
        randomValue = random.nextInt(6)
        return ContextCompat.getColor(context, when (randomValue) {
            0 -> R.color.item_value_1
            1 -> R.color.item_value_2
            2 -> R.color.item_value_3
            3 -> R.color.item_value_4
            4 -> R.color.item_value_5
            else -> android.R.color.black
        })
    }
}
