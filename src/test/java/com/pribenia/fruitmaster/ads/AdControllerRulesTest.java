/*
 * Drives the ad controller's rules directly, without starting the app: setUp builds a bare
 * activity, initialises the ad SDK and the interstitial manager, and wires them into the
 * controller singleton. One test feeds the interstitial callback its events and checks the 103
 * response sent to Unity. The other calls the bridge observer's PlayAdsBridge with several levels
 * and uses logged statistics uploads to check when the scene ad may show and when the banner
 * becomes pending.
 */
package com.pribenia.fruitmaster.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.beldafen.advertisingsdk.AdSdk;
import com.beldafen.advertisingsdk.banner.BannerAdManager;
import com.beldafen.advertisingsdk.commonscenead.SceneAdManager;
import com.beldafen.advertisingsdk.interstitial.AdvertisingManager;
import com.cs.statistic.StatisticsManager;
import com.pribenia.fruitmaster.Unity;
import com.pribenia.fruitmaster.unityevent.AdBridgeObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdControllerRulesTest {
    private AdController controller;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdk.init(activity);
        controller = AdController.getInstance();
        controller.activity = activity;
        AdvertisingManager.init(activity);
        controller.interstitialAd = AdvertisingManager.getInstance();
    }

    private static List<String> uploads() {
        List<String> uploads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(StatisticsManager.TAG)) {
            uploads.add(item.msg);
        }
        return uploads;
    }

    @Test
    public void videoReports103DoneOnceOnDismissAnd103NoneOtherwise() {
        InterstitialCallback callback = new InterstitialCallback(controller);
        // The count taken here proves that a dismiss followed by a finish sends exactly one
        // response, not two.
        int sent = Unity.messages().size();

        callback.onAdStart();
        assertTrue(controller.suppressAds);
        callback.onAdDismiss();
        callback.onAdFinish();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent + 1, Unity.messages().size());
        assertEquals("PlatformToUnity.Response(103:1)", Unity.last());

        callback.onAdStart();
        callback.onAdFinish();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PlatformToUnity.Response(103:0)", Unity.last());
        // A finish with no dismiss before it reports 0, and afterwards the banner is allowed.
        assertTrue(controller.canShowBanner);

        controller.pendingDismiss = true;
        controller.suppressAds = true;
        // An error must send 103:0 and clear both the pending-dismiss flag and the suppress flag
        // set just above.
        callback.onAdError();
        assertEquals("PlatformToUnity.Response(103:0)", Unity.last());
        assertFalse(controller.pendingDismiss);
        assertFalse(controller.suppressAds);
    }

    @Test
    public void sceneAdWaitsForItsLevelAndItsIntervalAndTheBannerForItsLevel() {
        controller.sceneAd = new SceneAdManager(controller.activity, new SceneConfigRequester(controller));
        controller.bannerAd = BannerAdManager.getInstance();
        // The scene ad starts at level 5 with a 30-second interval, and the banner starts at level
        // 7.
        controller.sceneAdShowing = true;
        controller.sceneAdStartCount = 5;
        controller.sceneAdInterval = 30;
        controller.bannerShowAfter = 7;
        AdBridgeObserver observer = new AdBridgeObserver(controller.activity);

        // Level 4 is below the scene start level, so no screen upload is logged.
        observer.PlayAdsBridge(4);
        assertFalse(uploads().contains("103|lqf_screen_plan||screen||"));

        // Level 5 is reached, but the last show was only 10 seconds ago, under the 30-second
        // interval, so nothing shows and the banner stays not pending.
        controller.lastSceneShowTime = System.currentTimeMillis() - 10000;
        observer.PlayAdsBridge(5);
        assertFalse(uploads().contains("103|lqf_screen_plan||screen||"));
        assertFalse(controller.bannerPending);

        // 31 seconds clears the interval, so this call logs the screen upload and stores 5 as the
        // completed total level.
        controller.lastSceneShowTime = System.currentTimeMillis() - 31000;
        controller.sceneAdShowing = true;
        observer.PlayAdsBridge(5);
        assertTrue(uploads().contains("103|lqf_screen_plan||screen||"));
        assertEquals(5, controller.prefs.getInt("complete_total_level", 0));

        // Level 7 reaches bannerShowAfter, which marks the banner pending.
        observer.PlayAdsBridge(7);
        assertTrue(controller.bannerPending);
    }
}
