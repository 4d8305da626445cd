package com.cs.bd.luckydog.core.ad.backup;

/**
 * Marks the ad types that load express (native) ads.
 */
public interface ExpressAd {
}
