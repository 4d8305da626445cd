package com.beldafen.advertisingsdk;

import android.content.Context;

import com.beldafen.advertisingsdk.config.ConfigStore;
import com.beldafen.advertisingsdk.volley.VolleyConfig;

import org.json.JSONArray;

import java.io.File;

/**
 * Entry of the advertising SDK; init it at start, before any ad manager.
 */
public final class AdSdk {
    private static volatile Context context;

    public static void init(Context context) {
        AdSdk.context = context.getApplicationContext();
        VolleyConfig.Paths.cacheDir = new File(AdSdk.context.getCacheDir(), "volley").getPath();
        ConfigStore.getInstance(AdSdk.context);
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    /**
     * The banner's switch in ad_config; off before the SDK is initialized or the config has come.
     */
    public static boolean isBannerEnabled() {
        if (!isInitialized()) {
            return false;
        }
        try {
            String config = ConfigStore.getInstance(context).getConfig("ad_config");
            return new JSONArray(config).getJSONObject(0).optInt("ad_switch") == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
