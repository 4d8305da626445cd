package com.cs.bd.luckydog.core.http.bean;

import flow.frame.util.BaseBean;

public class GiftCard extends BaseBean {
    public int id;
    public String name;
    /** In cash for cash-out cards, in points for the others. */
    public String price;
    public int stock;
}
