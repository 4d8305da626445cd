/*
 * Checks AdPool against the app's activity lifecycle. With the core configured and
 * ActivityLifeReceiver registered, a resumed screen makes the pool load its ads. The network is
 * cut while they load so the loads fail, and main-looper time is stepped to show when the retry
 * lands. A ready ad is then shown as a dialog, is logged as a show in statistics, and is no longer
 * ready. Finally, starting for result from a DummyActivity on the application context adds
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.cs.bd.luckydog.core.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cs.bd.luckydog.core.InitParams;
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.helper.ActivityLifeReceiver;
import com.cs.statistic.StatisticsManager;

import flow.frame.ad.dummy.DummyActivity;
import flow.frame.sdk.AdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdPoolTest {

    /**
     * Only the shadow status changes and no connectivity broadcast is sent, so code sees the
     * change only when it next reads the network state.
     */
    private static void setNetwork(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager.getActiveNetworkInfo()).setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /**
     * Advances the main looper's clock by that span and runs every task that falls due within it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void poolLoadsBothAdsShowsOneAndRetriesAFailedLoadWhileAScreenIsResumed() {
        Application app = RuntimeEnvironment.getApplication();
        LuckyDogCore core = LuckyDogCore.getInstance();
        core.application = app;
        core.context = app;
        core.config = new InitParams();
        AdSdk.init();
        ActivityLifeReceiver.register(app, false);

        AdPool pool = AdPool.getInstance();
        // a screen comes up: the pool fills, and the network drops while the ads load
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        setNetwork(false);
        // One second of looper time lets the loads run and fail while the network is off.
        idle(1000);
        assertFalse(pool.hasAd());

        // the failed loads are retried ten seconds later
        setNetwork(true);
        // Loads failed near 1 s. At 6 s no ad is ready, and at 12 s every ad is, which places the
        // retry between the two.
        idle(5000);
        assertFalse(pool.ads.get(0).isAdReady());
        idle(6000);
        assertTrue(pool.hasAd());
        for (RewardAd ad : pool.ads) {
            assertTrue(ad.isAdReady());
        }

        RewardAd ad = pool.getReadyAd();
        ad.show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ad.isAdReady());
        // The first statistics line for the tag must be the show event.
        assertTrue(ShadowLog.getLogsForTag(StatisticsManager.TAG).get(0).msg.contains("|show|"));

        // a page that an ad opens for a result from the pool's context starts in a new task
        new DummyActivity(app).startActivityForResult(new Intent(app, Activity.class), 1);
        // Robolectric records the started intent instead of launching it, so its flags can be
        // tested with a bit mask.
        assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
