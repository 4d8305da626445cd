package com.pribenia.fruitmaster;

import android.app.Application;
import android.content.Context;

import com.pribenia.fruitmaster.util.AppInfo;

public class GameApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The first start is learnt before anything reads its timestamp.
        AppInfo.isFirstInstall();
    }
}
