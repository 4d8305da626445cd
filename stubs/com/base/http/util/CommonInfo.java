/*
 * Reads app and device details straight from Android: the package's version, a channel string
 * resource, locale country and language, a device id, the network type, and the build's model and
 * release.
 */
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

    /**
     * ANDROID_ID, or where the device has none an id made once and kept in the app's settings.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null) {
            return id;
        }
        android.content.SharedPreferences prefs = context.getSharedPreferences("common_info", Context.MODE_PRIVATE);
        if (!prefs.contains("device_id")) {
            prefs.edit().putString("device_id", java.util.UUID.randomUUID().toString()).apply();
        }
        return prefs.getString("device_id", "");
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }
}
