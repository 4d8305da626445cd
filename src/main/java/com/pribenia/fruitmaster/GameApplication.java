package com.pribenia.fruitmaster;

import android.app.Application;
import android.content.Context;

import com.pribenia.fruitmaster.util.AppInfo;

public class GameApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Set on attach, before the manifest's components (AlarmStatisticReceiver reads it in its
     * static init) are made.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The first start is learnt before anything reads its timestamp.
        AppInfo.isFirstInstall();
    }
}
