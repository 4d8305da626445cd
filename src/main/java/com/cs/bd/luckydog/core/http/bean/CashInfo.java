package com.cs.bd.luckydog.core.http.bean;

import flow.frame.util.BaseBean;
import flow.frame.util.JsonUtils;

/**
 * The user's cash and points; in a redeem it also carries the account the card goes to.
 */
public class CashInfo extends BaseBean {
    public String cash;
    public String currency;
    public int point;
    public String account;

    /**
     * Null for empty input or a parse error.
     */
    public static CashInfo fromJson(String json) {
        return JsonUtils.fromJsonOrNull(json, CashInfo.class);
    }
}
