/*
 * Creates its one child in code, a button labelled from a string resource, even when the bar is
 * inflated from XML, and lets the page attach the button's click handling.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cs.bd.luckydog.core.R;

/**
 * A page's top bar with its return button.
 */
public class TopBar extends LinearLayout {
    private final Button returnButton;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        returnButton = new Button(context);
        returnButton.setText(R.string.luckydog_back);
        addView(returnButton);
    }

    public void setReturnBtnClickListener(OnClickListener listener) {
        // Each call replaces the previous listener, and null removes it.
        returnButton.setOnClickListener(listener);
    }
}
