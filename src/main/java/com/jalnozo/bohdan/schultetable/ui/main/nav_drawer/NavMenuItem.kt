/*
 * Binds one navigation drawer entry to its container view and restyles that view when its selected
 * state changes. Construction loads colours from application resources, finds the icon and title
 * views inside the container, sets the title text and applies the unselected look. setSelected
 * stores the flag and repaints: selected tints the icon and text with colorPrimary on the
 * divider-coloured background, while deselected tints them with the list-item colour on a
 * transparent background. showItem toggles the container between VISIBLE and GONE. The container
 * must be non-null at construction, because initItemView dereferences it with !!.
 */
package com.jalnozo.bohdan.schultetable.ui.main.nav_drawer

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.ZenrinexApp

class NavMenuItem(var title: String?, var iconNormal: Int, var itemType: MenuItemsEnum, var itemContainer: View?) {
    var colorTextNormal: Int = 0
    var colorTextSelected: Int = 0
    var imgIcon: ImageView? = null
        private set
    private var txtTitle: TextView? = null
    private var isSelected = false
    var notificationsCount = 0

    private var itemNormalColor: Int = 0
    private var itemSelectedColor: Int = 0

    init {
        // initColors must run first, because initItemView ends in handleViewSelection, which
        // paints the background from itemNormalColor.
        initColors()
        initItemView()
    }

    private fun initItemView() {
        imgIcon = itemContainer!!.findViewById<ImageView>(R.id.item_icon)
        txtTitle = itemContainer!!.findViewById<TextView>(R.id.item_text)
        txtTitle!!.text = title
        handleViewSelection(isSelected)
    }

    private fun initColors() {
        // The application context lets colours resolve without holding any Activity.
        val context: Context = ZenrinexApp.getInstance().applicationContext
        itemNormalColor = Color.TRANSPARENT
        itemSelectedColor = ContextCompat.getColor(context, R.color.color_divider)
        colorTextNormal = ContextCompat.getColor(context, R.color.nav_drawer_text_normal)
        colorTextSelected = ContextCompat.getColor(context, android.R.color.white)
    }

    /**
     * Changes item status, in terms of "isSelected state",
     * and updates the item view accordingly.
     */
    fun setSelected(selected: Boolean) {
        isSelected = selected
        handleViewSelection(isSelected)
    }

    private fun handleViewSelection(isSelected: Boolean) {
        // With no container there is nothing to paint, so the selection flag changes silently.
        if (itemContainer == null) return
        if (isSelected) {
            selectItem()
        } else {
            deselectItem()
        }
    }

    private fun selectItem() {
        val context = ZenrinexApp.getInstance().applicationContext
        val color = ContextCompat.getColor(context, R.color.colorPrimary)
        val drawable: Drawable = ContextCompat.getDrawable(
                context, iconNormal)!!
        // SRC_IN replaces every visible icon pixel with the colour while keeping the icon's alpha,
        // so the icon becomes a flat shape.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        itemContainer!!.setBackgroundColor(itemSelectedColor)
        imgIcon!!.setImageDrawable(drawable)
        txtTitle!!.setTextColor(color)
    }

    private fun deselectItem() {
        val context = ZenrinexApp.getInstance().applicationContext
        val color = ContextCompat.getColor(context, R.color.color_list_item)
        val drawable: Drawable = ContextCompat.getDrawable(
                context, iconNormal)!!
        // MULTIPLY scales each icon pixel by the colour, so white areas take exactly that colour
        // and darker areas stay darker.
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        itemContainer!!.setBackgroundColor(itemNormalColor)
        imgIcon!!.setImageDrawable(drawable)
        txtTitle!!.setTextColor(color)
    }

    fun showItem(isShow: Boolean) {
        itemContainer?.let {
            // Any false value maps to GONE, which also removes the item's space from the layout,
            // unlike INVISIBLE.
            it.visibility = when (isShow) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    fun isSelected(): Boolean {
        return isSelected
    }

}
