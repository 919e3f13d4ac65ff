// Stand-in for the DiscreteScrollView library's view: a horizontal list that settles with one
// item in its centre, scales the items by their distance from the centre, and tells listeners
// which item is current.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener<T extends ViewHolder> {
        /**
         * Called when the item in the centre changes, and once the first item is laid out.
         */
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    private final LinearLayoutManager layoutManager;
    private final CentreSnapHelper snapHelper = new CentreSnapHelper();
    private final List<OnItemChangedListener<ViewHolder>> onItemChangedListeners = new ArrayList<>();
    private ScaleTransformer itemTransformer;
    private boolean slideOnFling;
    private int slideOnFlingThreshold = 2100;
    private int currentPosition = NO_POSITION;
    private boolean currentItemChangePending;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // The side paddings let the first and the last item reach the centre.
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    View centreView = snapHelper.findSnapView(layoutManager);
                    if (centreView != null) {
                        int position = getChildAdapterPosition(centreView);
                        if (position != NO_POSITION && position != currentPosition) {
                            currentPosition = position;
                            notifyCurrentItemChanged(getChildViewHolder(centreView), position);
                        }
                    }
                }
            }
        });
    }

    /**
     * With true, a fling moves one item per slideOnFlingThreshold of velocity (px/s); with false,
     * a fling moves one item.
     */
    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    public void setSlideOnFlingThreshold(int threshold) {
        slideOnFlingThreshold = threshold;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformation();
    }

    public void addOnItemChangedListener(OnItemChangedListener<ViewHolder> listener) {
        onItemChangedListeners.add(listener);
    }

    /**
     * Jumps to position and makes it the current item; listeners hear of it once it is laid out.
     */
    @Override
    public void scrollToPosition(int position) {
        if (position != currentPosition) {
            currentPosition = position;
            currentItemChangePending = true;
        }
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 0) {
            return;
        }
        int sidePadding = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
        if (getPaddingLeft() != sidePadding || getPaddingRight() != sidePadding) {
            // Lays the items out again at once, with the current item moved to the centre.
            setPadding(sidePadding, getPaddingTop(), sidePadding, getPaddingBottom());
            layoutManager.scrollToPositionWithOffset(currentPosition == NO_POSITION ? 0 : currentPosition, 0);
            super.onLayout(changed, l, t, r, b);
        }
        if (currentPosition == NO_POSITION) {
            currentPosition = 0;
            currentItemChangePending = true;
        }
        applyItemTransformation();
        if (currentItemChangePending) {
            ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
            if (holder != null) {
                currentItemChangePending = false;
                notifyCurrentItemChanged(holder, currentPosition);
            }
        }
    }

    private void notifyCurrentItemChanged(ViewHolder holder, int position) {
        for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(onItemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() == 0) {
                continue;
            }
            float distance = ((child.getLeft() + child.getRight()) / 2f - centre) / child.getWidth();
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, distance)));
        }
    }

    /**
     * Settles the item nearest the centre into it, and picks a fling's target item from the
     * current one.
     */
    private final class CentreSnapHelper extends LinearSnapHelper {
        @Override
        public int findTargetSnapPosition(LayoutManager manager, int velocityX, int velocityY) {
            Adapter<?> adapter = getAdapter();
            if (adapter == null || adapter.getItemCount() == 0 || currentPosition == NO_POSITION) {
                return NO_POSITION;
            }
            int steps = slideOnFling ? Math.max(1, Math.abs(velocityX) / slideOnFlingThreshold) : 1;
            int target = currentPosition + (velocityX > 0 ? steps : -steps);
            return Math.max(0, Math.min(adapter.getItemCount() - 1, target));
        }
    }
}
