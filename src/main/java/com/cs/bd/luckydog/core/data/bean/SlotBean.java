package com.cs.bd.luckydog.core.data.bean;

import flow.frame.util.BaseBean;

/**
 * A slot raffle from the server, with its configuration and the time the server sent it.
 */
public class SlotBean extends BaseBean {
    public long raffle_id;
    public SlotConfig config;
    public SlotRaffleResult raffle_result;
    public long server_time;

    public SlotConfig getConfig() {
        return config;
    }

    public SlotRaffleResult getRaffleResult() {
        return raffle_result;
    }

    public long getRaffleId() {
        return raffle_id;
    }

    public boolean isValid() {
        return raffle_id > 0 && config != null && raffle_result != null;
    }
}
