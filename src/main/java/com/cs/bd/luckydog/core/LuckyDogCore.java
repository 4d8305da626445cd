/*
 * Holds the process-wide setup state that gates the slot, detail, cash-out and gift-card entry
 * points. setup stores the InitParams, may help initialize the statistics and ad SDKs, configures
 * ad and AB config, starts server refreshes and ad preloading, and registers Activity tracking
 * once. A non-null config is the readiness test, so setup must run before prepare, the open
 * methods or getSlotPossibilitySync do anything. getSlotPossibilitySync chains strategy, server
 * slot data, a daily counter and the ad cache, and returns DISABLE with a reason at the first
 * failed check.
 */
package com.cs.bd.luckydog.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.luckydog.core.activity.cashout.CashOutActivity;
import com.cs.bd.luckydog.core.activity.detail.DetailActivityLauncher;
import com.cs.bd.luckydog.core.activity.giftcard.GiftCardActivity;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotStrategy;
import com.cs.bd.luckydog.core.ad.AdPool;
import com.cs.bd.luckydog.core.data.bean.SlotBean;
import com.cs.bd.luckydog.core.data.bean.SlotConfig;
import com.cs.bd.luckydog.core.data.bean.SlotRaffleResult;
import com.cs.bd.luckydog.core.helper.ActivityLifeReceiver;
import com.cs.bd.luckydog.core.helper.HelperRegistry;
import com.cs.bd.luckydog.core.helper.config.AdConfigProvider;
import com.cs.bd.luckydog.core.helper.event.SlotNetworkHelper;
import com.cs.bd.luckydog.core.util.ActivityLifecycleAdapter;
import com.cs.bd.luckydog.core.util.LogUtil;
import com.cs.bd.luckydog.core.util.ProcessUtil;
import com.cs.statistic.StatisticsManager;

import flow.frame.sdk.AdSdkInitializer;
import flow.frame.sdk.StatisticsInit;
import flow.frame.util.CollectionUtils;
import flow.frame.util.Logger;

import java.util.concurrent.Callable;

public class LuckyDogCore {
    /**
     * Volatile so double-checked locking in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile LuckyDogCore instance;

    public Application application;
    public Context context;
    /**
     * Written by setup and never cleared here; isSetup treats non-null as set up.
     */
    public volatile InitParams config;
    public volatile boolean ready;
    private volatile boolean statisticsInitialized;   // 是否初始化了统计SDK
    private volatile ActivityLifecycleAdapter lifeReceiver;     // 监听各种Activity变化，并做相应处理

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static LuckyDogCore getInstance() {
        if (instance == null) {
            synchronized (LuckyDogCore.class) {
                if (instance == null) {
                    instance = new LuckyDogCore();
                }
            }
        }
        return instance;
    }

    private LuckyDogCore() {
    }

    /**
     * Synchronized so concurrent setups cannot interleave. It may be called again: each call
     * replaces config, reapplies ad config and restarts preloading.
     */
    public final synchronized void setup(InitParams config) {
        String apiKey = config.mApiKeyForUpload;
        String apiSecret = config.mApiSecretForUpload;
        if (!TextUtils.isEmpty(apiKey)) {
            TextUtils.isEmpty(apiSecret);
        }
        // Read before config is assigned, so it is true only on the very first call.
        boolean firstSetup = !isSetup();
        // Must be assigned before prepare below, because prepare does nothing unless isSetup
        // already sees a config.
        this.config = config;

        LogUtil.setEnabled(config.mLogEnable);

        // 初始化统计SDK
        StatisticsInit.getInstance(context);
        boolean initializedByItself = StatisticsInit.isInitialized(context);
        // Runs only when the host asks for help (mHelpInit). It runs on the first setup, and on
        // later setups only while StatisticsInit reports itself not initialized. Otherwise the
        // flag stops a repeat.
        if (config.mHelpInit && (!initializedByItself || !statisticsInitialized)) {
            statisticsInitialized = true;
            ensureStatisticSdk(config);
        }

        LogUtil.i("LuckyDogCore", "setup: 初始化参数：", config);

        AdConfigProvider.getInstance(context).getAdConfig().setup(config);
        AdConfigProvider.getInstance(context).getAdConfig().prepare();
        prepare();

        // AB config is disabled on the first setup and enabled on any later one; the first call
        // passes false and the second passes true.
        AdConfigProvider.getInstance(context).getAbConfig().setEnabled(!firstSetup);

        // 立刻开始加载广告
        AdPool.getInstance().prepareAll();

        // 注册Activity生命周期监听
        if (lifeReceiver == null) {
            // Registered at most once for this singleton; later setups keep the existing receiver.
            LogUtil.i("LuckyDogCore", "setup: LuckySdkCore注册Activity监听");
            lifeReceiver = ActivityLifeReceiver.register(application, false);
        }
    }

