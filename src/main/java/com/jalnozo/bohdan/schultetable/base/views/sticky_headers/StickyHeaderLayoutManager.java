package com.jalnozo.bohdan.schultetable.base.views.sticky_headers;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the rows of a SectioningAdapter out in one vertically scrolling column, section headers
 * scrolling with their rows.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        // LinearLayoutManager does not use the context argument.
        super(null, RecyclerView.VERTICAL, false);
    }
}
