package com.cs.bd.commerce.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the maker's drawing helpers: keeps the screen density for pixel conversions.
 */
public final class DrawUtils {
    public static float density = 1f;

    public static void resetDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
    }
}