    /**
     * Statistics gets the package name, the product id as a string and an authority made from the
     * package name plus a fixed suffix. Its logging follows Logger. Ad SDK init is tried at once,
     * retried once at once, then tried again on the main thread after 1000 ms. Every failure is
     * only logged, so setup never sees an exception from here.
     */
    private void ensureStatisticSdk(final InitParams config) {
        LogUtil.i("LuckyDogCore", "ensureStatisticSdk: 辅助初始化统计 SDK 和广告 SDK=======================================");
        LogUtil.i("LuckyDogCore", "ensureStatisticSdk: 辅助初始化统计 SDK 和广告 SDK=======================================");
        LogUtil.i("LuckyDogCore", "ensureStatisticSdk: 辅助初始化统计 SDK 和广告 SDK=======================================");
        StatisticsInit statisticsInit = StatisticsInit.getInstance(context);
        // 初始化基本信息
        StatisticsManager.initBasicInfo(
                statisticsInit.context.getPackageName(), String.valueOf(config.getProductId()),
                statisticsInit.context.getPackageName() + ".staticsdkprovider");
        StatisticsManager.getInstance(statisticsInit.context).enableLog(Logger.isEnabled());
        try {
            AdSdkInitializer.warmUp();
            AdSdkInitializer.init(context, config);
        } catch (Throwable t) {
            LogUtil.e("LuckyDogCore", "ensureAdSdk: 尝试自动初始化广告SDK发生异常，进行二次初始化", t);
            try {
                AdSdkInitializer.warmUp();
                AdSdkInitializer.init(context, config);
            } catch (Throwable t2) {
                LogUtil.e("LuckyDogCore", "ensureAdSdk: 二次初始化广告SDK发生异常，进行延迟初始化", t2);
                CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AdSdkInitializer.warmUp();
                            AdSdkInitializer.init(context, config);
                        } catch (Throwable t) {
                            LogUtil.e("LuckyDogCore", "ensureAdSdk: 延迟初始化广告SDK依然异常，终止广告sdk初始化尝试", t);
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * True once any setup has stored a config; server state is not checked.
     */
    public final boolean isSetup() {
        return config != null;
    }

    /**
     * Before setup this only logs, so no request is made.
     */
    public final void prepare() {
        if (isSetup()) {
            // 获取服务器时间
            HelperRegistry.getInstance(context).slot.refresh();
            SlotNetworkHelper.getInstance(context).task.refresh();
        } else {
            LogUtil.i("LuckyDogCore", "prepare: 尝试获取服务器时间但是此时 SDK 还未初始化");
        }
    }

    /**
     * Before setup nothing opens: prepare is called, and it only logs, so the caller must retry
     * after setup.
     */
    public final void openDetail() {
        if (isSetup()) {
            LogUtil.i("LuckyDogCore", "openDetail: 调用了 openDetail 接口");
            DetailActivityLauncher.start(context);
        } else {
            LogUtil.i("LuckyDogCore", "openDetail: 尝试展示详情页，但是此时未获取到服务器时间");
            prepare();
        }
    }

    /**
     * Same gate as openDetail: nothing opens before setup.
     */
    public final void openCashOut() {
        if (isSetup()) {
            LogUtil.i("LuckyDogCore", "openCashOut: 调用了 openCashOut 接口");
            CashOutActivity.start(context);
        } else {
            LogUtil.i("LuckyDogCore", "openCashOut: 尝试展示提现页，但是此时未获取到服务器时间");
            prepare();
        }
    }

    /**
     * Same gate as openDetail: nothing opens before setup.
     */
    public final void openGiftCard() {
        if (isSetup()) {
            LogUtil.i("LuckyDogCore", "openGiftCard: 调用了 openGiftCard 接口");
            GiftCardActivity.start(context);
        } else {
            LogUtil.i("LuckyDogCore", "openGiftCard: 尝试展示购物卡页，但是此时未获取到服务器时间");
            prepare();
        }
    }

    /**
     * Checks setup, strategy, server slot data, today's count and the ad cache in that order. The
     * first failing check returns DISABLE with a reason text and no bean.
     */
    public final SlotPossibility getSlotPossibilitySync(int scene) {
        if (!isSetup()) {
            return new SlotPossibility(scene, SlotStrategy.DISABLE, "LuckyDogSdk has not been setup");
        } else if (!isSetup()) {
            return new SlotPossibility(scene, SlotStrategy.DISABLE, "Server time has not been proceed");
        } else {
            // A non-negative local override beats the AB value, and -1 is the default when it is
            // absent. For example, an override of 2 applies strategy 2 to every scene.
            int strategyValue = CollectionUtils.getIntOrDefault(
                    LuckyDogConstants.SLOT_STRATEGY_OVERRIDE, -1);
            if (strategyValue >= 0) {
                LogUtil.i("LuckyDogCore", "getSlotPossibilitySync: 本地配置生效，强制设置 Slot strategy 为 ", strategyValue);
            } else {
                strategyValue = AdConfigProvider.getInstance(context).getAbConfig().getStrategies().getStrategy(scene);
            }
            SlotStrategy strategy = SlotStrategy.getSlotStrategy(strategyValue);
            // An unavailable strategy disables the scene whatever the server data says.
            if (!strategy.isAvailable()) {
                LogUtil.i("LuckyDogCore", "startActivity: 场景：", scene, "已经被 Ab 禁用，无法展示");
                return new SlotPossibility(scene, SlotStrategy.DISABLE, "Ab not received or has forbidden this entrance");
            } else {
                SlotBean bean = HelperRegistry.getInstance(context).slot.getSlotBean();
                SlotConfig config = null;
                if (bean != null) {
                    config = bean.getConfig();
                }
                // Missing server slot data also starts a refresh, so a later call may succeed once
                // that request completes.
                if (bean == null || config == null) {
                    LogUtil.i("LuckyDogCore", "getSlotPossibilitySync: 还未成功请求到服务器的老虎机id");
                    HelperRegistry.getInstance(context).slot.refresh();
                    return new SlotPossibility(scene, SlotStrategy.DISABLE, "Slot net request is not successfully for now");
                } else if (bean.isValid() && bean.getRaffleResult().isValid()) {
                    SlotRaffleResult raffleResult = bean.getRaffleResult();
                    final Integer lotteryId = raffleResult == null ? null : raffleResult.lottery_id;
                    if (lotteryId == null) {
                        return new SlotPossibility(scene, SlotStrategy.DISABLE, "Received unsupported slot raffle result");
                    } else {
                        long raffleId = bean.getRaffleId();

                        // The counter is keyed by raffle id and lottery id; the Pair's second
                        // value is today's count, and a null Pair counts as 0.
                        Pair pair
                                = AdConfigProvider.getInstance(context).getCounter().getCount(raffleId, lotteryId);
                        int todayCount = pair != null ? (Integer) pair.second : 0;
                        // Disables at or above the limit: with countLimitation 5, a count of 4
                        // continues and 5 stops.
                        if (todayCount >= config.countLimitation) {
                            return new SlotPossibility(scene, SlotStrategy.DISABLE, "Reached the limitation of slot today");
                        } else {
                            // Only strategies that reward after an ad check the ad cache; the
                            // others go straight to success.
                            boolean needCacheAd = strategy.isRewardAfterAd();
                            if (needCacheAd) {
                                try {
                                    // 广告依赖检查
                                    boolean canApplyStyle = strategy.needShowAd(context, todayCount);
                                    boolean hasCachedAd;
                                    // For a client_sdk host the cache is queried on the main
                                    // thread; otherwise it is queried on the calling thread.
                                    if (!"client_sdk".equals(InitParams.getSdkType())) {
                                        LogUtil.i("LuckyDogCore", "hasCachedAd: 当前并非客户端SDK接入，直接同步处理");
                                        hasCachedAd = AdPool.getInstance().hasAd();
                                    } else {
                                        // The one-element array lets the Callable write a value
                                        // the outer method reads. It starts false, so an unwritten
                                        // result counts as no cached ad.
                                        final boolean[] cachedResult = new boolean[1];
                                        ProcessUtil.runOnMainThread(new Callable<Object>() {
                                            @Override
                                            public Object call() throws Exception {
                                                LogUtil.i("LuckyDogCore", "call: 在主线程中执行hasAnyLoaded");
                                                cachedResult[0] = AdPool.getInstance().hasAd();
                                                LogUtil.i("LuckyDogCore", "call: 主线程中执行结果=" + cachedResult[0]);
                                                return cachedResult[0];
                                            }
                                        });
                                        LogUtil.i("LuckyDogCore", "getSlotPossibilitySync: 获取当前是否缓存广告结束，hasCachedAd=", cachedResult[0]);
                                        hasCachedAd = cachedResult[0];
                                    }
                                    if (canApplyStyle && !hasCachedAd) {
                                        LogUtil.i("LuckyDogCore", "getSlotPossibilitySync: AB需要广告，但是此时并没有广告缓存，禁用场景");
                                        return new SlotPossibility(scene, SlotStrategy.DISABLE, "Slot style require ad but there is no one cached");
                                    }
                                } catch (Throwable t) {
                                    LogUtil.w("LuckyDogCore", "getSlotPossibilitySync: 发生异常", t);
                                    return new SlotPossibility(scene, SlotStrategy.DISABLE, "Something goes wrong");
                                }
                            }
                            // Success carries the chosen strategy and the server bean, so callers
                            // get the raffle data with the decision.
                            SlotPossibility possibility = new SlotPossibility(scene, strategy, "This entrance is good to go");
                            possibility.mBean = bean;
                            return possibility;
                        }
                    }
                } else {
                    LogUtil.i("LuckyDogCore", "getSlotPossibilitySync: 成功请求到老虎机抽奖数据，但是本地SDK不支持该数据:" + bean);
                    return new SlotPossibility(scene, SlotStrategy.DISABLE, "Received unsupported slot raffle result");
                }
            }
        }
    }

    public static String getVersion() {
        return "2.6.0";
    }
}
