/*
 * LinearLayoutManager that turns off predictive item animations and catches any Exception thrown
 * while laying out children, logging it instead of letting it propagate.
 */
package com.BrivaNor.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false makes RecyclerView skip the predictive pre-layout pass, so item changes
     * animate without predictive placement.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler r, RecyclerView.State s) {
        // Keep a layout failure from crashing the app
        try {
            // If super throws, the pass ends with whatever partial layout it had reached; the next
            // layout request tries again.
            super.onLayoutChildren(r, s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
