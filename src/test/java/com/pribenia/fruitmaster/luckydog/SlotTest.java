package com.pribenia.fruitmaster.luckydog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.cs.bd.luckydog.core.ad.AdPool;
import com.cs.bd.luckydog.core.ad.RewardAd;
import com.pribenia.fruitmaster.AppHost;
import com.pribenia.fruitmaster.unityevent.UnityEventHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlotTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void slotOpensItsPageCountsItAndThenWantsAnAd() throws Exception {
        host = new AppHost().start();
        assertEquals(true, host.bridge("IsLuckyDogSlotReadyBridge"));

        // a second call within a second of the first is refused
        assertEquals(true, UnityEventHandler.getInstance().ShowLuckyDogSlotBridge());
        assertEquals(false, UnityEventHandler.getInstance().ShowLuckyDogSlotBridge());
        host.settle();
        assertEquals("You won 0.10 cash!", host.texts().get(1));
        host.back();

        // the second raffle of the day is paid with the pool's ad
        Thread.sleep(1000);
        RewardAd ad = AdPool.getInstance().getReadyAd();
        Object shown = ad.getShowInfo().ad;
        assertEquals(true, host.bridge("ShowLuckyDogSlotBridge"));
        assertTrue(host.texts().contains("Ad"));
        host.click("Close");
        assertEquals("You won 0.10 cash!", host.texts().get(1));
        // closing the ad resets it, and the pool loads a new one
        assertTrue(ad.isAdReady());
        assertNotSame(shown, ad.getShowInfo().ad);

        host.back();
        Thread.sleep(1000);
        assertEquals(true, host.bridge("ShowLuckyDogSlotBridge"));
        host.click("Close");
        host.back();
        // three raffles reach the day's limit
        assertEquals(false, host.bridge("IsLuckyDogSlotReadyBridge"));
    }
}
