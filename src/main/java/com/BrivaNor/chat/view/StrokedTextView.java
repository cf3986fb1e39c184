/*
 * Draws an outline around the text by drawing it twice in one onDraw: first stroked in
 * strokeColor, then filled in the normal color on top. defaultTextColor tracks the color callers
 * set, so the fill pass can restore it after the stroke pass.
 */
package com.BrivaNor.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokedTextView extends AppCompatTextView {
    public int strokeColor = 0;
    public float strokeWidth = 0;
    public int defaultTextColor;
    public boolean isDrawingStroke;

    public StrokedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultTextColor = getCurrentTextColor();
    }

    public void setStrokeWidth(float width) {
        // Converts dp to pixels and truncates; e.g. 1.3 at density 1.5 gives 1.95, stored as 1,
        // and anything under one pixel becomes 0, which turns the outline off.
        strokeWidth = (int) (width * this.getContext().getResources().getDisplayMetrics().density);
    }

    public void clearStroke() {
        setStrokeWidth(0);
        setStrokeColor(0);
        invalidate();
    }

    public void setStroke(float width, int strokeColor) {
        setStrokeWidth(width);
        setStrokeColor(strokeColor);
        invalidate();
    }

    /**
     * setTextColor inside onDraw can ask for a redraw; skipping invalidate while isDrawingStroke
     * is set keeps each draw from scheduling another.
     */
    public void invalidate() {
        if (isDrawingStroke) {
            return;
        }
        super.invalidate();
    }

    public void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            isDrawingStroke = true;

            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // Uses the base setter so defaultTextColor keeps the caller's color for the fill pass.
            super.setTextColor(strokeColor);
            super.onDraw(canvas);

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            super.setTextColor(defaultTextColor);
            super.onDraw(canvas);

            isDrawingStroke = false;
        } else {
            super.onDraw(canvas);
        }
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setTextColor(int color) {
        super.setTextColor(color);
        defaultTextColor = color;
    }
}
