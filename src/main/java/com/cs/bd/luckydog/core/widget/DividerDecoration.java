/*
 * Reserves space after each child in getItemOffsets and paints the drawable into that space in
 * onDraw. Both use the same size, so the gap and the divider always match.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider after each item: to its right for a horizontal orientation, below it for a
 * vertical one.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Drawable divider;

    public DividerDecoration(Context context, int orientation, int drawableRes) {
        this.orientation = orientation;
        // Loaded once and shared by every child; its bounds are reset for each child before it is
        // drawn.
        this.divider = context.getResources().getDrawable(drawableRes, context.getTheme());
    }

    private int size() {
        // Drawables with no intrinsic size report -1, so max gives 1 pixel; a shape with a height
        // of 2 gives 2 in the vertical case.
        return Math.max(1, orientation == RecyclerView.HORIZONTAL
                ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.HORIZONTAL) {
            // Only the trailing edge gets an offset: the right edge for horizontal, the bottom
            // edge for any other orientation.
            outRect.set(0, 0, size(), 0);
        } else {
            outRect.set(0, 0, 0, size());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached are visited, and onDraw paints beneath the item views.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.HORIZONTAL) {
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + size(), child.getBottom());
            } else {
                divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size());
            }
            divider.draw(canvas);
        }
    }
}
