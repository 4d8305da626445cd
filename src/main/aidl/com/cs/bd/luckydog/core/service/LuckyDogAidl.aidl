package com.cs.bd.luckydog.core.service;

/**
 * The lucky-dog service's answers; beans travel as JSON strings.
 */
interface LuckyDogAidl {
    boolean isSetup();

    boolean isReady();

    String getCredits();

    String getSlotPossibility(int scene);

    String getEventResult(int index);

    String getCurrency();
}
