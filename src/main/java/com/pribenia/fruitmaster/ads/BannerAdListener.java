/*
 * Reacts to banner load results: a loaded banner is attached to the Unity player view at bottom
 * center with its natural size, and a failed load clears the controller's bannerPending flag.
 */
package com.pribenia.fruitmaster.ads;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.pribenia.fruitmaster.UnityPlayerActivity;
import com.beldafen.advertisingsdk.AdListener;

public final class BannerAdListener extends AdListener {
    final AdController controller;

    public BannerAdListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onAdLoaded() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        this.controller.bannerAd.attachBanner(UnityPlayerActivity.instance.unityPlayer, params);
    }

    @Override
    public void onAdFailed() {
        this.controller.bannerPending = false;
    }
}
