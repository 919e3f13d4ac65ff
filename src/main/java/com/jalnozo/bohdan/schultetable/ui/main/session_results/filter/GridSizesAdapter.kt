/*
 * Binds a list of strings to a RecyclerView, inflating one item_grid_size_title row per string and
 * filling that row's title TextView with the string at the row's position.
 */
package com.jalnozo.bohdan.schultetable.ui.main.session_results.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalnozo.bohdan.schultetable.R

class GridSizesAdapter(private val itemsList: ArrayList<String>) : RecyclerView.Adapter<GridSizesAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_grid_size_title, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.titleSize?.text = itemsList[position]
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once when the holder is created so that binding can reuse it; it is nullable,
         * so if the id is absent the safe call in onBindViewHolder skips setting the text.
         */
        var titleSize: TextView? = null

        init {
            titleSize = itemView.findViewById(R.id.title_size)
        }
    }
}
