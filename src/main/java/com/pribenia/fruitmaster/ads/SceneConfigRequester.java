/*
 * Applies remote scene ad config to the controller, replacing the default interval and start level
 * count, then starts the scene ad load loop through showSceneAd.
 */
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
        controller.sceneAdInterval = sceneConfig.adInterval;
        controller.sceneAdStartCount = sceneConfig.showAfterLevel;
        controller.showSceneAd();
    }
}
