package com.pribenia.fruitmaster.util;

import android.content.Context;
import android.content.pm.PackageManager;

import flow.frame.util.NetworkUtils;

public final class AppInfo {
    private static Boolean firstInstall;

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }

    /**
     * True through the first start of the app: the first call of a start finds no
     * KEY_FIRST_START_APP and stores the start's time under it.
     */
    public static synchronized boolean isFirstInstall() {
        if (firstInstall == null) {
            PrefsHelper prefs = PrefsHelper.getInstance();
            firstInstall = prefs.getLong("KEY_FIRST_START_APP", 0L) == 0L;
            if (firstInstall) {
                prefs.putLong("KEY_FIRST_START_APP", System.currentTimeMillis());
            }
        }
        return firstInstall;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
