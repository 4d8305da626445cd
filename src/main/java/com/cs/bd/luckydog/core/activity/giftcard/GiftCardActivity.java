/*
 * Hosts the gift card screen, registering a view and a presenter that reach each other through the
 * host by contract type.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import android.content.Context;
import android.content.Intent;

import flow.frame.activity.ComponentHost;
import flow.frame.activity.ComponentPresenter;

import java.util.ArrayList;
import java.util.List;

public class GiftCardActivity extends ComponentHost {

    /**
     * The NEW_TASK flag lets callers start it from a context that is not an activity.
     */
    public static void start(Context context) {
        Intent intent = createIntent(context, GiftCardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(context, intent);
    }

    @Override
    public final List<ComponentPresenter> createComponents() {
        // The view is registered before the presenter, the reverse of the order in
        // CashOutActivity.
        List<ComponentPresenter> list = new ArrayList<>();
        list.add(new GiftCardView());
        list.add(new GiftCardPresenter());
        return list;
    }
}
