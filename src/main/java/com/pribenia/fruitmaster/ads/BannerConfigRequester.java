package com.pribenia.fruitmaster.ads;

import com.beldafen.advertisingsdk.AdConfig;
import com.beldafen.advertisingsdk.ConfigRequester;

public final class BannerConfigRequester implements ConfigRequester {
    final AdController controller;

    public BannerConfigRequester(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onConfigLoaded(AdConfig bannerConfig) {
        // Remote config replaces the banner defaults. refreshInterval is in seconds, for example
        // 45 becomes 45000 ms in BannerRefreshRunnable. showAfterLevel is the level count before the
        // banner appears.
        this.controller.bannerRefreshSec = bannerConfig.refreshInterval;
        this.controller.bannerShowAfter = bannerConfig.showAfterLevel;
    }
}
