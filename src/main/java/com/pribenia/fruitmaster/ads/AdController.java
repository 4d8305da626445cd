/*
 * Holds the shared ad state as one instance: the interstitial, banner and scene ad managers, the
 * loading dialog, timing settings and the flags that the listener classes in this package read and
 * change. Config requesters overwrite the default intervals and level counts. Interstitial
 * callbacks flip suppressAds, canShowBanner and pendingDismiss as an ad starts, ends or fails. Ad
 * status reaches Unity as "103:1" or "103:0" through sendAdStatus.
 */
package com.pribenia.fruitmaster.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pribenia.fruitmaster.UnityPlayerActivity;
import com.pribenia.fruitmaster.unityevent.UnityEventHandler;
import com.pribenia.fruitmaster.util.AppInfo;
import com.pribenia.fruitmaster.util.PrefsHelper;
import com.beldafen.advertisingsdk.AdListener;
import com.beldafen.advertisingsdk.banner.BannerAdManager;
import com.beldafen.advertisingsdk.commonscenead.SceneAdManager;
import com.beldafen.advertisingsdk.interstitial.AdvertisingManager;

/**
 * 广告类
 */
public class AdController {
    public boolean sceneAdShowing;

    private static AdController instance;
    public PrefsHelper prefs = PrefsHelper.getInstance();
    public AdvertisingManager interstitialAd;
    public BannerAdManager bannerAd;
    public SceneAdManager sceneAd;
    public LoadingAdDialog loadingDialog;
    public Runnable pendingRunnable;
    public AdListener adCallback;

    public boolean adReady;

    /**
     * Set true when an interstitial starts, when one is shown from the loading dialog and when a
     * scene ad closes; ResumeAdsRunnable and an interstitial error set it back to false.
     */
    public boolean suppressAds;
    public boolean exitOnFinish;
    public boolean pendingDismiss, adEnabled;

    private int retryLimit = 5;
    /**
     * Counts scene ad load failures in a row; a successful load resets it to 0.
     */
    private int retryCount;
    public long lastLoadTime, lastSceneShowTime, sceneAdInterval, bannerInterval;
    public boolean sceneAdEnabled = true;
    /**
     * Cleared when an interstitial starts and set again on its dismiss, finish or error; each
     * restore also reports a status to Unity.
     */
    public boolean canShowBanner;
    public Activity activity;
    public int sceneAdStartCount;
    public int bannerRefreshSec;
    public int bannerShowAfter;
    public boolean bannerPending = false;
    public Handler handler = new Handler(Looper.getMainLooper());

    public static AdController getInstance() {
        synchronized (AdController.class) {
            synchronized (AdController.class) {
                if (instance == null) {
                    instance = new AdController();
                }
            }
            return instance;
        }
    }

    /**
     * These defaults apply until remote config overrides them (see BannerConfigRequester and
     * SceneConfigRequester). activity keeps whatever UnityPlayerActivity.instance held when the
     * controller was first built.
     */
    public AdController() {
        this.sceneAdInterval = 40;
        this.bannerInterval = 40;
        this.bannerRefreshSec = 45;
        this.bannerShowAfter = 5;
        this.canShowBanner = true;
        this.sceneAdStartCount = 5;
        activity = UnityPlayerActivity.instance;
    }

    /**
     * 是否已移除广告
     * @return
     */
    public final boolean isAdRemoved() {
        return prefs.getBoolean("remove_ad") || prefs.getBoolean("key_month_remove_ad");
    }


    /**
     * 发送广告状态
     * @param show
     */
    public static void sendAdStatus(boolean show) {
        UnityEventHandler.sendResponseToUnity("103:" + (show ? 1 : 0));
    }

    /**
     * Does nothing when ads are removed or no scene manager is set; the listener calls this method
     * again after each close and after failures while the network is up.
     */
    public final void showSceneAd() {
        if (!isAdRemoved()) {
            if (this.sceneAd == null) {
                return;
            }
            this.sceneAd.load(new AdListener() {
                @Override
                public void onAdLoaded() {
                    sceneAdShowing = true;
                    retryCount = 0;
                }

                @Override
                public void onAdFailed() {
                    sceneAdShowing = false;
                    retryCount++;
                    // Retries at once while fewer than 10 failures in a row and the network is up,
                    // so the tenth failure makes retryCount 10 and ends the chain.
                    if (retryCount < 10 && AppInfo.isNetworkAvailable(activity)) {
                        showSceneAd();
                    }
                }

                @Override
                public void onAdClosed() {
                    if (exitOnFinish) {
                        // Finishing and quitting are posted to the main-looper handler and run
                        // after this callback returns, so the flags below are still set and the
                        // next load still starts.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.finish();
                                UnityEventHandler.quitGame();
                            }
                        });
                    }
                    sceneAdShowing = false;
                    suppressAds = true;
                    showSceneAd();
                }
            }, activity);
        }
    }
}
