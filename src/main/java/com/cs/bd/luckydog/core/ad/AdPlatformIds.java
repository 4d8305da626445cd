/*
 * Supplies the ad placement ids and type lists for AdPool's two requesters: the primary id with
 * primaryTypes for the reward one, and the secondary id with backupTypes for the interstitial one.
 * Both ids switch when the config sets mTestServer.
 */
package com.cs.bd.luckydog.core.ad;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.ad.backup.ExpressAdType;
import com.cs.bd.luckydog.core.ad.backup.RewardAdType;
import com.cs.bd.luckydog.core.ad.primary.BannerAdType;
import com.cs.bd.luckydog.core.ad.primary.InterstitialAdType;

public class AdPlatformIds {
    public static final AdType[] primaryTypes = {
            InterstitialAdType.INSTANCE, BannerAdType.INSTANCE,
    };

    public static final AdType[] backupTypes = {
            ExpressAdType.INSTANCE, RewardAdType.INSTANCE,
    };

    static int getPrimaryId() {
        if (LuckyDogCore.getInstance().config.mTestServer) {
            return 625;
        }
        return 8231;
    }

    static int getSecondaryId() {
        if (LuckyDogCore.getInstance().config.mTestServer) {
            return 624;
        }
        return 8230;
    }
}
