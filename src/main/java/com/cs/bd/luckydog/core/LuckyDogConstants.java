package com.cs.bd.luckydog.core;

public final class LuckyDogConstants {
    /**
     * A local slot strategy that wins over the AB one; null leaves the AB strategy in force.
     */
    public static Integer SLOT_STRATEGY_OVERRIDE;
}
