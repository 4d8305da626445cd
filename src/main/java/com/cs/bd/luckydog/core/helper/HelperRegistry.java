/*
 * Process-wide holder of the slot raffle loader, built lazily with double-checked locking. Slot
 * wraps a NetworkLoader whose job fetches the raffle and then marks the core ready. getSlotBean
 * returns whatever result the loader holds.
 */
package com.cs.bd.luckydog.core.helper;

import android.content.Context;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.data.bean.SlotBean;
import com.cs.bd.luckydog.core.http.api.LuckyDogApi;

import flow.frame.task.Job;

public final class HelperRegistry {
    private static volatile HelperRegistry instance;

    public final Slot slot = new Slot();

    /**
     * The context plays no part in construction, and every caller gets the same instance.
     */
    public static HelperRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (HelperRegistry.class) {
                if (instance == null) {
                    instance = new HelperRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * The slot raffle from the server. Its reply carries the server time, so the core is ready
     * once it has come.
     */
    public static final class Slot extends NetworkLoader<SlotBean> {
        Slot() {
            super("slot", new Job<Void, SlotBean>() {
                @Override
                public SlotBean run(Void param) throws Exception {
                    SlotBean bean = LuckyDogApi.getSlot();
                    // Set only after getSlot returns without throwing, so a failed call leaves
                    // ready unchanged.
                    LuckyDogCore.getInstance().ready = true;
                    return bean;
                }
            });
        }

        public SlotBean getSlotBean() {
            return getResult();
        }
    }
}
