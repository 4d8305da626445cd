/*
 * Keeps one process-wide cache of two ad requesters, an interstitial on the secondary id and a
 * reward ad on the primary id, both loaded against a DummyActivity. It tops the cache up to
 * getCacheLimit ready ads. prepareAll is the single refill routine, run on an activity resume, on
 * reconnection while resumed, after any requester reset, and when getReadyAd finds nothing. A
 * failed request is retried by its own DelayTask only if the cache is still short and an activity
 * is resumed.
 */
package com.cs.bd.luckydog.core.ad;

import android.content.Context;

import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.ad.backup.ExpressAd;
import com.cs.bd.luckydog.core.ad.backup.InterstitialAd;
import com.cs.bd.luckydog.core.helper.ActivityLifeReceiver;
import com.cs.bd.luckydog.core.helper.config.AdConfigProvider;
import com.cs.bd.luckydog.core.util.LogUtil;

import flow.frame.ad.dummy.DummyActivity;
import flow.frame.ad.loader.AdDoneState;
import flow.frame.ad.loader.AdRequester;
import flow.frame.receiver.BaseReceiver;
import flow.frame.receiver.NetworkReceiver;
import flow.frame.task.DelayTask;
import flow.frame.util.CollectionUtils;
import flow.frame.util.func.Action;
import flow.frame.util.func.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告池，负责广告的缓存与调度
 */
public final class AdPool {
    // === prop ===
    private static volatile AdPool instance;
    /**
     * List order matters: getReadyAd returns the first ready entry, so the interstitial is offered
     * before the reward ad.
     */
    public final ArrayList<RewardAd> ads = new ArrayList<>();

    private final Context context;
    private final DummyActivity dummyActivity;
    // === listener ===
    private BaseReceiver networkReceiver;
    final ActivityLifeReceiver activityLifeReceiver;
    // === func ===
    private Callback<RewardAd, Boolean> rewardFilter;

    // === func ===

    public static AdPool getInstance() {
        if (instance == null) {
            // Double-checked locking on the volatile instance; the lock is AdPlatformIds.class,
            // which is shared with any other code that locks that class.
            synchronized (AdPlatformIds.class) {
                if (instance == null) {
                    instance = new AdPool();
                }
            }
        }
        return instance;
    }

