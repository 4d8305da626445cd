/*
 * Job that ignores its argument and returns LuckyDogSdk.getCreditsSync(), so its task result is a
 * CashInfo.
 */
package com.cs.bd.luckydog.core;

import flow.frame.task.Job;

public final class CreditsJob extends Job {
    final LuckyDogSdk sdk;

    public CreditsJob(LuckyDogSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public Object run(Object arg) throws Exception {
        return sdk.getCreditsSync();
    }
}
