/*
 * Adds show and readiness helpers to AdRequester by dispatching to the AdType stored in the show
 * info. It also tracks whether the current ad was shown.
 */
package com.cs.bd.luckydog.core.ad;

import android.content.Context;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.util.LogUtil;

import flow.frame.ad.loader.AdRequester;
import flow.frame.ad.loader.AdShowInfo;
import flow.frame.util.func.Action;
import flow.frame.util.func.Actions;

public class RewardAd extends AdRequester {

    boolean shown;
    public AdCallback callbackHolder;
    Action<AdRequester> closeCallback;

    public RewardAd(String tag, Context context, int adId, AdType... adTypes) {
        super(tag, context, LuckyDogCore.getInstance().config, adId, adTypes);
    }

    public final void show() {
        AdShowInfo info = getShowInfo();
        if (info != null) {
            // Set before showing, so prepareAll will not reset an ad that has already been
            // displayed.
            shown = true;
            LogUtil.info(tag, "show: 展示广告");
            ((AdType) info.opt).show(info.ad);
            reportShow();
        }
    }

    public final boolean isAdReady() {
        AdShowInfo info = getShowInfo();
        return info != null && ((AdType) info.opt).isReady(info);
    }

    @Override
    public final boolean reset() {
        boolean wasReset = super.reset();
        clearListeners();
        shown = false;
        callbackHolder = null;
        // Runs last, after listeners are cleared and state is dropped, so AdPool's callback
        // re-adds its listener and refills against a clean requester.
        Actions.invoke(closeCallback, this);
        return wasReset;
    }
}
