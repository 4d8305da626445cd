/*
 * Drives the interstitial flow from ad callbacks and keeps the controller's flags in step. A
 * request loads an ad or reports "103:0". Start suppresses ads and blocks the banner. Dismiss,
 * finish and error restore the banner flag and tell Unity the outcome.
 */
package com.pribenia.fruitmaster.ads;

import com.pribenia.fruitmaster.util.AppInfo;
import com.beldafen.advertisingsdk.interstitial.AdvertisingManager;

public final class InterstitialCallback implements AdvertisingManager.Callback {
    final AdController controller;

    public InterstitialCallback(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onAdRequest() {
        // A load already running, or no network, answers the request with "103:0" instead of
        // starting a second load.
        if (controller.interstitialAd.isLoading() || !AppInfo.isNetworkAvailable(controller.activity)) {
            AdController.sendAdStatus(false);
        } else {
            controller.interstitialAd.loadAd();
        }
    }

    @Override
    public void onAdStart() {
        controller.suppressAds = true;
        controller.canShowBanner = false;
    }

    @Override
    public void onAdDismiss() {
        this.controller.pendingDismiss = false;
        // Only onAdStart clears canShowBanner, so a dismiss after a start reports "103:1" and the
        // finish that follows skips its own report below.
        if (!controller.canShowBanner) {
            AdController.sendAdStatus(true);
            controller.canShowBanner = true;
        }
    }

    @Override
    public void onAdFinish() {
        // Preloads the next interstitial once one finishes, unless a load is already running.
        if (!controller.interstitialAd.isLoading()) {
            controller.interstitialAd.loadAd();
        }
        // A finish without a prior dismiss posts "103:0" to the main thread; a still-set
        // pendingDismiss sends a further "103:0" directly.
        if (!controller.canShowBanner) {
            controller.handler.post(new Runnable() {
                @Override
                public void run() {
                    AdController.sendAdStatus(false);
                }
            });
            controller.canShowBanner = true;
        }
        if (this.controller.pendingDismiss) {
            AdController.sendAdStatus(false);
            controller.canShowBanner = true;
        }
        this.controller.pendingDismiss = false;
    }

    @Override
    public void onAdError() {
        this.controller.pendingDismiss = false;
        AdController.sendAdStatus(false);
        controller.canShowBanner = true;
        controller.suppressAds = false;
    }

    @Override
    public void onDialogFinish() {
        // The ad is shown only while the loading dialog is still on screen. If the dialog already
        // timed out or was closed with the back key, the loaded ad is not shown.
        if (controller.loadingDialog != null && controller.loadingDialog.isAdded() && controller.loadingDialog.isVisible()) {
            controller.suppressAds = true;
            controller.loadingDialog.dismissAllowingStateLoss();
            controller.interstitialAd.show();
        }
    }
}
