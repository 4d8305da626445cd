package com.base.http.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Stand-in for the maker's device-info library, read from Android's own APIs.
 */
public final class CommonInfo {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionNumber(Context context) {
        return packageInfo(context).versionCode;
    }

    /**
     * The app's channel: its string resource cfg_commerce_data_channel.
     */
    public static String getChannel(Context context) {
        int id = context.getResources().getIdentifier("cfg_commerce_data_channel", "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "none" : info.getTypeName();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }
}
