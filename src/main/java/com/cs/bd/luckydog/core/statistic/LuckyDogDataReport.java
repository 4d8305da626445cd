/*
 * Every public method funnels into upload, which reads the config from the LuckyDogCore singleton
 * at the moment of the call. Events sent before setup therefore carry an empty product id.
 */
package com.cs.bd.luckydog.core.statistic;

import android.content.Context;

import com.cs.bd.luckydog.core.InitParams;
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.statistic.StatisticsManager;

/**
 * The lucky-dog pages' statistics: one 103 upload an event, with the product id, the event and
 * its tag.
 */
public final class LuckyDogDataReport {

    private static void upload(Context context, String event, String tag) {
        InitParams config = LuckyDogCore.getInstance().config;
        // For example a product id of 1234 is sent as "1234"; with no config yet, "" is sent.
        String productId = config == null ? "" : String.valueOf(config.getProductId());
        StatisticsManager.getInstance(context).upload(103, productId, event, tag);
    }

    public static void uploadCashOutPageShow(Context context) {
        // Page-show and click events send an empty tag; only the item events pass on the caller's
        // tag.
        upload(context, "cash_out_page_show", "");
    }

    public static void uploadCashOutClick(Context context) {
        upload(context, "cash_out_click", "");
    }

    public static void uploadGiftCardPageShow(Context context) {
        upload(context, "gift_card_page_show", "");
    }

    public static void uploadGiftCardItemShow(Context context, String tag) {
        upload(context, "gift_card_item_show", tag);
    }

    public static void uploadGiftCardItemClick(Context context, String tag) {
        upload(context, "gift_card_item_click", tag);
    }
}
