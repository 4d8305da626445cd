/*
 * Client-side facade that binds to LuckyDogService and forwards credit, slot, event and currency
 * queries through LuckyDogAidl, turning the JSON strings it returns into beans. The service field
 * is written only by the ServiceConnection callbacks, so it stays null until binding completes and
 * goes back to null on disconnect. Each query reads the field once into a local. While it is null
 * the remote call is skipped and null is parsed; the slot and event methods turn that into a
 * fallback result. The async variants run the sync ones inside a Job and pass the result to a
 * callback.
 */
package com.cs.bd.luckydog.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotStrategy;
import com.cs.bd.luckydog.core.http.bean.CashInfo;
import com.cs.bd.luckydog.core.data.bean.Currency;
import com.cs.bd.luckydog.core.helper.ActivityLifeReceiver;
import com.cs.bd.luckydog.core.helper.event.EventResult;
import com.cs.bd.luckydog.core.service.LuckyDogAidl;
import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.cs.bd.luckydog.core.util.ActivityLifecycleAdapter;
import com.cs.bd.luckydog.core.util.LogUtil;
import com.cs.bd.luckydog.core.util.ProcessUtil;

import flow.frame.task.EmptyCallback;
import flow.frame.task.Job;
import flow.frame.task.Task;
import flow.frame.util.ContextUtils;
import flow.frame.util.callback.CallbackDispatcher;
import flow.frame.util.callback.ResultCallback;

public class LuckyDogSdk {
    private static volatile LuckyDogSdk instance;

    final Application application;
    final Context context;
    private volatile LuckyDogAidl service;
    private volatile ActivityLifecycleAdapter lifeReceiver;     // 监听各种Activity变化，并做相应处理

    /**
     * The Application is found by unwrapping the application context to its base context. If that
     * gives no Application, IllegalStateException is thrown and instance stays null, so a later
     * call tries again.
     */
    public static LuckyDogSdk getInstance(Context context) {
        if (instance == null) {
            synchronized (LuckyDogSdk.class) {
                if (instance == null) {
                    Context ctx = context.getApplicationContext();
                    Context base = ContextUtils.getBaseContext(ctx);
                    Context applicationContext = base != null ? base.getApplicationContext() : null;
                    Application application = applicationContext instanceof Application ?
                            (Application) applicationContext : null;
                    if (application == null) {
                        throw new IllegalStateException("Unable to get Application from " + ctx);
                    }
                    instance = new LuckyDogSdk(application, ctx);
                }
            }
        }
        return instance;
    }

    private LuckyDogSdk(Application application, Context context) {
        this.application = application;
        this.context = context;
        DrawUtils.resetDensity(context);
    }

    /**
     * A null config falls back to the one held by LuckyDogCore, which may itself still be null.
     * Binding is requested only while no service is connected, and bind failures are only logged.
     * The start request for the scene and possibility is sent on every call.
     */
    public final void prepareService(int scene, InitParams config, SlotPossibility possibility) {
        if (config == null) {
            config = LuckyDogCore.getInstance().config;
        }
        if (service == null) {
            Intent intent = LuckyDogService.createIntent(context, scene, config, null);
            try {
                application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Throwable t) {
                t.printStackTrace();
                LogUtil.w("LuckyDogSdk", "prepareService: ", t);
            }
        }
        LuckyDogService.start(context, scene, config, possibility);
    }

    /**
     * Binds and starts the service with scene 0. Activity tracking is registered once, and only in
     * the main process, where the process name equals the package name.
     */
    public final synchronized void setup(InitParams config) {
        LogUtil.setEnabled(config.mLogEnable);
        LogUtil.i("LuckyDogSdk", "setup: 初始化参数：", config);

        prepareService(0, config, null);

        String current = ProcessUtil.getCurrentProcessName(context);
        String pkg = context.getPackageName();

        if (lifeReceiver == null && pkg != null && pkg.equals(current)) {
            LogUtil.i("LuckyDogSdk", "setup: 主进程注册Activity监听");
            // 注册Activity生命周期监听
            lifeReceiver = ActivityLifeReceiver.register(application, true);
        }
    }

    /**
     * A missing binder, a remote failure or a false answer all count as not set up and trigger a
     * rebind attempt, so this check has side effects.
     */
    private boolean isSetup() {
        LuckyDogAidl service = this.service;
        boolean setup = false;
        if (service != null) {
            try {
                setup = service.isSetup();
            } catch (Throwable ignore) {
                LogUtil.w("LuckyDogSdk", "isSetup: ", ignore);
            }
        }
        if (!setup) {
            // 尝试进行重连
            prepareService(0, null, null);
        }
        return setup;
    }

    /**
     * Uses the service snapshot taken before isSetup, so a reconnect started by isSetup does not
     * help this call; any remote exception gives false.
     */
    public final boolean isReady() {
        LuckyDogAidl service = this.service;
        boolean ready = false;
        try {
            ready = isSetup() && service != null && service.isReady();
        } catch (Throwable e) {
            LogUtil.w("LuckyDogSdk", "isReady: ", e);
        }
        return ready;
    }

