/*
 * A raffle outcome bean. It counts as valid only with non-null content and a type of exactly
 * "cash" or "points".
 */
package com.cs.bd.luckydog.core.data.bean;

import flow.frame.util.BaseBean;

public class SlotRaffleResult extends BaseBean {
    public Integer lottery_id;
    public String type;
    public String content;

    /**
     * The SDK shows cash and points rewards.
     */
    public boolean isValid() {
        return content != null && ("cash".equals(type) || "points".equals(type));
    }
}
