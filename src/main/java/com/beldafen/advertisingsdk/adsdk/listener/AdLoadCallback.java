/*
 * Receives a request's events, each with the bean of the load it belongs to; AdRequest calls every
 * added callback in the order added.
 */
package com.beldafen.advertisingsdk.adsdk.listener;

import com.beldafen.advertisingsdk.adsdk.bean.RequestBean;
import com.beldafen.advertisingsdk.adsdk.model.AdItem;

public interface AdLoadCallback {
    void onAdLoaded(AdItem ad, RequestBean requestBean);

    void onAdFailed(String reason, RequestBean requestBean);

    void onAdClicked(RequestBean requestBean, AdItem ad);

    void onAdClosed(RequestBean requestBean, AdItem ad);
}
