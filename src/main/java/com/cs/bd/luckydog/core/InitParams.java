/*
 * Holds the SDK's start-up settings as a Gson bean whose JSON keys match the field names, and
 * exposes some of them through the ProductInfo getters. A caller builds an instance from a JSON
 * string with fromJson. Other code also reads the public fields directly, as AdPlatformIds does
 * with mTestServer when it picks ad ids.
 */
package com.cs.bd.luckydog.core;

import android.text.TextUtils;

import com.cs.bd.luckydog.core.util.LogUtil;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonSyntaxException;

import flow.frame.api.ProductInfo;
import flow.frame.util.BaseBean;
import flow.frame.util.JsonUtils;

/**
 * 初始化参数
 */
public class InitParams extends BaseBean implements ProductInfo {

    @SerializedName("mCid")
    public String mCid;

    @SerializedName("mChannel")
    public int mChannel;

    @SerializedName("mBuyChannel")
    public String mBuyChannel;

    @SerializedName("mDataChannel")
    public String mDataChannel;

    @SerializedName("mTestServer")
    public boolean mTestServer;

    @SerializedName("mHelpInit")
    public boolean mHelpInit;

    @SerializedName("mIsBubbleDragon")
    public boolean mIsBubbleDragon;

    @SerializedName("mApiKey")
    public String mApiKey;

    @SerializedName("mApiSecret")
    public String mApiSecret;

    @SerializedName("mApiKeyForUpload")
    public String mApiKeyForUpload;

    @SerializedName("mApiSecretForUpload")
    public String mApiSecretForUpload;

    @SerializedName("mInstallTimestamp")
    public long mInstallTimestamp;

    @SerializedName("mPluginPackage")
    private String mPluginPackage;

    @SerializedName("mPluginVersion")
    private int mPluginVersion;

    /**
     * Boxed, so JSON without this key leaves it null, and getUserFrom passes that null on; the
     * primitive fields stay at 0 or false instead.
     */
    @SerializedName("mUserFrom")
    public Integer mUserFrom;

    @SerializedName("mLogEnable")
    public boolean mLogEnable;

    @SerializedName("m105StatisticsProductId")
    public int m105StatisticsProductId;

    @Override
    public final String getCid() {
        return mCid;
    }

    @Override
    public final int getChannel() {
        return mChannel;
    }

    @Override
    public final String getBuyChannel() {
        return mBuyChannel;
    }

    @Override
    public final long getInstallTimestamp() {
        return mInstallTimestamp;
    }

    @Override
    public final Integer getUserFrom() {
        return mUserFrom;
    }

    @Override
    public final boolean isTestServer() {
        return mTestServer;
    }

    /**
     * The 105 statistics product id.
     */
    @Override
    public final int getProductId() {
        return m105StatisticsProductId;
    }

    /**
     * Returns null both for a null or empty string and for malformed JSON, so callers must check
     * for null. Only JsonSyntaxException is caught here, and it is printed and logged rather than
     * rethrown.
     */
    public static InitParams fromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                InitParams params = JsonUtils.fromJson(json, InitParams.class);
                return params;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogUtil.debug("Params", "from: ", e);
            }
        }
        return null;
    }

    /**
     * A fixed tag that does not depend on any instance field.
     */
    public static String getSdkType() {
        return "client_sdk";
    }
}
