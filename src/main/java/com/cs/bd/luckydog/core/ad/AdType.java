package com.cs.bd.luckydog.core.ad;

import com.cs.bd.ad.AdNetwork;
import com.cs.bd.ad.params.AdSet;

import flow.frame.ad.loader.AdRequester;
import flow.frame.ad.loader.AdShowInfo;
import flow.frame.ad.task.AdTask;
import flow.frame.api.Invoker;

/**
 * One ad type of the network for the ad pool: it asks the request for an ad of its type, claims
 * the ads of its type, shows them full screen and destroys them when they are done with.
 */
public abstract class AdType extends AdTask {
    private final AdSet.AdType networkType;

    protected AdType(String name, int source, int style) {
        super(name);
        this.networkType = new AdSet.AdType(source, style);
    }

    @Override
    public final boolean canRun(Object ad) {
        return ad instanceof AdNetwork.Ad && networkType.equals(((AdNetwork.Ad) ad).type);
    }

    /**
     * The ad reports through an AdCallback, so its load or failure and its close reach the
     * request once each.
     */
    @Override
    public final void run(AdRequester requester, Invoker.Invocation invocation) {
        AdNetwork.Ad ad = new AdNetwork.Ad(requester.getContext(), requester.adId, networkType);
        final AdCallback callback = new AdCallback(requester.tag).bind(ad, invocation.getListener());
        ((RewardAd) requester).callbackHolder = callback;
        invocation.add(ad, new AdNetwork.Listener() {
            @Override
            public void onLoaded() {
                callback.notifyLoaded();
            }

            @Override
            public void onFailed(int code) {
                callback.notifyFailed(code);
            }

            @Override
            public void onShown() {
                callback.notifyImpression();
            }

            @Override
            public void onClicked() {
                callback.notifyClicked();
            }

            @Override
            public void onClosed() {
                callback.notifyClosed();
            }

            @Override
            public void onVideoFinished() {
                callback.notifyRewarded();
            }
        });
    }

    public void show(Object ad) {
        ((AdNetwork.Ad) ad).show();
    }

    /**
     * An ad is ready until it has been shown or destroyed.
     */
    public boolean isReady(AdShowInfo info) {
        AdNetwork.Ad ad = (AdNetwork.Ad) info.ad;
        return !ad.isShown() && !ad.isDestroyed();
    }

    @Override
    public void onResult(AdRequester requester, Object ad) {
        ((AdNetwork.Ad) ad).destroy();
    }
}
