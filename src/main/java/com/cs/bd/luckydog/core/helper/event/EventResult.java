/*
 * fromJson builds the result from the server's JSON text. The reward sits one level down, in
 * resp.result. resp can be null, so callers check it before calling getResult.
 */
package com.cs.bd.luckydog.core.helper.event;

import com.cs.bd.luckydog.core.data.bean.SlotRaffleResult;
import flow.frame.util.BaseBean;
import flow.frame.util.JsonUtils;

/**
 * The server's answer to a raffle event: its message and, when claimed, the reward.
 */
public class EventResult extends BaseBean {
    public int index;
    public String msg;
    public Resp resp;

    /**
     * Builds a result directly in code, without parsing JSON.
     */
    public EventResult(int index, String msg, Resp resp) {
        this.index = index;
        this.msg = msg;
        this.resp = resp;
    }

    public static EventResult fromJson(String json) {
        return JsonUtils.fromJsonOrNull(json, EventResult.class);
    }

    public static class Resp {
        public SlotRaffleResult result;

        public SlotRaffleResult getResult() {
            return result;
        }
    }
}
