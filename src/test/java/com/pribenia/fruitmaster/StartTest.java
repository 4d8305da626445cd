/*
 * Starts the whole app through AppHost and checks in one pass what startup leaves behind. It looks
 * for the Unity activity as the shared instance with its player attached to a parent, and for the
 * ad controller's three ad managers. It also checks for an ad observer registered with the event
 * handler, the version and lucky-dog bridges, and a scheduled alarm.
 */
package com.pribenia.fruitmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.pribenia.fruitmaster.ads.AdController;
import com.pribenia.fruitmaster.unityevent.AdBridgeObserver;
import com.pribenia.fruitmaster.unityevent.UnityEventHandler;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void startShowsUnityAndSetsTheAdsAndLuckyDogGoing() throws Exception {
        host = new AppHost().start();
        UnityPlayerActivity activity = (UnityPlayerActivity) host.top().get();

        assertSame(activity, UnityPlayerActivity.instance);
        assertTrue(activity.unityPlayer.getParent() != null);
        assertTrue(activity.unityPlayer instanceof UnityPlayer);
        AdController controller = activity.adController;
        assertNotNull(controller.interstitialAd);
        assertNotNull(controller.sceneAd);
        assertNotNull(controller.bannerAd);
        // The handler keeps its observers in a private map, so the test reads the map by
        // reflection and checks the first value that iteration returns.
        Field observers = UnityEventHandler.class.getDeclaredField("mObservers");
        observers.setAccessible(true);
        Map<?, ?> registered = (Map<?, ?>) observers.get(UnityEventHandler.getInstance());
        assertTrue(registered.values().iterator().next() instanceof AdBridgeObserver);

        assertEquals("1.2.0", host.bridge("GetVersionNameBridge"));
        assertEquals(12, host.bridge("GetVersionCodeBridge"));
        assertEquals(true, host.bridge("IsLuckyDogReadyBridge"));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Startup must leave at least one alarm in Robolectric's alarm manager; its trigger time
        // is not checked here.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
