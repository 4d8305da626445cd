/*
 * Reads the bundled ad settings once, on the main thread, into a map of key to JSON text, and
 * tells each key's listeners as soon as that key is stored. getInstance makes the store and posts
 * the read, so values are null until the next main-loop turn; listeners added before then hear of
 * their key, later ones are never called.
 */
package com.beldafen.advertisingsdk.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.beldafen.advertisingsdk.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ad settings (res/raw/adsdk_config.json, one JSON value a key). They come on the main
 * thread after the store is made; each key's listeners hear when its value has come.
 */
public final class ConfigStore {
    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * store.
     */
    private static volatile ConfigStore instance;

    /**
     * Each value is kept as its JSON text, so arrays and objects are parsed again by the reader,
     * as SceneAdManager does with JSONArray.
     */
    private final Map<String, String> configs = new HashMap<>();
    private final Map<String, List<OnConfigChangedListener>> listeners = new HashMap<>();

    /**
     * Posted rather than run here, so getInstance returns at once and callers on the main thread
     * can add listeners before any value arrives.
     */
    private ConfigStore(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                load(context);
            }
        });
    }

    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    // The application context is kept, so the store does not hold an activity.
                    instance = new ConfigStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Null until the value has come.
     */
    public String getConfig(String key) {
        return configs.get(key);
    }

    public void addListener(String key, OnConfigChangedListener listener) {
        List<OnConfigChangedListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
    }

    private void load(Context context) {
        try {
            InputStream in = context.getResources().openRawResource(R.raw.adsdk_config);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies until read returns -1 at the end of the resource.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Listeners run right after their own key is stored, so at that point keys later
                // in the iteration may still be missing.
                configs.put(key, json.get(key).toString());
                List<OnConfigChangedListener> list = listeners.get(key);
                if (list != null) {
                    for (OnConfigChangedListener listener : new ArrayList<>(list)) {
                        listener.onConfigChanged();
                    }
                }
            }
        } catch (Exception e) {
            // Any read or parse failure is thrown on the main thread; keys stored before the
            // failure stay in the map.
            throw new IllegalStateException("Unable to read the ad settings", e);
        }
    }

    public interface OnConfigChangedListener {
        void onConfigChanged();
    }
}
