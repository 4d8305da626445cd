/*
 * Adapts a task callback so a credits lookup reaches a ResultCallback through CallbackDispatcher.
 * On success the task result is cast to CashInfo and delivered; on error null is delivered, so the
 * receiver must treat null as failure.
 */
package com.cs.bd.luckydog.core;

import com.cs.bd.luckydog.core.http.bean.CashInfo;

import flow.frame.task.EmptyCallback;
import flow.frame.util.callback.CallbackDispatcher;
import flow.frame.util.callback.ResultCallback;

public final class CreditsCallback extends EmptyCallback {
    final LuckyDogSdk sdk;
    final ResultCallback<CashInfo> callback;

    public CreditsCallback(LuckyDogSdk sdk, ResultCallback<CashInfo> callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        CashInfo result = (CashInfo) o;
        super.onSuccess(result);
        CallbackDispatcher.deliver(callback, result);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        CallbackDispatcher.deliver(callback, null);
    }
}
