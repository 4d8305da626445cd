/*
 * Collects the ads that tasks add, each with its own listener, and loads them all when invoke is
 * called with an AdBase. The single Invoker.Listener returned by getListener forwards each event
 * to that AdBase. A load becomes onLoadResult with a Result, an impression becomes onShowed and a
 * reward becomes onVideoFinished. Ads are added before invoke, and the listener relies on the base
 * that invoke sets.
 */
package flow.frame.sdk.invoker;

import android.content.Context;

import com.cs.bd.ad.AdNetwork;

import flow.frame.ad.Dependency;
import flow.frame.ad.loader.AdBase;
import flow.frame.api.Invoker;
import flow.frame.sdk.AdSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad request: the ads the tasks added are loaded when it is invoked, and their events go to
 * the AdBase it was invoked with.
 */
public final class Request implements Invoker.Invocation {
    private final Context context;
    private final AdSlot slot;
    /**
     * Parallel lists: the ad at index i loads with the listener at index i, and add keeps both
     * lists the same length.
     */
    private final List<AdNetwork.Ad> ads = new ArrayList<>();
    private final List<AdNetwork.Listener> adListeners = new ArrayList<>();
    private int adId;
    private Dependency[] dependencies;
    /**
     * volatile so that ad callbacks on other threads see the AdBase set by invoke.
     */
    private volatile AdBase base;

    public Request(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setDependencies(Dependency[] dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public void add(AdNetwork.Ad ad, AdNetwork.Listener listener) {
        ads.add(ad);
        adListeners.add(listener);
    }

    /**
     * Loads every added ad; a request no task added an ad to fails at once.
     */
    public void invoke(AdBase base) {
        this.base = base;
        if (ads.isEmpty()) {
            // With no ads the failure goes straight to the AdBase as ERROR_NO_TYPE, and nothing is
            // loaded.
            base.onLoadFail(AdNetwork.ERROR_NO_TYPE);
            return;
        }
        for (int i = 0; i < ads.size(); i++) {
            // Ads load in the order they were added. For example, two adds start ad 0 with
            // listener 0, then ad 1 with listener 1.
            ads.get(i).load(adListeners.get(i));
        }
    }

    @Override
    public Invoker.Listener getListener() {
        return listener;
    }

    private final Invoker.Listener listener = new Invoker.Listener() {
        @Override
        public void onLoaded(Object ad) {
            // Loads reported through this listener always pass autoShow as false.
            base.onLoadResult(false, new Result(ad));
        }

        @Override
        public void onFailed(int code) {
            base.onLoadFail(code);
        }

        @Override
        public void onClicked(Object ad) {
            base.onClicked(ad);
        }

        @Override
        public void onImpression(Object ad) {
            base.onShowed(ad);
        }

        @Override
        public void onClosed(Object ad) {
            base.onClosed(ad);
        }

        @Override
        public void onRewarded(Object ad) {
            base.onVideoFinished(ad);
        }
    };
}
