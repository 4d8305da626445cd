/*
 * Runs the banner refresh loop on the controller's main handler: each pass shows the banner only
 * while the game window has focus, then posts itself again after bannerRefreshSec seconds.
 */
package com.pribenia.fruitmaster.ads;

import com.pribenia.fruitmaster.UnityPlayerActivity;
import com.pribenia.fruitmaster.util.AppInfo;

public final class BannerRefreshRunnable implements Runnable {
    final AdController controller;

    public BannerRefreshRunnable(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // When ads are removed or the network is down, no further pass is posted and the loop
        // ends.
        if (!controller.prefs.getBoolean("key_month_remove_ad") && !controller.prefs.getBoolean("remove_ad") && AppInfo.isNetworkAvailable(this.controller.activity)) {
            if (UnityPlayerActivity.instance.hasWindowFocus()) {
                this.controller.bannerAd.showBanner();
            }
            controller.handler.postDelayed(this, controller.bannerRefreshSec * 1000);
        }
    }
}
