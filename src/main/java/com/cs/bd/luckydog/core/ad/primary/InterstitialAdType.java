/*
 * The single shared ad type that claims network ads of source 8, style 4.
 */
package com.cs.bd.luckydog.core.ad.primary;

import com.cs.bd.luckydog.core.ad.AdType;

public final class InterstitialAdType extends AdType {
    public static final InterstitialAdType INSTANCE = new InterstitialAdType();

    private InterstitialAdType() {
        super("InterstitialAdType", 8, 4);
    }
}
