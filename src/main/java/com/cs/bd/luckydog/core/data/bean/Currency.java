/*
 * Holds a currency name and its dollar exchange rate; fromJson builds one from JSON text through
 * JsonUtils.
 */
package com.cs.bd.luckydog.core.data.bean;

import flow.frame.util.BaseBean;
import flow.frame.util.JsonUtils;

public class Currency extends BaseBean {
    public double dollar_currency_rate;
    public String currency;

    public static Currency fromJson(String json) {
        return JsonUtils.fromJsonOrNull(json, Currency.class);
    }
}
