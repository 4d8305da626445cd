/*
 * Checks the plain video path: with the network up a video is loaded at startup, WatchVideoBridge
 * shows it at once, and closing it sends 103:1 to Unity and leaves no dialog.
 */
package com.pribenia.fruitmaster.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pribenia.fruitmaster.AppHost;
import com.pribenia.fruitmaster.Unity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void loadedVideoShowsAndReports103Done() throws Exception {
        host = new AppHost().start();
        assertEquals(true, host.bridge("IsVideoHasLoadBridge"));

        host.bridge("WatchVideoBridge");
        assertTrue(host.texts().contains("Ad"));
        host.click("Close");

        // 1 marks a watched video, while VideoLoadingTest shows 0 where none was watched.
        assertEquals("PlatformToUnity.Response(103:1)", Unity.last());
        assertNull(host.topDialog());
    }
}
