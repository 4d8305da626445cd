package com.cs.bd.luckydog.core.activity.slot.strategy;

import android.content.Context;

/**
 * How the slot entrance works, by its AB style: off, free, paid with an ad every time, or free
 * for the first raffle of the day and paid with an ad after it.
 */
public enum SlotStrategy {
    DISABLE(0, false),
    FREE(1, false),
    AD_EVERY_TIME(2, true),
    AD_AFTER_FIRST(3, true);

    private final int abStyle;
    private final boolean rewardAfterAd;

    SlotStrategy(int abStyle, boolean rewardAfterAd) {
        this.abStyle = abStyle;
        this.rewardAfterAd = rewardAfterAd;
    }

    /**
     * The strategy of an AB style; an unknown style is DISABLE.
     */
    public static SlotStrategy getSlotStrategy(int abStyle) {
        for (SlotStrategy strategy : values()) {
            if (strategy.abStyle == abStyle) {
                return strategy;
            }
        }
        return DISABLE;
    }

    public boolean isAvailable() {
        return this != DISABLE;
    }

    public boolean isRewardAfterAd() {
        return rewardAfterAd;
    }

    /**
     * Whether the raffle after todayCount earlier ones must be paid with an ad.
     */
    public boolean needShowAd(Context context, int todayCount) {
        return this == AD_EVERY_TIME || (this == AD_AFTER_FIRST && todayCount > 0);
    }

    public int getAbStyle() {
        return abStyle;
    }
}
