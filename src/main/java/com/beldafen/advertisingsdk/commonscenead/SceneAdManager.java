/*
 * Loads and shows the scene ad through the shared AdManager. The constructor subscribes to
 * scene_ad_config; when the store reads it, loadConfig sets the virtual id and hands the timing to
 * the requester. load registers the slot once and reports to the latest listener through one
 * shared callback, and show takes the cached ad out and opens it in a dialog on the activity from
 * the last load.
 */
package com.beldafen.advertisingsdk.commonscenead;

import android.app.Activity;
import android.content.Context;

import com.beldafen.advertisingsdk.AdConfig;
import com.beldafen.advertisingsdk.AdListener;
import com.beldafen.advertisingsdk.ConfigRequester;
import com.beldafen.advertisingsdk.R;
import com.beldafen.advertisingsdk.adsdk.AdManager;
import com.beldafen.advertisingsdk.adsdk.AdRequest;
import com.beldafen.advertisingsdk.adsdk.bean.RequestBean;
import com.beldafen.advertisingsdk.adsdk.callback.BeanInterceptor;
import com.beldafen.advertisingsdk.adsdk.callback.RequestInitializer;
import com.beldafen.advertisingsdk.adsdk.listener.AdLoadCallback;
import com.beldafen.advertisingsdk.adsdk.listener.DefaultAdLoadCallback;
import com.beldafen.advertisingsdk.adsdk.model.AdItem;
import com.beldafen.advertisingsdk.adsdk.source.AdSource;
import com.beldafen.advertisingsdk.adsdk.source.AdSourceConfig;
import com.beldafen.advertisingsdk.config.ConfigStore;
import com.cs.bd.ad.params.AdSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The full-screen scene ad. Its config (scene_ad_config: virtual id, interval, start level) goes
 * to the requester when it comes; load fetches an ad, show puts a loaded one in a
 * CommonSceneAdDialog.
 */
public final class SceneAdManager {
    /**
     * Passed to the dialog's bindAd as the scene type.
     */
    private static final int SCENE_TYPE = 1;

    private final Context context;
    private final ConfigRequester requester;
    /**
     * Zero until the config has been read, and back to zero when reading it fails; load treats any
     * value up to zero as no slot.
     */
    private int virtualAdId;
    /**
     * Replaced by every load; the callback reads it when an event arrives, so events of an earlier
     * load go to the newest listener.
     */
    private AdListener listener;
    private Activity activity;

    public SceneAdManager(Context context, ConfigRequester requester) {
        this.context = context;
        this.requester = requester;
        // The config only arrives through this listener, and the store calls it once when it reads
        // its values; a manager made after that read never gets a virtual id.
        ConfigStore.getInstance(context).addListener("scene_ad_config", new ConfigStore.OnConfigChangedListener() {
            @Override
            public void onConfigChanged() {
                loadConfig();
            }
        });
    }

    private void loadConfig() {
        try {
            String config = ConfigStore.getInstance(context).getConfig("scene_ad_config");
            // Only the first element of the array is read.
            JSONObject json = new JSONArray(config).getJSONObject(0);
            virtualAdId = json.optInt("ad_virtual_id");
            // Only adInterval and showAfterLevel come from the config; refreshInterval stays 0.
            AdConfig.Builder builder = new AdConfig.Builder();
            builder.adInterval = json.optInt("ad_interval");
            builder.finishShow = json.optInt("ad_finish_show");
            requester.onConfigLoaded(builder.build());
        } catch (Exception e) {
            // On any read or parse failure the requester is not called.
            virtualAdId = 0;
        }
    }

    /**
     * The listener hears of this load and of the close of the ad it brings. An ad already loaded
     * is reported at once; without a virtual id the load fails.
     */
    public void load(AdListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
        if (virtualAdId <= 0) {
            listener.onAdFailed();
            return;
        }
        // An ad still in the cache counts as loaded, with no network request.
        if (AdManager.getInstance().getAd(virtualAdId) != null) {
            listener.onAdLoaded();
            return;
        }
        // Type 3002 with the configured id; the initializer runs only on the first register of
        // that id, so the callbacks, interceptor and source are added once and later loads reuse
        // them.
        AdManager.getInstance().register(3002, virtualAdId, new RequestInitializer() {
            @Override
            public void onInit(AdRequest request) {
                request.addCallback(new DefaultAdLoadCallback());
                request.addCallback(callback);
                request.addInterceptor(new BeanInterceptor() {
                    @Override
                    public void intercept(RequestBean bean) {
                        // Each load turns ads on and asks for the single ad type (8, 3).
                        bean.adEnabled = true;
                        bean.adSet = new AdSet.Builder().add(new AdSet.AdType(8, 3)).build();
                    }
                });
                request.adSource = new AdSource(new AdSourceConfig());
            }

            @Override
            public void onUpdate(AdRequest request) {
            }
        });
        // While an earlier load of this id is running this does nothing, and the listener hears
        // that load's result.
        AdManager.getInstance().load(virtualAdId);
    }

    /**
     * One callback per manager, added to the request once; it always forwards to whatever listener
     * is current.
     */
    private final AdLoadCallback callback = new AdLoadCallback() {
        @Override
        public void onAdLoaded(AdItem ad, RequestBean requestBean) {
            listener.onAdLoaded();
        }

        @Override
        public void onAdFailed(String reason, RequestBean requestBean) {
            listener.onAdFailed();
        }

        @Override
        public void onAdClicked(RequestBean requestBean, AdItem ad) {
        }

        @Override
        public void onAdClosed(RequestBean requestBean, AdItem ad) {
            listener.onAdClosed();
        }
    };

    /**
     * Shows the loaded ad; false when there is none or the activity is finishing.
     */
    public boolean show() {
        AdItem ad = AdManager.getInstance().getAd(virtualAdId);
        // activity is null until the first load, so show before any load returns false.
        if (ad == null || activity == null || activity.isFinishing()) {
            return false;
        }
        // Taken out of the cache before showing, so a second show returns false until another load
        // succeeds.
        AdManager.getInstance().consumeAd(virtualAdId);
        CommonSceneAdDialog dialog = new CommonSceneAdDialog(activity);
        dialog.bindAd(ad, SCENE_TYPE, R.layout.adsdk_scene_ad_layout);
        dialog.showAd();
        return true;
    }
}
