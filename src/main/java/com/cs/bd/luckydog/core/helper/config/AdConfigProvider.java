/*
 * Process-wide store for server settings and a per-day raffle counter. AdConfig owns the one
 * settings loader, which prepare starts only after setup has supplied params. AbConfig reads that
 * same loader's result, so its strategies stay empty until the settings arrive and AB is enabled.
 * Counter keeps counts in SharedPreferences under keys built from today's date, raffle id and
 * lottery id, so a new day reads new keys starting from zero.
 */
package com.cs.bd.luckydog.core.helper.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.cs.bd.luckydog.core.InitParams;
import com.cs.bd.luckydog.core.helper.NetworkLoader;
import com.cs.bd.luckydog.core.http.api.LuckyDogApi;

import flow.frame.task.Job;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The server's ad and AB settings, and today's count of each slot raffle.
 */
public final class AdConfigProvider {
    private static volatile AdConfigProvider instance;

    private final AdConfig adConfig = new AdConfig();
    private final AbConfig abConfig = new AbConfig();
    private final Counter counter;

    private AdConfigProvider(Context context) {
        // The preferences come from the context of the first getInstance call, and later contexts
        // are ignored.
        counter = new Counter(context.getSharedPreferences("luckydog_slot_counter", Context.MODE_PRIVATE));
    }

    /**
     * Double-checked locking on the volatile field, so the first caller's context builds the
     * instance.
     */
    public static AdConfigProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfigProvider.class) {
                if (instance == null) {
                    instance = new AdConfigProvider(context);
                }
            }
        }
        return instance;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public AbConfig getAbConfig() {
        return abConfig;
    }

    public Counter getCounter() {
        return counter;
    }

    /**
     * The settings as the server sends them.
     */
    public static final class Settings {
        public Map<String, Integer> strategies;
        public AdSwitch ad_switch;
    }

    public static final class AdSwitch {
        public boolean filter_enabled;

        public boolean isFilterEnabled() {
            return filter_enabled;
        }
    }

    public final class AdConfig {
        private volatile InitParams params;
        /**
         * The only settings loader. AbConfig reads its result too.
         */
        private final NetworkLoader<Settings> settings = new NetworkLoader<>("settings", new Job<Void, Settings>() {
            @Override
            public Settings run(Void param) throws Exception {
                return LuckyDogApi.getSettings();
            }
        });

        public void setup(InitParams params) {
            this.params = params;
        }

        /**
         * Fetches the settings once the SDK is set up.
         */
        public void prepare() {
            // Before setup the call is skipped, not queued, so prepare has to be called again
            // after setup.
            if (params != null) {
                settings.refresh();
            }
        }

        public AdSwitch getAdSwitch() {
            Settings current = settings.getResult();
            // Returns a new AdSwitch, whose filter_enabled is false, when no settings have come or
            // the reply lacks ad_switch.
            return current != null && current.ad_switch != null ? current.ad_switch : new AdSwitch();
        }
    }

    public final class AbConfig {
        private volatile boolean enabled;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * Empty while AB is off or its settings have not come.
         */
        public Strategies getStrategies() {
            Settings current = adConfig.settings.getResult();
            // Builds a new Strategies on each call from the current result.
            return new Strategies(enabled && current != null ? current.strategies : null);
        }
    }

    public static final class Strategies {
        private final Map<String, Integer> byScene;

        Strategies(Map<String, Integer> byScene) {
            this.byScene = byScene;
        }

        /**
         * The strategy of the scene, or -1 when it has none.
         */
        public int getStrategy(int scene) {
            // Scenes are looked up by their decimal string, so scene 3 reads key "3". A null map
            // or an absent key gives -1.
            Integer strategy = byScene == null ? null : byScene.get(String.valueOf(scene));
            return strategy == null ? -1 : strategy;
        }
    }

    /**
     * Counts the raffles shown today, by raffle id and lottery id.
     */
    public static final class Counter {
        private final SharedPreferences prefs;

        Counter(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        private static String key(long raffleId, int lotteryId) {
            // The date uses the device's default time zone, so counts roll over at local midnight.
            // For example, raffle 12 and lottery 5 give the key "<yyyyMMdd>_12_5".
            String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis()));
            return today + "_" + raffleId + "_" + lotteryId;
        }

        /**
         * The key and today's count, or null before the first count today.
         */
        public Pair<String, Integer> getCount(long raffleId, int lotteryId) {
            String key = key(raffleId, lotteryId);
            // contains separates a key never counted today, which gives null, from one with a
            // stored count.
            return prefs.contains(key) ? new Pair<>(key, prefs.getInt(key, 0)) : null;
        }

        public void count(long raffleId, int lotteryId) {
            String key = key(raffleId, lotteryId);
            // Reads the current value, or 0, and stores it plus one. apply updates the in-memory
            // value at once and writes to disk later.
            prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        }
    }
}
