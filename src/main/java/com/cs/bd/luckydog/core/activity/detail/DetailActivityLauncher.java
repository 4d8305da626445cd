package com.cs.bd.luckydog.core.activity.detail;

import android.content.Context;
import android.content.Intent;

import flow.frame.activity.ActivityPresenter;

public final class DetailActivityLauncher {

    /**
     * Opens the detail page. NEW_TASK lets a non-activity Context start it.
     */
    public static void start(Context context) {
        Intent intent = ActivityPresenter.createIntent(context, DetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityPresenter.startActivity(context, intent);
    }
}
