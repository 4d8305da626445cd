package com.cs.bd.buychannel;

import android.content.Context;

import com.cs.bd.buychannel.a.c.BuyChannelBean;

/**
 * Stand-in for the attribution service: the buy channel comes from the system property
 * "buychannel" and is "organic" by default; bought channels ("userbuy", "apkbuy") are user type 1,
 * the rest 0.
 */
public final class BuyChannelApi {
    public static BuyChannelBean getBuyChannelBean(Context context) {
        String channel = System.getProperty("buychannel", "organic");
        boolean bought = "userbuy".equals(channel) || "apkbuy".equals(channel);
        return new BuyChannelBean(channel, bought ? 1 : 0);
    }
}