    AdPool() {
        context = LuckyDogCore.getInstance().context;
        dummyActivity = new DummyActivity(context);

        ads.add(new InterstitialAd("AdPool_Interstitial", dummyActivity, AdPlatformIds.getSecondaryId(), AdPlatformIds.backupTypes)); // 次位
        ads.add(new RewardAd("AdPool_Reward", dummyActivity, AdPlatformIds.getPrimaryId(), AdPlatformIds.primaryTypes)); // 主位

        if (CollectionUtils.isEmpty(ads)) {
            LogUtil.warn("AdPool", "newAdPool: 警告，当前没有任何可用的广告平台============================================");
            LogUtil.warn("AdPool", "newAdPool: 警告，当前没有任何可用的广告平台============================================");
            LogUtil.warn("AdPool", "newAdPool: 警告，当前没有任何可用的广告平台============================================");
            LogUtil.warn("AdPool", "newAdPool: 警告，当前没有任何可用的广告平台============================================");
        }

        final AdRequester.AdListener listener = new AdRequester.AdListener() {
            @Override
            public final void onFailed(final AdRequester request, int errorCode) {
                super.onFailed(request, errorCode);
                // A request already in its done state is not retried.
                if (request.stateMachine.getState() instanceof AdDoneState) {
                    // 已结束，不再处理
                    return;
                }
                // The task is stored in request.extra, so repeated failures of one request reuse a
                // single DelayTask object instead of creating new ones.
                DelayTask task = (DelayTask) request.extra;
                if (task == null) {
                    task = new DelayTask() {
                        @Override
                        public final void onRun() {
                            int readyCount = 0;
                            for (RewardAd ad : ads) {
                                if (ad.isAdReady()) {
                                    readyCount++;
                                }
                            }
                            // Example: with two ads and one ready, readyCount 1 is below the limit
                            // 2, so the request retries through isReady() if an activity is
                            // resumed; with both ready it stops.
                            if (readyCount < getCacheLimit()) {
                                if (activityLifeReceiver.isResumed()) {
                                    LogUtil.debug(request.tag, "onAdFailed: ", request, "广告请求失败，延迟五秒结束且当前界面处于 resume 状态，发起重试");
                                    request.isReady();
                                } else {
                                    LogUtil.debug(request.tag, "onAdFailed: ", request, "广告请求失败，延迟五秒结束但当前界面处于 pause 状态，暂停重试");
                                }
                            } else {
                                LogUtil.debug(request.tag, "onAdFailed: ", request, "广告请求失败，延迟五秒结束但是当前已经有", readyCount, "条缓存好的广告，不再处理");
                            }
                        }
                    };
                    request.extra = task;
                }
                task.start(10 * 1000);
            }
        };
        Action<AdRequester> loadCallback = new Action<AdRequester>() {
            @Override
            public final void invoke(AdRequester loaded) {
                // reset() cleared this requester's listeners, so the failure listener is attached
                // again before the refill.
                loaded.addListener(listener);
                prepareAll();
            }
        };

        for (RewardAd ad : ads) {
            ad.addListener(listener);
            // Invoked from RewardAd.reset, so every reset re-arms failure handling and refills the
            // pool.
            ad.closeCallback = loadCallback;
        }

        // 网络连接变更观察
        networkReceiver = new NetworkReceiver() {
            @Override
            public final void onNetworkChanged(Context context, boolean state) {
                super.onNetworkChanged(context, state);
                // Only a reconnection while resumed refills; losing the network does nothing.
                if (state) {
                    if (activityLifeReceiver.isResumed()) {
                        prepareAll();
                    }
                }
            }
        };
        networkReceiver.register(context);

        // 监听当前界面的 Activity 生命周期变更
        activityLifeReceiver = new ActivityLifeReceiver() {
            @Override
            public final void onActivityLifeChanged(int uniqueCode, String activity, boolean isLauncher, boolean isDist) {
                super.onActivityLifeChanged(uniqueCode, activity, isLauncher, isDist);
                // Code 1 is logged as resume and code 2 as pause; only a resume triggers a refill,
                // posted to the main thread.
                if (1 == uniqueCode) {
                    LogUtil.debug("AdPool", "resume_ActLife: ", activity);
                    CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            prepareAll();
                        }
                    });
                } else if (2 == uniqueCode) {
                    LogUtil.debug("AdPool", "pause_ActLife: ", activity);
                }
            }
        };
        activityLifeReceiver.register(context);
    }

    public final boolean hasAd() {
        return getReadyAd() != null;
    }

    public final RewardAd getReadyAd() {
        List<RewardAd> list = ads;
        // With the ad switch's filter on, filtering runs on a shallow clone, so the shared ads
        // list keeps all its requesters. The predicate tests whether the show info's option is an
        // ExpressAd, and it is built once and then cached in rewardFilter.
        if (AdConfigProvider.getInstance(context).getAdConfig().getAdSwitch().isFilterEnabled()) {
            list = (List<RewardAd>) ads.clone();
            Callback filter = rewardFilter;
            if (filter == null) {
                filter = new Callback<RewardAd, Boolean>() {
                    @Override
                    public final Boolean call(RewardAd ad) {
                        return ad.getShowInfo().opt instanceof ExpressAd;
                    }
                };
                rewardFilter = filter;
            }
            CollectionUtils.filter(list, filter);
        }

        for (RewardAd ad : list) {
            if (ad.isAdReady()) {
                return ad;
            }
        }

        // No ad is ready, so a refill starts, and a caller that gets null can ask again later.
        prepareAll();
        return null;
    }

    /**
     * Builds a log line while counting ready ads. An ad whose isShowing() is true counts if it is
     * ready. If it is not ready and was never shown, it is reset, which re-enters prepareAll
     * through closeCallback. An ad whose isShowing() is false is only logged as not loaded.
     */
    public final void prepareAll() {
        StringBuilder desc = new StringBuilder();
        int readyCount = 0;
        for (RewardAd ad : ads) {
            if (ad.isShowing()) {
                if (ad.isAdReady()) {
                    readyCount++;
                    desc.append(ad.tag).append('-').append(ad.adId).append('-').append("ready").append("    ");
                } else {
                    if (!ad.shown) {
                        ad.reset();
                        desc.append(ad.tag).append('-').append(ad.adId).append('-').append("reset").append("    ");
                    }
                }
            } else {
                desc.append(ad.tag).append('-').append(ad.adId).append('-').append("notLoaded").append("    ");
            }
        }
        LogUtil.debug("AdPool", "prepareAll: 当前广告状态:", desc);

        // Below the limit, every requester is asked again, including ones that are already ready.
        if (readyCount < getCacheLimit()) {
            LogUtil.debug("AdPool", "prepareAll: 当前已缓存的广告 = ", readyCount, " 发起新的请求");
            for (RewardAd ad : ads) {
                ad.isReady();
            }
        } else {
            LogUtil.debug("AdPool", "prepareAll: 当前已经存在 >=" + getCacheLimit() + " 条广告，不再发起新的请求");
        }
    }

    /**
     * At most 2, and fewer if the pool holds fewer requesters; with the two ads added in the
     * constructor it is 2.
     */
    public final int getCacheLimit() {
        return Math.min(CollectionUtils.size(ads), 2);
    }
}
