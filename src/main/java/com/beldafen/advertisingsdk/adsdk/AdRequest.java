/*
 * Holds one ad slot's callbacks, interceptors and ad source, and runs its loads one at a time.
 * AdManager makes it on the first register and calls load; the interceptors fill a fresh
 * RequestBean, the source turns the bean into a network ad, and the network's listener clears the
 * loading flag and passes each event to the callbacks. adSource has to be set before the first
 * load whose bean has ads on, since load calls it without a check.
 */
package com.beldafen.advertisingsdk.adsdk;

import com.beldafen.advertisingsdk.AdSdk;
import com.beldafen.advertisingsdk.adsdk.bean.RequestBean;
import com.beldafen.advertisingsdk.adsdk.callback.BeanInterceptor;
import com.beldafen.advertisingsdk.adsdk.listener.AdLoadCallback;
import com.beldafen.advertisingsdk.adsdk.model.AdItem;
import com.beldafen.advertisingsdk.adsdk.source.AdSource;
import com.cs.bd.ad.AdNetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * A registered ad slot. Each load builds a bean through the interceptors and asks the ad source
 * for an ad; the ad that loads goes into AdManager's cache, and every event to the callbacks.
 */
public final class AdRequest {
    public final int type;
    public final int virtualId;
    public AdSource adSource;
    /**
     * Called in the order they were added; each dispatch walks a copy, so a callback that adds
     * another during an event does not disturb that loop.
     */
    private final List<AdLoadCallback> callbacks = new ArrayList<>();
    /**
     * Run in the order added on the same bean, so a later interceptor overwrites what an earlier
     * one set.
     */
    private final List<BeanInterceptor> interceptors = new ArrayList<>();
    /**
     * True from the start of a network load until its onLoaded or onFailed, so a second load in
     * between returns at once.
     */
    private boolean loading;

    AdRequest(int type, int virtualId) {
        this.type = type;
        this.virtualId = virtualId;
    }

    public void addCallback(AdLoadCallback callback) {
        callbacks.add(callback);
    }

    public void addInterceptor(BeanInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    /**
     * Does nothing while a load runs; a bean with ads off fails at once.
     */
    void load() {
        if (loading) {
            return;
        }
        // A new bean each load starts with adEnabled false, so at least one interceptor has to set
        // it true or every load fails as "ad disabled".
        final RequestBean bean = new RequestBean(virtualId);
        for (BeanInterceptor interceptor : interceptors) {
            interceptor.intercept(bean);
        }
        if (!bean.adEnabled) {
            for (AdLoadCallback callback : new ArrayList<>(callbacks)) {
                callback.onAdFailed("ad disabled", bean);
            }
            return;
        }
        // Set only after the disabled check, so a disabled bean never blocks a later load.
        loading = true;
        final AdNetwork.Ad ad = adSource.create(AdSdk.getContext(), bean);
        final AdItem item = new AdItem(ad, this, bean);
        ad.load(new AdNetwork.Listener() {
            @Override
            public void onLoaded() {
                loading = false;
                // Put before the callbacks run, so they can already read the ad from AdManager; it
                // replaces any earlier ad of this virtual id.
                AdManager.getInstance().cache.put(virtualId, item);
                for (AdLoadCallback callback : new ArrayList<>(callbacks)) {
                    callback.onAdLoaded(item, bean);
                }
            }

            @Override
            public void onFailed(int code) {
                loading = false;
                for (AdLoadCallback callback : new ArrayList<>(callbacks)) {
                    callback.onAdFailed("error " + code, bean);
                }
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onClicked() {
                // An item that was stopped keeps receiving network clicks but no longer passes
                // them on.
                if (!item.isStopped()) {
                    for (AdLoadCallback callback : new ArrayList<>(callbacks)) {
                        callback.onAdClicked(bean, item);
                    }
                }
            }

            @Override
            public void onClosed() {
                dispatchClosed(bean, item);
            }

            @Override
            public void onVideoFinished() {
            }
        });
    }

    /**
     * Also called by AdItem.onClosed, so a close the host detects reaches the same callbacks as
     * the network's own onClosed.
     */
    public void dispatchClosed(RequestBean bean, AdItem item) {
        for (AdLoadCallback callback : new ArrayList<>(callbacks)) {
            callback.onAdClosed(bean, item);
        }
    }
}
