/*
 * Animates a view's height from a start value toward a target by rewriting its layout height on
 * each frame and requesting layout. setParams must run before the animation starts, or startHeight
 * and deltaHeight stay zero.
 */
package com.jalnozo.bohdan.schultetable.services.utils.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class VerticalAnimation extends Animation {

    private int startHeight;
    private int deltaHeight;
    private View view;

    public VerticalAnimation(View view) {
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // For example, with start 100 and content 300, an interpolatedTime of 0.5 sets the height
        // to 200.
        view.getLayoutParams().height = (int) (startHeight + deltaHeight * interpolatedTime);
        view.requestLayout();
    }

    public void setParams(int nStartHeight, int contentHeight) {
        startHeight = nStartHeight;
        deltaHeight = (contentHeight - startHeight);
    }

    @Override
    public void setDuration(long durationMillis) {
        super.setDuration(durationMillis);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

}