    public final void connect() {
        prepareService(0, null, null);
    }

    /**
     * Remote failures are logged and rethrown. With no service, null is parsed, and if parsing
     * gives no object an empty CashInfo is returned, so a normal return is never null.
     */
    public final CashInfo getCreditsSync() throws Exception {
        LuckyDogAidl service = this.service;
        String cash = null;
        try {
            if (service != null) {
                cash = service.getCredits();
            }
        } catch (Throwable t) {
            LogUtil.w("LuckyDogSdk", "getCreditsSync: ", t);
            throw t;
        }
        CashInfo info = CashInfo.fromJson(cash);
        if (info != null) {
            return info;
        } else {
            return new CashInfo();
        }
    }

    /**
     * Always asks for scene 1. No service gives the not-setup result; a remote failure or
     * unparseable JSON gives DISABLE with its own reason.
     */
    public final SlotPossibility getSlotPossibilitySync() {
        LuckyDogAidl service = this.service;
        String possibility = null;
        try {
            if (service != null) {
                possibility = service.getSlotPossibility(1);
            }
        } catch (Throwable throwable) {
            LogUtil.w("LuckyDogSdk", "getSlotPossibilitySync: ", throwable);
            return new SlotPossibility(1, SlotStrategy.DISABLE, "Something goes wrong while requiring data via AIDL");
        }
        if (possibility == null) {
            return new SlotPossibility(1, SlotStrategy.DISABLE, "LuckyDogSdk has not been setup");
        }
        SlotPossibility result = SlotPossibility.fromJson(possibility);
        if (result == null) {
            return new SlotPossibility(1, SlotStrategy.DISABLE, "Unable to retrieve instance from json");
        }
        return result;
    }

    /**
     * Same fallbacks as getSlotPossibilitySync, but as an EventResult for the requested index with
     * no payload.
     */
    public final EventResult launchEvent(int index) {
        LuckyDogAidl service = this.service;
        String eventResult = null;
        try {
            if (service != null) {
                eventResult = service.getEventResult(index);
            }
        } catch (Throwable t) {
            LogUtil.w("LuckyDogSdk", "launchEvent: ", t);
            return new EventResult(index, "Something goes wrong while requiring data via AIDL", null);
        }
        if (eventResult == null) {
            return new EventResult(index, "LuckyDogSdk has not been setup", null);
        }
        EventResult result = EventResult.fromJson(eventResult);
        if (result == null) {
            return new EventResult(index, "Unable to retrieve instance from json", null);
        }
        return result;
    }

    /**
     * Remote failures already become results inside launchEvent, so the callback usually receives
     * an EventResult rather than an error.
     */
    public final void launchEventAsync(final int index, Task.Callback<EventResult> callback) {
        Job job = new Job() {
            @Override
            public Object run(Object o) throws Exception {
                return launchEvent(index);
            }
        };
        job.newTask().addCallback(callback).execute();
    }

    /**
     * Adapts the task to a ResultCallback. A task error is logged and delivered as null, so
     * receivers cannot tell a failure from a null currency.
     */
    public final void getExchangeRates(final ResultCallback<Currency> callback) {
        EmptyCallback cb = new EmptyCallback() {
            @Override
            public void onSuccess(Object o) {
                Currency result = (Currency) o;
                super.onSuccess(result);
                // 注意，无需 null 检查，就算是中转后返回 null，那也是 null
                LogUtil.i("LuckyDogSdk", "成功获取汇率，但可能为空");
                CallbackDispatcher.deliver(callback, result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtil.w("LuckyDogSdk", "获取汇率失败: ", e);
                CallbackDispatcher.deliver(callback, null);
            }
        };
        Job job = new Job() {
            @Override
            public Object run(Object o) throws Exception {
                return getCurrencySync();
            }
        };
        job.newTask().addCallback(cb).execute();
    }

    /**
     * Unlike getCreditsSync there is no default object: whatever Currency.fromJson returns goes to
     * the caller, including for null when no service is bound. Remote failures are rethrown.
     */
    public final Currency getCurrencySync() throws Exception {
        LuckyDogAidl service = this.service;
        String currency = null;
        try {
            if (service != null) {
                currency = service.getCurrency();
            }
        } catch (Throwable t) {
            LogUtil.w("LuckyDogSdk", "getCurrencySync: ", t);
            throw t;
        }
        return Currency.fromJson(currency);
    }

    /**
     * Publishes the binder as the AIDL proxy on connect and clears it on disconnect. The query
     * methods read the field once into a local, so a disconnect cannot null it partway through a
     * call.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.i("LuckyDogSdk", "onServiceConnected: ");
            LuckyDogSdk.this.service = LuckyDogAidl.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.i("LuckyDogSdk", "onServiceDisconnected: ");
            LuckyDogSdk.this.service = null;
        }
    };
}
