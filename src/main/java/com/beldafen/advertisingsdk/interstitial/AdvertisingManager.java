/*
 * Keeps one reward-video ad for the app, loaded and shown through AdNetwork. load marks a request
 * and either asks the callback or loads directly; loadAd starts at most one network load, and its
 * outcome goes to the callback only if a request is pending, while a finished ad waits in loadedAd
 * for show. Close and watched-to-end events go to the callback regardless of any request.
 */
package com.beldafen.advertisingsdk.interstitial;

import android.app.Activity;

import com.beldafen.advertisingsdk.adsdk.bean.RequestBean;
import com.beldafen.advertisingsdk.adsdk.source.AdSource;
import com.beldafen.advertisingsdk.adsdk.source.AdSourceConfig;
import com.cs.bd.ad.AdNetwork;
import com.cs.bd.ad.params.AdSet;

/**
 * The reward video. load asks the callback for an ad (onAdRequest) and waits for it: when it
 * loads the callback hears onDialogFinish, when it fails onAdError. A shown video reports
 * onAdStart, onAdDismiss when it is watched to the end and onAdFinish when it closes.
 */
public final class AdvertisingManager {
    /**
     * Used as the virtual id of the bean given to the ad source.
     */
    static final int VIDEO_AD_ID = 3003;
    /**
     * The first init wins; later inits keep the first activity.
     */
    private static AdvertisingManager instance;

    public Callback callback;
    private final Activity activity;
    private AdNetwork.Ad loadingAd;
    private AdNetwork.Ad loadedAd;
    /**
     * Set by load and cleared when the callback hears the outcome, so each load gives at most one
     * onDialogFinish or onAdError.
     */
    private boolean requested;

    private AdvertisingManager(Activity activity) {
        this.activity = activity;
    }

    public static void init(Activity activity) {
        if (instance == null) {
            instance = new AdvertisingManager(activity);
        }
    }

    public static AdvertisingManager getInstance() {
        return instance;
    }

    public void load() {
        requested = true;
        // With a callback set, load only calls onAdRequest; no video loads until loadAd is called.
        if (callback != null) {
            callback.onAdRequest();
        } else {
            loadAd();
        }
    }

    /**
     * Loads a video unless one is loading.
     */
    public void loadAd() {
        // A second call while loading starts nothing; a pending request still gets the running
        // load's result.
        if (loadingAd != null) {
            return;
        }
        RequestBean bean = new RequestBean(VIDEO_AD_ID);
        // No interceptors here; the bean carries only the ad type (8, 6).
        bean.adSet = new AdSet.Builder().add(new AdSet.AdType(8, 6)).build();
        final AdNetwork.Ad ad = new AdSource(new AdSourceConfig()).create(activity, bean);
        loadingAd = ad;
        ad.load(new AdNetwork.Listener() {
            @Override
            public void onLoaded() {
                loadingAd = null;
                // Replaces any earlier loaded video.
                loadedAd = ad;
                // A video that loads with no pending request or no callback is kept silently for
                // show.
                if (requested && callback != null) {
                    requested = false;
                    callback.onDialogFinish();
                }
            }

            @Override
            public void onFailed(int code) {
                loadingAd = null;
                if (requested && callback != null) {
                    requested = false;
                    callback.onAdError();
                }
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onClosed() {
                if (callback != null) {
                    callback.onAdFinish();
                }
            }

            @Override
            public void onVideoFinished() {
                if (callback != null) {
                    callback.onAdDismiss();
                }
            }
        });
    }

    public boolean isLoading() {
        return loadingAd != null;
    }

    public boolean isVideoLoaded() {
        return loadedAd != null;
    }

    /**
     * Shows the loaded video; false when there is none.
     */
    public boolean show() {
        AdNetwork.Ad ad = loadedAd;
        if (ad == null) {
            return false;
        }
        // Cleared before showing, so one loaded video is shown once.
        loadedAd = null;
        if (callback != null) {
            callback.onAdStart();
        }
        ad.show();
        return true;
    }

    public interface Callback {
        void onAdRequest();

        void onAdStart();

        void onAdDismiss();

        void onAdFinish();

        void onAdError();

        void onDialogFinish();
    }
}
