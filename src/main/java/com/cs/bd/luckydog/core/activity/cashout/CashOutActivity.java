/*
 * Hosts the cash-out screen as a component host made of one presenter and one view, which reach
 * each other through the host with getComponent and a contract type.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Context;
import android.content.Intent;

import flow.frame.activity.ComponentHost;
import flow.frame.activity.ComponentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现页面
 */
public class CashOutActivity extends ComponentHost {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so callers can start the screen from a context that is not an
     * activity, such as an application context.
     */
    public static void start(Context context) {
        Intent intent = createIntent(context, CashOutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(context, intent);
    }

    @Override
    public final List<ComponentPresenter> createComponents() {
        // The presenter is registered before the view, and the host keeps both for later
        // getComponent lookups.
        List<ComponentPresenter> presenters = new ArrayList<>();
        presenters.add(new CashOutPresenter());
        presenters.add(new CashOutView());
        return presenters;
    }
}
