/*
 * Makes the Unity player view the whole content, then wires the shared AdController: the
 * interstitial manager with its callback and first load, the scene-ad manager and the banner
 * manager with their config requesters, and an "ads" observer for Unity events. After that it
 * starts the lucky-dog manager with two buy-channel values and the statistics alarm. onResume
 * queues a runnable that clears the ad-blocking flag.
 */
package com.pribenia.fruitmaster;

import android.app.Activity;
import android.os.Bundle;

import com.beldafen.advertisingsdk.AdSdk;
import com.beldafen.advertisingsdk.banner.BannerAdManager;
import com.beldafen.advertisingsdk.commonscenead.SceneAdManager;
import com.beldafen.advertisingsdk.interstitial.AdvertisingManager;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.a.c.BuyChannelBean;
import com.pribenia.fruitmaster.ads.AdController;
import com.pribenia.fruitmaster.ads.ResumeAdsRunnable;
import com.pribenia.fruitmaster.ads.BannerConfigRequester;
import com.pribenia.fruitmaster.ads.InterstitialCallback;
import com.pribenia.fruitmaster.ads.SceneConfigRequester;
import com.pribenia.fruitmaster.luckydog.LuckyDogManager;
import com.pribenia.fruitmaster.statistic.schedule.StatisticAlarmScheduler;
import com.pribenia.fruitmaster.unityevent.AdBridgeObserver;
import com.pribenia.fruitmaster.unityevent.UnityEventHandler;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: the Unity view, with the ads and the lucky-dog SDK set going.
 */
public class UnityPlayerActivity extends Activity {
    /**
     * Assigned in onCreate and read statically by other classes, which therefore rely on onCreate
     * having run.
     */
    public static UnityPlayerActivity instance;

    public UnityPlayer unityPlayer;
    public AdController adController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        unityPlayer = new UnityPlayer(this);
        setContentView(unityPlayer);

        // Runs before any ad manager below is created.
        AdSdk.init(this);
        adController = AdController.getInstance();
        AdvertisingManager.init(this);
        adController.interstitialAd = AdvertisingManager.getInstance();
        // The callback is set before loadAd, so events from this first load reach it.
        adController.interstitialAd.callback = new InterstitialCallback(adController);
        adController.interstitialAd.loadAd();
        adController.sceneAd = new SceneAdManager(this, new SceneConfigRequester(adController));
        adController.bannerAd = BannerAdManager.getInstance();
        // The banner and scene managers get their settings only through these requesters.
        adController.bannerAd.requester = new BannerConfigRequester(adController);
        UnityEventHandler.getInstance().registerObserver("ads", new AdBridgeObserver(this));

        BuyChannelBean buyChannel = BuyChannelApi.getBuyChannelBean(this);
        LuckyDogManager.init(this, buyChannel.c, buyChannel.d);
        StatisticAlarmScheduler.getInstance(this).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted rather than run inline, so the flag clears only after work already queued on the
        // controller's handler.
        adController.handler.post(new ResumeAdsRunnable(adController));
    }
}
