/*
 * Walks LuckyDogCore.getSlotPossibilitySync through its checks, making one check fail at each
 * step: setup, strategy (from AB or the static override), slot data from the server, the ad
 * requirement and the daily limit. For the first part the core's fields are set directly rather
 * than through setup. LuckyDogApi is pointed at a local LuckyDogServer through a system property.
 * settle() gives background requests time to finish and post their results to the main looper.
 * tearDown stops the server and clears the static override so it does not leak into other tests.
 */
package com.cs.bd.luckydog.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cs.bd.luckydog.core.activity.slot.strategy.SlotStrategy;
import com.cs.bd.luckydog.core.helper.HelperRegistry;
import com.cs.bd.luckydog.core.helper.config.AdConfigProvider;
import com.cs.bd.luckydog.core.http.api.LuckyDogApi;
import com.cs.bd.luckydog.server.LuckyDogServer;

import flow.frame.sdk.AdSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SlotPossibilityRulesTest {
    private final LuckyDogServer server = new LuckyDogServer();

    @After
    public void tearDown() {
        server.stop();
        LuckyDogConstants.SLOT_STRATEGY_OVERRIDE = null;
    }

    private static String msg(SlotPossibility possibility) throws Exception {
        Field msg = SlotPossibility.class.getDeclaredField("mMsg");
        msg.setAccessible(true);
        return (String) msg.get(possibility);
    }

    /**
     * Each of the 40 rounds sleeps 10 ms of real time for worker threads and advances the main
     * looper by 25 ms. In total that is 400 ms real and 1000 ms looper time.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
    }

    @Test
    public void slotPossibilityChecksSetupStrategyDataLimitAndAd() throws Exception {
        System.setProperty(LuckyDogApi.SERVER_PROPERTY, server.start());
        Application app = RuntimeEnvironment.getApplication();
        LuckyDogCore core = LuckyDogCore.getInstance();
        core.application = app;
        core.context = app;
        // application and context are set but config is still null, which counts as not set up.
        assertEquals("LuckyDogSdk has not been setup", msg(core.getSlotPossibilitySync(1)));

        core.config = new InitParams();
        // With a config but no AB answer and no override, no strategy allows the slot.
        assertEquals("Ab not received or has forbidden this entrance", msg(core.getSlotPossibilitySync(1)));

        // Forcing the FREE strategy passes the strategy check. The slot data is missing until the
        // server request completes during settle(), after which core.ready is true.
        LuckyDogConstants.SLOT_STRATEGY_OVERRIDE = SlotStrategy.FREE.getAbStyle();
        assertEquals("Slot net request is not successfully for now", msg(core.getSlotPossibilitySync(1)));
        settle();
        assertTrue(core.ready);
        SlotPossibility free = core.getSlotPossibilitySync(1);
        assertTrue(free.isReady());
        // The ready result carries the same raffle as the slot helper's current bean.
        assertEquals(HelperRegistry.getInstance(app).slot.getSlotBean().getRaffleId(), free.mBean.getRaffleId());

        // an ad strategy wants a cached ad once a raffle has been shown today
        LuckyDogConstants.SLOT_STRATEGY_OVERRIDE = SlotStrategy.AD_AFTER_FIRST.getAbStyle();
        AdSdk.init();
        // With no raffle counted yet, the ad strategy needs no ad. One count makes it require a
        // cached ad, and none is cached.
        assertTrue(core.getSlotPossibilitySync(1).isReady());
        AdConfigProvider.Counter counter = AdConfigProvider.getInstance(app).getCounter();
        counter.count(free.mBean.getRaffleId(), free.mBean.getRaffleResult().lottery_id);
        assertEquals("Slot style require ad but there is no one cached", msg(core.getSlotPossibilitySync(1)));

        counter.count(free.mBean.getRaffleId(), free.mBean.getRaffleResult().lottery_id);
        counter.count(free.mBean.getRaffleId(), free.mBean.getRaffleResult().lottery_id);
        // At three counts the limit message is returned even though there is still no cached ad,
        // and the result is not ready.
        SlotPossibility limited = core.getSlotPossibilitySync(1);
        assertEquals("Reached the limitation of slot today", msg(limited));
        assertFalse(limited.isReady());

        // the AB strategies count from the second setup on
        LuckyDogConstants.SLOT_STRATEGY_OVERRIDE = null;
        core.config = null;
        core.setup(new InitParams());
        settle();
        assertEquals("Ab not received or has forbidden this entrance", msg(core.getSlotPossibilitySync(1)));
        // The counter still holds three counts from above, so once this second setup yields a
        // strategy, the slot hits the limit at once.
        core.setup(new InitParams());
        assertEquals("Reached the limitation of slot today", msg(core.getSlotPossibilitySync(1)));
    }
}
