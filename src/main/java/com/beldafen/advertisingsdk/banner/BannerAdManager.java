/*
 * Shows one banner ad inside a container the host app supplies, driven by the "ad_config" JSON and
 * by AdManager requests keyed by a virtual ad id. The constructor reads the config, lets a switch
 * file override the id, subscribes to config changes and registers a request whose callback
 * handles load results. loadBanner loads and reports to the shared listener, attachBanner builds
 * the layout around an ad already cached, and showBanner marks a refresh so the next loaded ad is
 * bound into that layout. The flags waitingShow, needsReload and bannerShown decide whether a
 * loaded ad is reported, rebound or attached. A refresh needs attachBanner to have set a container
 * first; otherwise showBanner falls back to loadBanner.
 */
package com.beldafen.advertisingsdk.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cs.bd.ad.params.AdSet;
import com.beldafen.advertisingsdk.AdConfig;
import com.beldafen.advertisingsdk.AdListener;
import com.beldafen.advertisingsdk.AdSdk;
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
import com.beldafen.advertisingsdk.adsdk.util.AdTypeUtils;
import com.beldafen.advertisingsdk.adsdk.view.CombinationAdLayout;
import com.beldafen.advertisingsdk.config.ConfigStore;
import com.beldafen.advertisingsdk.util.FileSwitches;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerAdManager implements View.OnClickListener {
    private final String tag = "BannerAdManager";

    private static BannerAdManager instance;
    /**
     * Set only when the constructor finishes; while false the public methods report failure or do
     * nothing.
     */
    private static boolean initialized;

    private Context context;
    /**
     * Static, so each call to loadBanner or setAdListener replaces the one listener every callback
     * reports to.
     */
    private static AdListener listener;

    public ViewGroup container;
    private ViewGroup.LayoutParams layoutParams;

    // 这里是广告的总视图容器
    public FrameLayout adRootLayout;

    // 这里是广告内容的容器
    private FrameLayout rootContainer;
    private CombinationAdLayout combinationLayout;

    private ImageView closeButton;
    private AdItem currentAd;

    public ConfigRequester requester;
    private ConfigStore.OnConfigChangedListener configListener;

    private boolean adSwitchOn;
    private int refreshSplit;
    private int finishShowCount;
    /**
     * Starts as ad_virtual_id from the config; zero or below makes requestAd register nothing.
     */
    private int virtualAdId;

    /**
     * Set by showBanner; while true, load results skip the listener and a loaded ad is bound into
     * the banner instead.
     */
    private boolean waitingShow;
    /**
     * Starts true so the first refresh with no layout built yet attaches a full banner.
     */
    private boolean needsReload = true;
    private boolean bannerShown;

    // 这个视图的可见性
    public int visibility = View.VISIBLE;

    /**
     * The SDK's context is used, and if the SDK is not initialized the constructor throws and
     * instance stays null, so a later call tries again.
     */
    public static BannerAdManager getInstance(){
        if (instance == null){
            synchronized (BannerAdManager.class){
                if (instance == null){
                    instance = new BannerAdManager(AdSdk.getContext());
                }
            }
        }
        return instance;
    }

    private BannerAdManager(Context context){
        this.context = context;
        if (!AdSdk.isInitialized()) throw new IllegalStateException("advertising sdk has not init");
        configListener = new ConfigStore.OnConfigChangedListener() {
            @Override
            public void onConfigChanged() {
                loadConfig();
            }
        };
        // Config is read before the id file, so a value in bannerId.txt overrides ad_virtual_id.
        loadConfig();
        String bannerId = FileSwitches.read("bannerId.txt");
        // A non-numeric file value makes Integer.valueOf throw NumberFormatException, which aborts
        // construction before the config listener is registered.
        if (bannerId != null) virtualAdId = Integer.valueOf(bannerId);
        // Each later config change reruns loadConfig, which writes ad_virtual_id back into
        // virtualAdId over any file override.
        ConfigStore.getInstance(context).addListener("ad_config", configListener);
        requestAd();
        initialized = true;
    }

    public final void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public final void loadBanner(AdListener adListener){
        listener = adListener;
        if (!initialized) {
            adListener.onAdFailed();
            return;
        }
        // A banner already on screen is refreshed through showBanner before the plain load below.
        if (bannerShown) showBanner();
        if (!isAdEnabled()) return;
        // The request is registered again whenever AdManager holds none for the current id.
        if (AdManager.getInstance().getRequest(virtualAdId) == null){
            requestAd();
        }
        AdManager.getInstance().load(virtualAdId);
    }

    public final void showBanner(){
        if (!initialized) {
            if (listener != null) listener.onAdFailed();
            return;
        }
        // Without an attached container a refresh is impossible, so it degrades to a plain load
        // with the stored listener, or to nothing when none is set.
        if (container == null || layoutParams == null){
            if (listener != null){
                loadBanner(listener);
            }
            return;
        }
        if (!isAdEnabled()) return;
        AdItem ad = AdManager.getInstance().getAd(virtualAdId);
        // The cached ad is stopped before its replacement is loaded.
        if (ad != null) ad.stop();

        if (AdManager.getInstance().getRequest(virtualAdId) == null){
            requestAd();
        }
        AdManager.getInstance().load(virtualAdId);
        waitingShow = true;
    }

    private boolean isAdEnabled(){
        // Also false after a failed config parse.
        if (!adSwitchOn) return false;
        return true;
    }

    public final void attachBanner(ViewGroup container, ViewGroup.LayoutParams layoutParams){
        if (!initialized) return;
        this.container = container;
        this.layoutParams = layoutParams;
        // Any earlier root is emptied, hidden and removed before a new one is built.
        if (adRootLayout != null){
            adRootLayout.removeAllViews();
            adRootLayout.setVisibility(View.GONE);
            container.removeView(adRootLayout);
            adRootLayout = null;
        }
        AdItem ad = AdManager.getInstance().getAd(virtualAdId);
        // With nothing cached this only starts a load; the listener then hears when an ad arrives.
        if (ad == null) {
            loadBanner(listener);
            return;
        }
        currentAd = ad;
        // Inflated with no parent; the caller's layout params are applied at addView.
        adRootLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.adsdk_ad_root_layout, null);
        rootContainer = adRootLayout.findViewById(R.id.ad_root_container);
        closeButton = adRootLayout.findViewById(R.id.ad_close);
        closeButton.setOnClickListener(this);
        adRootLayout.setVisibility(View.GONE);
        // Reused across attaches until a close sets it to null.
        if (combinationLayout == null){
            combinationLayout = (CombinationAdLayout) LayoutInflater.from(context).inflate(R.layout.adsdk_banner_ad_style1_layout, null);
            combinationLayout.findViewById(R.id.ad_close).setOnClickListener(this);
        }

        combinationLayout.bindAd(currentAd, rootContainer, R.id.ad_container);
        updateCloseButton(currentAd.getAdType());
        // The root stays GONE while the ad is bound and takes the public visibility only once it
        // is complete; later changes to that field do not reach an attached banner.
        adRootLayout.setVisibility(visibility);
        container.addView(adRootLayout, layoutParams);
        onAdDisplayed(currentAd);
        bannerShown = true;
    }

    private void onAdDisplayed(AdItem ad){
        // Reads the type from currentAd while notifying the ad passed in; both callers pass
        // currentAd, so they match.
        int adType = currentAd.getAdType();
        if (adType == 17 || adType == 37
                || adType == 36 || adType == 34
                || adType == 50) {
            ad.onBannerShown();
        }
    }

    private void updateCloseButton(int adType){
        // Types 17, 37 and 36 hide the outer close button; every other type shows it.
        if (adType == 17 || adType == 37
                || adType == 36){
            closeButton.setVisibility(View.GONE);
        }else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Close tears the banner down fully. It destroys the ad, drops both layouts and removes the
     * cached ad, so the next attach must load a fresh one; the next refresh attaches again.
     */
    @Override
    public void onClick(View view) {
        // Both the root's button and the combination layout's button carry ad_close, so either one
        // triggers the teardown.
        if (view.getId() == R.id.ad_close){
            if (currentAd != null)
                currentAd.destroy();
            currentAd = null;
            adRootLayout.removeAllViews();
            adRootLayout.setVisibility(View.GONE);
            container.removeView(adRootLayout);
            adRootLayout = null;
            combinationLayout = null;
            bannerShown = false;
            needsReload = true;
            AdManager.getInstance().cache.remove(virtualAdId);
        }
    }

    private void requestAd() {
        // With no id from config or file nothing is registered.
        if (virtualAdId <= 0)
            return;
        final AdLoadCallback callback = new AdLoadCallback() {

            @Override
            public void onAdLoaded(final AdItem ad, RequestBean requestBean) {
                // Only plain loads reach onAdLoaded; a pending refresh keeps the result to itself.
                if (listener != null && !waitingShow){
                    listener.onAdLoaded();
                }
                if (waitingShow){
                    // A built layout gets the new ad bound in place; without one, a full attach
                    // happens only if needsReload is set and a container is known, and otherwise
                    // waitingShow stays true.
                    if (combinationLayout != null && adRootLayout != null){
                        currentAd = ad;
                        combinationLayout.bindAd(ad, rootContainer, R.id.ad_container);
                        updateCloseButton(ad.getAdType());
                        waitingShow = false;
                        // Clearing needsReload stops later loads from re-attaching until
                        // onAdClosed or a close sets it again.
                        needsReload = false;
                        AdManager.getInstance().consumeAd(virtualAdId);
                        onAdDisplayed(currentAd);
                    } else if (needsReload && container != null && layoutParams != null){
                        // attachBanner takes the ad from AdManager.getAd, not the ad handed to
                        // this callback.
                        attachBanner(container, layoutParams);
                        needsReload = false;
                        waitingShow = false;
                    }
                }
            }

            @Override
            public void onAdFailed(String reason, RequestBean requestBean) {
                if (listener != null && !waitingShow){
                    listener.onAdFailed();
                }
                // A failed refresh is over, so later loads reach the listener again.
                waitingShow = false;
            }

            @Override
            public void onAdClicked(RequestBean requestBean, AdItem adItem) {
                // A click starts a refresh, so the clicked banner begins loading its replacement.
                showBanner();
            }

            @Override
            public void onAdClosed(RequestBean requestBean, AdItem adItem) {
                // Lets the next refresh result attach a full banner again when no layout exists.
                needsReload = true;
                if (listener != null){
                    listener.onAdClosed();
                }
            }
        };
        AdManager.getInstance().register(3001, virtualAdId, new RequestInitializer(){
            @Override
            public void onInit(AdRequest request) {
                // The default callback is added before this manager's, so it runs in that order if
                // callbacks run as added.
                request.addCallback(new DefaultAdLoadCallback());
                request.addCallback(callback);
                request.addInterceptor(new BeanInterceptor() {
                    @Override
                    public void intercept(RequestBean bean) {
                        // adEnabled mirrors the switch at the moment the bean is intercepted, not
                        // at registration.
                        bean.adEnabled = adSwitchOn;
                        bean.combinationQueue = true;
                        bean.randomQueue = true;
                        AdSet.Builder builder = new AdSet.Builder();
                        AdSet.AdType adType;
                        // Order built below: (2,3) and (11,3) unless nofbnative.txt exists, then
                        // the types AdTypeUtils appends, then (8,1) and (8,5) unless
                        // noadmobbanner.txt exists, then (39,5) and (39,1) unless
                        // nomopubbanner.txt exists.
                        ArrayList<AdSet.AdType> arrayList = new ArrayList<>();
                        // 当存在没有facebook 广告native的开关时则不加这两个广告类型
                        if (!FileSwitches.exists("/nofbnative.txt")) {
                            // facebook的native ad
                            adType = new AdSet.AdType(2, 3);
                            arrayList.add(adType);
                            adType = new AdSet.AdType(11, 3);
                            arrayList.add(adType);
                        }
                        AdTypeUtils.appendAdTypes(arrayList);
                        if (!FileSwitches.exists("noadmobbanner.txt")) {// 当存在没有admob的banner的开关时则不加这两个广告类型
                            adType = new AdSet.AdType(8, 1);
                            arrayList.add(adType);
                            adType = new AdSet.AdType(8, 5);
                            arrayList.add(adType);
                        }
                        if (!FileSwitches.exists("/nomopubbanner.txt")) {
                            adType = new AdSet.AdType(39, 5);
                            arrayList.add(adType);
                            adType = new AdSet.AdType(39, 1);
                            arrayList.add(adType);
                        }
                        for (AdSet.AdType adType1 : arrayList) {
                            builder.add(adType1);
                        }
                        bean.adSet = builder.build();
                    }
                });
                // Each initialized request gets its own AdSource built on a default
                // AdSourceConfig.
                AdSourceConfig adProvider = new AdSourceConfig();
                AdSource provider = new AdSource(adProvider);
                request.adSource = provider;
            }

            @Override
            public void onUpdate(AdRequest request) {
                // Only the adEnabled interceptor is added here; the ad set and queue flags come
                // from onInit.
                request.addInterceptor(new BeanInterceptor() {
                    @Override
                    public void intercept(RequestBean bean) {
                        bean.adEnabled = adSwitchOn;
                    }
                });
            }
        });
    }

    /**
     * Blocks pushConfig until a parse succeeds.
     */
    private boolean configFailed;
    private void loadConfig(){
        try {
            String config = ConfigStore.getInstance(context).getConfig("ad_config");
            // Only the first object of the array is read; keys it lacks come back as 0 from
            // optInt. Example: [{"ad_switch":1,"ad_virtual_id":5}] turns the switch on with id 5
            // and refresh split 0.
            JSONArray array = new JSONArray(config);
            JSONObject json = array.getJSONObject(0);
            adSwitchOn = json.optInt("ad_switch") == 1;
            refreshSplit = json.optInt("ad_refresh_split");
            finishShowCount = json.optInt("ad_finish_show");
            virtualAdId = json.optInt("ad_virtual_id");
            configFailed = false;
            pushConfig();
        }catch (Exception e){
            adSwitchOn = false;
            configFailed = true;
        }
    }

    public final void pushConfig(){
        // Does nothing until a requester is assigned, so callers that set requester later call
        // this themselves.
        if (requester == null) return;
        if (configFailed) return;
        AdConfig.Builder builder = new AdConfig.Builder();
        builder.refreshSplit = refreshSplit;
        builder.finishShow = finishShowCount;
        requester.onConfigLoaded(builder.build());
    }
}
