/*
 * Process-wide holder of the currency loader, built lazily with double-checked locking. Its task
 * fetches the currency rate through LuckyDogApi and keeps the result once it arrives.
 */
package com.cs.bd.luckydog.core.helper.event;

import android.content.Context;

import com.cs.bd.luckydog.core.data.bean.Currency;
import com.cs.bd.luckydog.core.helper.NetworkLoader;
import com.cs.bd.luckydog.core.http.api.LuckyDogApi;

import flow.frame.task.Job;

/**
 * Keeps the currency rate the raffle rewards are shown in.
 */
public final class SlotNetworkHelper {
    private static volatile SlotNetworkHelper instance;

    public final NetworkLoader<Currency> task = new NetworkLoader<>("currency", new Job<Void, Currency>() {
        @Override
        public Currency run(Void param) throws Exception {
            return LuckyDogApi.getCurrency();
        }
    });

    /**
     * The context is not used to build the instance, and every caller shares one helper and its
     * task.
     */
    public static SlotNetworkHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SlotNetworkHelper.class) {
                if (instance == null) {
                    instance = new SlotNetworkHelper();
                }
            }
        }
        return instance;
    }
}
