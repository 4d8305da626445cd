package com.cs.bd.luckydog.core.ad.backup;

import android.content.Context;

import com.cs.bd.luckydog.core.ad.AdType;
import com.cs.bd.luckydog.core.ad.RewardAd;

/**
 * The pool's backup ad, loaded with the backup ad types.
 */
public class InterstitialAd extends RewardAd {
    public InterstitialAd(String tag, Context context, int adId, AdType... adTypes) {
        super(tag, context, adId, adTypes);
    }
}
