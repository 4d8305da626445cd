package com.cs.bd.luckydog.core.data.bean;

import flow.frame.util.BaseBean;

public class SlotConfig extends BaseBean {
    /** Raffles a day for one raffle. */
    public int countLimitation;
}
