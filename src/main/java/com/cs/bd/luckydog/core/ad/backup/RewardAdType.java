/*
 * The single shared ad type that claims network ads of source 8, style 6.
 */
package com.cs.bd.luckydog.core.ad.backup;

import com.cs.bd.luckydog.core.ad.AdType;

public final class RewardAdType extends AdType {
    public static final RewardAdType INSTANCE = new RewardAdType();

    private RewardAdType() {
        super("RewardAdType", 8, 6);
    }
}
