/*
 * Records the scene and the slot strategy, by its A/B style index, that a slot entry belongs to,
 * together with its SlotBean, and can be rebuilt from JSON. isReady combines the strategy's
 * availability with the bean's validity.
 */
package com.cs.bd.luckydog.core;

import android.text.TextUtils;

import com.cs.bd.luckydog.core.activity.slot.strategy.SlotStrategy;
import com.cs.bd.luckydog.core.data.bean.SlotBean;
import com.cs.bd.luckydog.core.util.LogUtil;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonSyntaxException;

import flow.frame.util.BaseBean;
import flow.frame.util.JsonUtils;

public class SlotPossibility extends BaseBean {
    @SerializedName("mScene")
    public int mScene;

    @SerializedName("mStrategyIdx")
    public int mStrategyIdx;

    @SerializedName("mMsg")
    private String mMsg;

    @SerializedName("mBean")
    public SlotBean mBean;

    public SlotPossibility() {

    }

    public SlotPossibility(int scene, SlotStrategy strategy, String msg) {
        this.mScene = scene;
        // Only the index is kept; isReady resolves the strategy again from it through
        // getSlotStrategy.
        this.mStrategyIdx = strategy.getAbStyle();
        this.mMsg = msg;
        LogUtil.info("SlotPossibility", "SlotPossibility: 构建Entrance:", this);
    }

    public final boolean isReady() {
        SlotStrategy strategy = SlotStrategy.getSlotStrategy(mStrategyIdx);
        // Stays false after the three-argument constructor until mBean is assigned, because that
        // constructor leaves it null.
        return strategy.isAvailable() && mBean != null && mBean.isValid();
    }

    /**
     * Same contract as InitParams.fromJson: null for empty input or a syntax error.
     */
    public static SlotPossibility fromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                SlotPossibility params = JsonUtils.fromJson(json, SlotPossibility.class);
                return params;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogUtil.debug("SlotPossibility", "from: ", e);
            }
        }
        return null;
    }
}
