package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar of a current value against a maximum.
 */
public class ProgressView extends ProgressBar {
    private static final int STEPS = 1000;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(STEPS);
    }

    /**
     * A maximum of 0 or less shows empty; a current past the maximum shows full.
     */
    public void setProgress(float current, float max) {
        setProgress(max <= 0 ? 0 : (int) Math.min(STEPS, current * STEPS / max));
    }
}
