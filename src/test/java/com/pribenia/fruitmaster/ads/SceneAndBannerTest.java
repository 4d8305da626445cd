/*
 * Runs the scene ad and the banner through the running app. A level-2 PlayAdsBridge brings nothing
 * even after 31 seconds, while level 6 shows the scene ad. After that the banner is added to the
 * Unity player, hidden and shown by SetBannerActiveBridge, refreshed in place and replaced after a
 * close. Finally, when a load fails with the network off, the banner is left not pending.
 */
package com.pribenia.fruitmaster.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beldafen.advertisingsdk.banner.BannerAdManager;
import com.pribenia.fruitmaster.AppHost;
import com.pribenia.fruitmaster.UnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneAndBannerTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void playAdsShowsTheSceneAdAndBringsTheBannerThatCanBeHiddenAndClosed() throws Exception {
        host = new AppHost().start();
        BannerAdManager banner = BannerAdManager.getInstance();

        host.bridge("PlayAdsBridge", "2");
        // Waiting past 31 seconds shows that level 2 brings neither a dialog nor a banner at all,
        // rather than just bringing them late.
        host.waitSeconds(31);
        assertNull(host.topDialog());
        assertNull(banner.adRootLayout);

        host.bridge("PlayAdsBridge", "6");
        assertTrue(host.texts().contains("Ad"));
        host.click("Close");
        assertNull(host.topDialog());

        // After the scene ad the banner appears only once the same 31 seconds have passed.
        host.waitSeconds(31);
        View shown = banner.adRootLayout;
        assertSame(UnityPlayerActivity.instance.unityPlayer, shown.getParent());
        host.bridge("SetBannerActiveBridge", "false");
        assertEquals(View.GONE, shown.getVisibility());
        host.bridge("SetBannerActiveBridge", "true");
        assertEquals(View.VISIBLE, shown.getVisibility());

        // a refresh swaps the ad in place; after a close the next refresh brings a new banner
        host.waitSeconds(31);
        assertSame(shown, banner.adRootLayout);
        host.click("Close");
        assertNull(banner.adRootLayout);
        host.waitSeconds(31);
        assertNotSame(shown, banner.adRootLayout);
        assertSame(UnityPlayerActivity.instance.unityPlayer, banner.adRootLayout.getParent());

        // a refresh whose ad never comes (the network drops) leaves the next load to the host
        banner.showBanner();
        AppHost.network(false);
        host.settle();
        host.click("Close");
        banner.loadBanner(AdController.getInstance().adCallback);
        host.settle();
        assertFalse(AdController.getInstance().bannerPending);
    }
}
