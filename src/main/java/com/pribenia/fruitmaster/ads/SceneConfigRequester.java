package com.pribenia.fruitmaster.ads;

import com.beldafen.advertisingsdk.AdConfig;
import com.beldafen.advertisingsdk.ConfigRequester;

public final class SceneConfigRequester implements ConfigRequester {
    final AdController controller;

    public SceneConfigRequester(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onConfigLoaded(AdConfig sceneConfig) {
        // Scene config sets the interval and the start level, then starts the first scene-ad load.
        // Scene ads therefore begin only after this config arrives.
        controller.sceneAdInterval = sceneConfig.adInterval;
        new StringBuilder("Scene广告的广告间隔是:").append(controller.sceneAdInterval);
        controller.sceneAdStartCount = sceneConfig.showAfterLevel;
        new StringBuilder("Scene广告的开启的时间是:").append(controller.sceneAdStartCount);
        controller.showSceneAd();
    }
}
