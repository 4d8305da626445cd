package com.beldafen.advertisingsdk.adsdk.callback;

import com.beldafen.advertisingsdk.adsdk.AdRequest;

/**
 * Sets up a request when it is first registered, and updates it on each later register.
 */
public interface RequestInitializer {
    void onInit(AdRequest request);

    void onUpdate(AdRequest request);
}
