package com.beldafen.advertisingsdk;

/**
 * Gets an ad manager's config each time it loads.
 */
public interface ConfigRequester {
    void onConfigLoaded(AdConfig config);
}
