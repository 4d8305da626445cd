package com.beldafen.advertisingsdk.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beldafen.advertisingsdk.adsdk.model.AdItem;

/**
 * An ad's layout: bindAd puts the ad's view in the container of the given id (in this layout,
 * else in the parent) in place of what it held, and this layout in the parent.
 */
public class CombinationAdLayout extends FrameLayout {

    public CombinationAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindAd(AdItem ad, ViewGroup parent, int containerId) {
        ViewGroup container = findViewById(containerId);
        if (container == null) {
            container = parent.findViewById(containerId);
        }
        View view = ad.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
        if (getParent() != parent) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            parent.addView(this);
        }
    }
}
