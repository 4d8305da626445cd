/*
 * Covers WatchVideoBridge when no video is loaded yet, so the bridge waits behind a loading
 * dialog. Starting offline leaves the video unloaded. The test then checks showing once the video
 * loads, backing out of the dialog, coming back from the background while loading, and the timeout
 * when no video comes. The network is switched off before each close and back on before the next
 * watch, which decides whether a video can load for the next case.
 */
package com.pribenia.fruitmaster.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.pribenia.fruitmaster.AppHost;
import com.pribenia.fruitmaster.Unity;
import com.pribenia.fruitmaster.unityevent.UnityEventHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoLoadingTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    /** Starts WatchVideoBridge and shows its loading dialog, before the video's load is over. */
    private static void watchWithoutWaiting() {
        UnityEventHandler.getInstance().WatchVideoBridge();
        // Only the main looper's due tasks run, so the dialog shows while the load is still in
        // progress.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutVideoTheLoadingDialogShowsItThenTimesOutOrIsBackedOut() throws Exception {
        AppHost.network(false);
        host = new AppHost().start();
        AppHost.network(true);
        // Startup ran offline, so no video is loaded even though the network is back.
        assertEquals(false, host.bridge("IsVideoHasLoadBridge"));

        host.bridge("WatchVideoBridge");
        assertTrue(host.texts().contains("Ad"));
        AppHost.network(false);
        host.click("Close");
        assertEquals("PlatformToUnity.Response(103:1)", Unity.last());

        AppHost.network(true);
        watchWithoutWaiting();
        assertTrue(host.texts().contains("Loading ad…"));
        // Pressing back on the loading dialog gives up and sends 103:0.
        host.back();
        assertEquals("PlatformToUnity.Response(103:0)", Unity.last());
        assertNull(host.topDialog());

        AdController.getInstance().interstitialAd.show();
        AppHost.network(false);
        host.click("Close");
        // the game goes to the background while the video loads: the video comes when it is back
        AppHost.network(true);
        watchWithoutWaiting();
        // Pausing, saving state and stopping put the activity in the background while the video
        // loads. The video appears only after restart and resume.
        host.top().pause().saveInstanceState(new Bundle()).stop();
        host.settle();
        host.top().restart().resume();
        assertTrue(host.texts().contains("Ad"));
        AppHost.network(false);
        host.click("Close");

        // and while it waits for a video that does not come: the timeout closes the dialog
        AppHost.network(true);
        watchWithoutWaiting();
        AppHost.network(false);
        host.top().pause().saveInstanceState(new Bundle()).stop();
        int sent = Unity.messages().size();
        // 11 seconds passes the loading timeout, and this one watch is expected to send two 103:0
        // responses.
        host.waitSeconds(11);
        assertEquals(Arrays.asList("PlatformToUnity.Response(103:0)", "PlatformToUnity.Response(103:0)"),
                Unity.messages().subList(sent, Unity.messages().size()));
        assertNull(host.topDialog());
    }
}
