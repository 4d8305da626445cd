/*
 * Job that posts the category to gift_cards and parses the reply as a list of gift cards.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.GiftCard;
import com.google.gson.reflect.TypeToken;

import flow.frame.task.Job;

import java.util.List;

/**
 * The gift cards of a category; 10013 when the category has none.
 */
public class GiftCardListRequest extends Job<Object, List<GiftCard>> {
    private final int category;

    public GiftCardListRequest(int category) {
        this.category = category;
    }

    @Override
    public List<GiftCard> run(Object param) throws Exception {
        // The anonymous TypeToken subclass keeps List<GiftCard> at runtime, which a plain class
        // literal would lose to erasure.
        return LuckyDogApi.post("gift_cards", LuckyDogApi.category(category), new TypeToken<List<GiftCard>>() {
        }.getType());
    }
}
