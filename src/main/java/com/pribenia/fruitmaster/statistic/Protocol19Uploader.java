/*
 * Reads every value at call time from GameApplication's context, so it only works after
 * attachBaseContext has stored that context; each call sends one upload.
 */
package com.pribenia.fruitmaster.statistic;

import android.content.Context;

import com.base.http.util.CommonInfo;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.statistic.StatisticsManager;
import com.pribenia.fruitmaster.GameApplication;
import com.pribenia.fruitmaster.R;

/**
 * The protocol 19 upload (the app is alive): product id, version, channel and buy channel.
 */
public final class Protocol19Uploader {
    public static void upload() {
        Context context = GameApplication.getAppContext();
        // The version number is sent as text, for example 42 as "42".
        StatisticsManager.getInstance(context).upload(19,
                context.getString(R.string.fungameplay_105function_id),
                String.valueOf(CommonInfo.getVersionNumber(context)),
                CommonInfo.getChannel(context),
                BuyChannelApi.getBuyChannelBean(context).c);
    }
}
