/*
 * Binds one network ad to the request and bean of the load that made it, so the view, the shown
 * report, the destroy and the close can be routed back. AdRequest builds it before the network
 * load starts, so an item exists even for a load that fails.
 */
package com.beldafen.advertisingsdk.adsdk.model;

import android.view.View;

import com.beldafen.advertisingsdk.adsdk.AdRequest;
import com.beldafen.advertisingsdk.adsdk.bean.RequestBean;
import com.cs.bd.ad.AdNetwork;

/**
 * A loaded ad of a request. A stopped ad no longer reports clicks.
 */
public final class AdItem {
    final AdNetwork.Ad ad;
    private final AdRequest request;
    private final RequestBean bean;
    /**
     * Only read by AdRequest's click handler; stop does not end the ad or its view.
     */
    boolean stopped;

    public AdItem(AdNetwork.Ad ad, AdRequest request, RequestBean bean) {
        this.ad = ad;
        this.request = request;
        this.bean = bean;
    }

    /**
     * The network's source of the ad.
     */
    public int getAdType() {
        return ad.type.source;
    }

    public View getView() {
        return ad.getView();
    }

    public void stop() {
        stopped = true;
    }

    public void destroy() {
        ad.destroy();
    }

    public void onClosed() {
        // Reports the close through the request, with the bean of this item's own load.
        request.dispatchClosed(bean, this);
    }

    public void onBannerShown() {
        ad.reportShown();
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public String toString() {
        return ad.toString();
    }
}
