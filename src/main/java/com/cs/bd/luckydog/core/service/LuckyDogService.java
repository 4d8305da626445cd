/*
 * Each start intent carries a scene number plus, optionally, the init config and slot possibility
 * as JSON strings; createIntent writes them and onStartCommand parses them back. A start that
 * carries a parsable config sets the core up again before its scene is handled. onCreate gives the
 * LuckyDogCore singleton the application and its context before any start arrives, and the binder
 * answers callers either from that singleton or by calling the server directly.
 */
package com.cs.bd.luckydog.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cs.bd.luckydog.core.InitParams;
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.activity.slot.SlotActivity;
import com.cs.bd.luckydog.core.data.bean.Currency;
import com.cs.bd.luckydog.core.helper.event.SlotNetworkHelper;
import com.cs.bd.luckydog.core.http.api.LuckyDogApi;
import com.cs.bd.luckydog.core.util.LogUtil;

/**
 * Runs the SDK's core: sets it up with the config each start hands it, answers LuckyDogAidl from
 * it and opens the page of the start's scene: 1 the slot page, 2 the detail page, 3 cash-out.
 */
public class LuckyDogService extends Service {
    /**
     * These keys are shared by createIntent and onStartCommand and must stay identical on both
     * sides.
     */
    static final String EXTRA_SCENE = "scene";
    static final String EXTRA_CONFIG = "config";
    static final String EXTRA_POSSIBILITY = "possibility";

    public static Intent createIntent(Context context, int scene, InitParams config, SlotPossibility possibility) {
        Intent intent = new Intent(context, LuckyDogService.class);
        intent.putExtra(EXTRA_SCENE, scene);
        // A null config or possibility is left out, so the reading side's getStringExtra returns
        // null for it.
        if (config != null) {
            intent.putExtra(EXTRA_CONFIG, config.toString());
        }
        if (possibility != null) {
            intent.putExtra(EXTRA_POSSIBILITY, possibility.toString());
        }
        return intent;
    }

    public static void start(Context context, int scene, InitParams config, SlotPossibility possibility) {
        context.startService(createIntent(context, scene, config, possibility));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LuckyDogCore core = LuckyDogCore.getInstance();
        // onCreate always precedes the first onStartCommand, so setup and page opening below
        // already have a context.
        core.application = getApplication();
        core.context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without an intent carries no scene or config, so nothing is done.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        LuckyDogCore core = LuckyDogCore.getInstance();
        // Parsed on every start, so each start carrying a config repeats core.setup.
        InitParams config = InitParams.fromJson(intent.getStringExtra(EXTRA_CONFIG));
        if (config != null) {
            core.setup(config);
        }
        // A missing scene reads as 0, which matches no branch, so such a start only applies the
        // config.
        int scene = intent.getIntExtra(EXTRA_SCENE, 0);
        LogUtil.i("LuckyDogService", "onStartCommand: scene=", scene);
        if (scene == 1) {
            SlotPossibility possibility = SlotPossibility.fromJson(intent.getStringExtra(EXTRA_POSSIBILITY));
            // Scene 1 without a parsable possibility opens no page.
            if (possibility != null) {
                SlotActivity.start(this, possibility);
            }
        } else if (scene == 2) {
            core.openDetail();
        } else if (scene == 3) {
            core.openCashOut();
        }
        // If the process is killed, the system does not recreate the service until the next
        // explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same binder instance.
        return binder;
    }

    /**
     * A failed server call is thrown back to the caller as an IllegalStateException.
     */
    private final LuckyDogAidl.Stub binder = new LuckyDogAidl.Stub() {
        @Override
        public boolean isSetup() {
            return LuckyDogCore.getInstance().isSetup();
        }

        @Override
        public boolean isReady() {
            // Reads the core's ready field directly, with no call to the server.
            return LuckyDogCore.getInstance().ready;
        }

        @Override
        public String getCredits() {
            try {
                // The POST blocks the thread this call arrives on until the reply comes or a
                // timeout expires.
                return LuckyDogApi.getCredits().toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String getSlotPossibility(int scene) {
            // Computed synchronously by the core for the given scene.
            return LuckyDogCore.getInstance().getSlotPossibilitySync(scene).toString();
        }

        @Override
        public String getEventResult(int index) {
            try {
                // Like getCredits, this blocks the calling thread for the whole raffle request.
                return LuckyDogApi.raffle(index).toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * The rate kept by the slot network helper; null until it has come.
         */
        @Override
        public String getCurrency() {
            SlotNetworkHelper helper = SlotNetworkHelper.getInstance(LuckyDogService.this);
            Currency currency = helper.task.getResult();
            // Each call made while the rate is missing starts another refresh, so a caller can
            // poll until a non-null string comes back.
            if (currency == null) {
                helper.task.refresh();
                return null;
            }
            return currency.toString();
        }
    };
}
