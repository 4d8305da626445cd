package com.cs.bd.luckydog.core.http.bean;

import flow.frame.util.BaseBean;

public class RedeemParams extends BaseBean {
    public CashInfo cashInfo;
    public int giftCardId;
    public String redeemType;
    /** 1 for cash-out, 2 for gift cards bought with points. */
    public int category;
}
