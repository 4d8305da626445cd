/*
 * Robolectric test of BannerAdManager's config flow. A test requester records each config it is
 * handed. The test checks that pushConfig alone neither delivers a config nor enables banners.
 * After the queued main-looper tasks run, exactly one config arrives, with refresh interval 30 and
 * show-after level 3, and banners are enabled.
 */
package com.beldafen.advertisingsdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldafen.advertisingsdk.AdConfig;
import com.beldafen.advertisingsdk.AdSdk;
import com.beldafen.advertisingsdk.ConfigRequester;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerConfigTest {

    @Test
    public void bannerStaysOffUntilItsConfigParsesThenHandsItOn() {
        AdSdk.init(RuntimeEnvironment.getApplication());
        BannerAdManager banner = BannerAdManager.getInstance();
        final List<AdConfig> configs = new ArrayList<>();
        // Replacing the requester sends delivered configs into a list the test can inspect.
        banner.requester = new ConfigRequester() {
            @Override
            public void onConfigLoaded(AdConfig config) {
                configs.add(config);
            }
        };

        // no config yet: it does not parse, so the switch is off and nothing is handed on
        banner.pushConfig();
        assertTrue(configs.isEmpty());
        assertFalse(AdSdk.isBannerEnabled());

        // Runs the tasks queued on the main looper, which is where the config is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, configs.size());
        assertEquals(30, configs.get(0).refreshInterval);
        assertEquals(3, configs.get(0).showAfterLevel);
        assertTrue(AdSdk.isBannerEnabled());
    }
}
