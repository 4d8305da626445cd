/*
 * Clears the controller's suppressAds flag when run, undoing the suppression set when an
 * interstitial starts or a scene ad closes.
 */
package com.pribenia.fruitmaster.ads;

public final class ResumeAdsRunnable implements Runnable {
    final AdController controller;

    public ResumeAdsRunnable(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.suppressAds = false;
    }
}
