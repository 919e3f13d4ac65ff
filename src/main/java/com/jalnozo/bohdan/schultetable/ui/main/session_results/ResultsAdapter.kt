/*
 * Feeds a list of ResultItem into a RecyclerView with a single view type. The item count is the
 * list size, and every row is inflated from item_result and held by a plain holder.
 */
package com.jalnozo.bohdan.schultetable.ui.main.session_results

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalnozo.bohdan.schultetable.R

import java.util.ArrayList

class ResultsAdapter(private var resultItems: ArrayList<ResultItem>) :
    RecyclerView.Adapter<ResultsAdapter.ResultVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultVH {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself.
        return ResultVH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_result, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return resultItems.size
    }

    override fun onBindViewHolder(holder: ResultVH, position: Int) {
        val item = resultItems[position]
    }

    /**
     * The nullable parameter is forced non-null, so a null view throws here.
     */
    class ResultVH(itemView: View?) : RecyclerView.ViewHolder(itemView!!)
}
