package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.RedeemParams;

import flow.frame.task.Job;

/**
 * Redeems a gift card for cash or points, sent to the account in the params' cash info.
 */
public class RedeemRequest extends Job<Object, Void> {
    private final RedeemParams params;

    public RedeemRequest(RedeemParams params) {
        this.params = params;
    }

    @Override
    public Void run(Object param) throws Exception {
        LuckyDogApi.post("redeem", params, Object.class);
        return null;
    }
}
