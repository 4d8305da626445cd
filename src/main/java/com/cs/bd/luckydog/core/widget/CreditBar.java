/*
 * A TextView whose whole text is rebuilt from a CashInfo through a format string resource.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.bean.CashInfo;

/**
 * Shows the user's points and cash.
 */
public class CreditBar extends TextView {

    public CreditBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCashInfo(CashInfo info) {
        // Points, currency and cash fill the format in that order, so the string's placeholders
        // must match it; a null info throws.
        setText(getContext().getString(R.string.luckydog_credits, info.point, info.currency, info.cash));
    }
}
