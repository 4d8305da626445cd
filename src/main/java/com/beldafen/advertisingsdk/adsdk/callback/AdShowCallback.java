package com.beldafen.advertisingsdk.adsdk.callback;

import com.beldafen.advertisingsdk.adsdk.model.AdItem;

/**
 * Something that shows an ad: bindAd first, then showAd.
 */
public interface AdShowCallback {
    void bindAd(AdItem ad, int sceneType, int layoutId);

    void showAd();
}
