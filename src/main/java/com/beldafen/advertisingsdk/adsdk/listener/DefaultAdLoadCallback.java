/*
 * Writes each event to the debug log under the "adsdk" tag. SceneAdManager adds it before its own
 * callback, so its log line comes ahead of the listener's work.
 */
package com.beldafen.advertisingsdk.adsdk.listener;

import android.util.Log;

import com.beldafen.advertisingsdk.adsdk.bean.RequestBean;
import com.beldafen.advertisingsdk.adsdk.model.AdItem;

/**
 * Logs each event of a request.
 */
public class DefaultAdLoadCallback implements AdLoadCallback {
    private static final String TAG = "adsdk";

    @Override
    public void onAdLoaded(AdItem ad, RequestBean requestBean) {
        // The ad is printed through AdItem.toString, which gives the network ad's own text.
        Log.d(TAG, "loaded " + ad + " for " + requestBean.virtualId);
    }

    @Override
    public void onAdFailed(String reason, RequestBean requestBean) {
        Log.d(TAG, "failed " + requestBean.virtualId + ": " + reason);
    }

    @Override
    public void onAdClicked(RequestBean requestBean, AdItem ad) {
        Log.d(TAG, "clicked " + ad);
    }

    @Override
    public void onAdClosed(RequestBean requestBean, AdItem ad) {
        Log.d(TAG, "closed " + ad);
    }
}
