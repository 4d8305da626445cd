/*
 * Job that posts the category to cashout_info and splits the reply into the cash info and the gift
 * card list.
 */
package com.cs.bd.luckydog.core.http.api;

import androidx.core.util.Pair;

import com.cs.bd.luckydog.core.http.bean.CashInfo;
import com.cs.bd.luckydog.core.http.bean.GiftCard;

import flow.frame.task.Job;

import java.util.List;

/**
 * The user's cash and points with the gift cards of a category.
 */
public class CashOutInfoRequest extends Job<Object, Pair<CashInfo, List<GiftCard>>> {
    private final int category;

    public CashOutInfoRequest(int category) {
        this.category = category;
    }

    /**
     * The field names are the reply's keys, which the parser fills by name.
     */
    static final class Reply {
        CashInfo cash_info;
        List<GiftCard> gift_cards;
    }

    @Override
    public Pair<CashInfo, List<GiftCard>> run(Object param) throws Exception {
        Reply reply = LuckyDogApi.post("cashout_info", LuckyDogApi.category(category), Reply.class);
        // Either half of the pair is null when the reply lacks that key.
        return new Pair<>(reply.cash_info, reply.gift_cards);
    }
}
