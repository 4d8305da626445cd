package com.beldafen.advertisingsdk.adsdk.bean;

import com.cs.bd.ad.params.AdSet;

/**
 * One load of a request, as its interceptors set it: whether ads are on, how the ad types are
 * queued, and the ad types to ask for.
 */
public final class RequestBean {
    public final int virtualId;
    public boolean adEnabled;
    public boolean combinationQueue;
    public boolean randomQueue;
    public AdSet adSet;

    public RequestBean(int virtualId) {
        this.virtualId = virtualId;
    }
}
