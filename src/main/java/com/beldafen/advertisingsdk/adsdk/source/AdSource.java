package com.beldafen.advertisingsdk.adsdk.source;

import android.content.Context;

import com.beldafen.advertisingsdk.adsdk.bean.RequestBean;
import com.cs.bd.ad.AdNetwork;
import com.cs.bd.ad.params.AdSet;

/**
 * Where a request meets the ad network: builds the network's ad for a bean, with the bean's
 * virtual id and the first ad type of its set (none when the set is empty).
 */
public final class AdSource {

    public AdSource(AdSourceConfig config) {
    }

    public AdNetwork.Ad create(Context context, RequestBean bean) {
        AdSet.AdType type = bean.adSet == null || bean.adSet.getAdTypes().isEmpty() ? null : bean.adSet.getAdTypes().get(0);
        return new AdNetwork.Ad(context, bean.virtualId, type);
    }
}
