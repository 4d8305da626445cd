/*
 * The single express ad type, with source 2 and style 3, marked by ExpressAd.
 */
package com.cs.bd.luckydog.core.ad.backup;

import com.cs.bd.luckydog.core.ad.AdType;

public final class ExpressAdType extends AdType implements ExpressAd {
    public static final ExpressAdType INSTANCE = new ExpressAdType();

    private ExpressAdType() {
        super("ExpressAdType", 2, 3);
    }
}
