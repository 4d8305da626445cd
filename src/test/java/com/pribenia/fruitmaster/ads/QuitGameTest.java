/*
 * Plays entering and quitting through the bridges. Entering shows the scene ad, and quitting first
 * shows an exit ad. QuitGame is sent to Unity and the activity finishes only once that ad is
 * closed.
 */
package com.pribenia.fruitmaster.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pribenia.fruitmaster.AppHost;
import com.pribenia.fruitmaster.Unity;
import com.pribenia.fruitmaster.UnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuitGameTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void enterGameShowsTheSceneAdAndQuitShowsTheExitAdThenQuits() throws Exception {
        host = new AppHost().start();

        host.bridge("EnterGameBridge");
        assertTrue(host.texts().contains("Ad"));
        host.click("Close");

        host.bridge("QuitGameBridge");
        assertTrue(host.texts().contains("Ad"));
        // While the exit ad is open, Unity has not yet been told to quit.
        assertFalse(Unity.messages().contains("PlatformToUnity.QuitGame(quit)"));
        // The activity is kept here because closing the ad finishes it and it is checked
        // afterwards.
        UnityPlayerActivity game = UnityPlayerActivity.instance;
        host.click("Close");

        assertTrue(game.isFinishing() || game.isDestroyed());
        assertEquals("PlatformToUnity.QuitGame(quit)", Unity.last());
    }
}
