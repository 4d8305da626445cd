package com.beldafen.advertisingsdk.volley;

public final class VolleyConfig {
    public static final class Paths {
        /** Volley's disk cache; AdSdk.init puts it in the app's cache folder. */
        public static String cacheDir;
    }
}
