/*
 * The single shared ad type that claims network ads of source 8, style 1.
 */
package com.cs.bd.luckydog.core.ad.primary;

import com.cs.bd.luckydog.core.ad.AdType;

public final class BannerAdType extends AdType {
    public static final BannerAdType INSTANCE = new BannerAdType();

    private BannerAdType() {
        super("BannerAdType", 8, 1);
    }
}
