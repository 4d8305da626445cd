package com.beldafen.advertisingsdk;

/**
 * An ad's outcome for the host; every method is empty, override what is needed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed() {
    }

    public void onAdClosed() {
    }
}
