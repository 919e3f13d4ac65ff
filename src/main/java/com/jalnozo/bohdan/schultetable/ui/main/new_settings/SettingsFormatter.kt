/*
 * Turns stored settings back into display labels, the reverse of the label-to-number matching in
 * NewSettingsActivity. Both functions return an empty string for any value outside their fixed
 * sets. @JvmStatic lets Java callers use them as plain static methods.
 */
package com.jalnozo.bohdan.schultetable.ui.main.new_settings

import android.content.Context

import com.jalnozo.bohdan.schultetable.R

object SettingsFormatter {

    @JvmStatic
    fun formatGridSize(context: Context, gridSize: Int): String {
        // Only 3 through 10 have labels, so a stored 2 or 11 is shown as an empty string.
        return when (gridSize) {
            3 -> context.getString(R.string.grid_size_3)
            4 -> context.getString(R.string.grid_size_4)
            5 -> context.getString(R.string.grid_size_5)
            6 -> context.getString(R.string.grid_size_6)
            7 -> context.getString(R.string.grid_size_7)
            8 -> context.getString(R.string.grid_size_8)
            9 -> context.getString(R.string.grid_size_9)
            10 -> context.getString(R.string.grid_size_10)
            else -> ""
        }
    }

    @JvmStatic
    fun formatItemSize(context: Context, itemSize: Float): String {
        // Matching uses exact float equality, so a value close to but not equal to one of these
        // literals, such as 0.7500001f, falls through to the empty string.
        return when (itemSize) {
            0.2f -> context.getString(R.string.grid_item_size_20)
            0.3f -> context.getString(R.string.grid_item_size_30)
            0.5f -> context.getString(R.string.grid_item_size_50)
            0.75f -> context.getString(R.string.grid_item_size_75)
            1f -> context.getString(R.string.grid_item_size_100)
            1.15f -> context.getString(R.string.grid_item_size_115)
            1.3f -> context.getString(R.string.grid_item_size_130)
            1.5f -> context.getString(R.string.grid_item_size_150)
            else -> ""
        }
    }
}
