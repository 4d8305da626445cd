/*
 * Calls the Unity event handler singleton the way Unity would and checks its results. These cover
 * the device info JSON, the first-install flag cached in AppInfo, the lucky-dog switch, the toast
 * and upload, and the observer registry. They also cover the messages sent back to Unity. Calls
 * that post to the main thread are followed by idling its looper before any assertion.
 */
package com.pribenia.fruitmaster.unityevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cs.statistic.StatisticsManager;
import com.pribenia.fruitmaster.Unity;
import com.pribenia.fruitmaster.util.AppInfo;
import com.pribenia.fruitmaster.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityEventHandlerTest {
    private final UnityEventHandler handler = UnityEventHandler.getInstance();

    @Test
    public void deviceInfoFillsAllNineKeys() throws Exception {
        // Each of the nine keys must be present and non-empty, since getString throws if one is
        // missing.
        JSONObject info = new JSONObject(handler.GetDevicesInfoBridge());
        for (String key : Arrays.asList("app_version_number", "channel", "country", "did", "lang", "net_type",
                "phone_model", "system_version_name", "user_type")) {
            assertFalse(key, info.getString(key).isEmpty());
        }
        assertEquals(12, info.getInt("app_version_number"));
    }

    @Test
    public void firstInstallHoldsThroughTheFirstStartOnly() throws Exception {
        // AppInfo caches the answer in a static field, and setting it to null makes the next call
        // decide again as if the app had started anew.
        Field cached = AppInfo.class.getDeclaredField("firstInstall");
        cached.setAccessible(true);
        // A stored first-start time of 0 counts as no earlier start.
        PrefsHelper.getInstance().putLong("KEY_FIRST_START_APP", 0L);
        cached.set(null, null);
        assertTrue(handler.IsFirstInstallBridge());
        // A second call within the same start still reports a first install.
        assertTrue(handler.IsFirstInstallBridge());
        // the next start finds the stored timestamp
        cached.set(null, null);
        assertFalse(handler.IsFirstInstallBridge());
    }

    @Test
    public void luckyDogSwitchFollowsTheLocalSwitchElseTheBuyChannel() {
        // With only the buy channel set to "userbuy", the switch is on.
        System.setProperty("buychannel", "userbuy");
        assertTrue(handler.GetLuckyDogSwitchBridge());
        // A stored 0 turns the switch off despite the buy channel, and 1 turns it on even for
        // "organic". -1 leaves the choice to the buy channel, which gives false for "organic".
        PrefsHelper.getInstance().putInt("key_luck_dog_switch", 0);
        assertFalse(handler.GetLuckyDogSwitchBridge());
        PrefsHelper.getInstance().putInt("key_luck_dog_switch", 1);
        System.setProperty("buychannel", "organic");
        assertTrue(handler.GetLuckyDogSwitchBridge());
        PrefsHelper.getInstance().putInt("key_luck_dog_switch", -1);
        assertFalse(handler.GetLuckyDogSwitchBridge());
        // Cleared so the property does not leak into other tests.
        System.clearProperty("buychannel");
    }

    @Test
    public void toastAndUploadRunOnTheMainThread() {
        handler.ShowToastBridge("hello");
        handler.Upload103Bridge("ev1", "10", "type", "xfg", "param");
        // Both calls post to the main thread, so neither the toast nor the upload is visible until
        // the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        List<ShadowLog.LogItem> uploads = ShadowLog.getLogsForTag(StatisticsManager.TAG);
        // The upload is logged as 103 followed by the five arguments, each joined with "|".
        assertEquals("103|ev1|10|type|xfg|param", uploads.get(uploads.size() - 1).msg);
    }

    /**
     * Records each observer callback as a short string in call order.
     */
    private static final class Recorder implements UnityEventObserver {
        final List<String> calls = new ArrayList<>();

        @Override public void EnterGameBridge() { calls.add("enter"); }
        @Override public void WatchVideoBridge() { calls.add("video"); }
        @Override public void PlayAdsBridge(int level) { calls.add("play " + level); }
        @Override public void SetBannerActiveBridge(boolean active) { calls.add("banner " + active); }
        @Override public void QuitGameBridge() { calls.add("quit"); }
    }

    @Test
    public void observersGetTheCallsWhileRegistered() {
        Recorder first = new Recorder();
        Recorder replaced = new Recorder();
        // Registering a second time under the same key replaces the earlier observer, so only
        // first hears the calls below.
        handler.registerObserver("a", replaced);
        handler.registerObserver("a", first);
        handler.registerObserver("", new Recorder());
        handler.PlayAdsBridge(3);
        handler.SetBannerActiveBridge(false);
        handler.EnterGameBridge();
        handler.WatchVideoBridge();
        handler.QuitGameBridge();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("play 3", "banner false", "enter", "video", "quit"), first.calls);
        assertTrue(replaced.calls.isEmpty());

        // Unregistering returns true only when the key was registered, so the second call gives
        // false.
        assertTrue(handler.unRegisterObserver("a"));
        assertFalse(handler.unRegisterObserver("a"));
        handler.registerObserver("b", first);
        // After clearAllObserver no observer hears the bridge, so first keeps its five calls.
        handler.clearAllObserver();
        handler.EnterGameBridge();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, first.calls.size());
    }

    @Test
    public void javaToUnityMessagesReachUnity() {
        // Each static call sends one PlatformToUnity message, with booleans as 1 or 0, and the
        // last five messages must match these calls in order.
        UnityEventHandler.setUseLocalTime();
        UnityEventHandler.setOfficialServer();
        UnityEventHandler.openUnityLog(true);
        UnityEventHandler.showPrivateDialog(false);
        UnityEventHandler.quitGame();
        assertEquals(Arrays.asList("PlatformToUnity.SetUseNetWorkTime(0)", "PlatformToUnity.UseOfficialServer(0)",
                "PlatformToUnity.UnityLog(1)", "PlatformToUnity.ShowPrivateDialog(0)", "PlatformToUnity.QuitGame(quit)"),
                Unity.messages().subList(Unity.messages().size() - 5, Unity.messages().size()));
    }
}
