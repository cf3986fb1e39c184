package com.BrivaNor.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that logs and swallows exceptions from its layout pass.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    /**
     * The context argument is ignored; only orientation and reverseLayout reach the superclass.
     */
    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(orientation, reverseLayout);
    }

    public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean Z0() {
        return false;
    }

    @Override
    public void v0(RecyclerView.t r, RecyclerView.y s) {
        // Keep a layout failure from crashing the app
        try {
            // A thrown exception is printed and this layout pass ends early.
            super.v0(r, s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
