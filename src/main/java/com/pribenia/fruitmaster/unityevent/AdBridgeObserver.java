/*
 * Implements the Unity bridge callbacks by driving the shared AdController. It shows the scene ad
 * on entering and quitting the game, shows or loads the reward video, and, after a level, shows
 * the scene ad and queues a banner refresh once the level and time thresholds are met. It also
 * toggles banner visibility. Flags on the controller such as suppressAds, pendingDismiss,
 * bannerPending and exitOnFinish are set here when an ad shows or a task is queued; this class
 * clears only suppressAds, and only after a failed video show. Failed shows are reported through
 * StatisticEvents.
 */
package com.pribenia.fruitmaster.unityevent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.pribenia.fruitmaster.UnityPlayerActivity;
import com.pribenia.fruitmaster.ads.AdController;
import com.pribenia.fruitmaster.ads.BannerAdListener;
import com.pribenia.fruitmaster.ads.BannerRefreshRunnable;
import com.pribenia.fruitmaster.ads.LoadingAdDialog;
import com.pribenia.fruitmaster.util.AppInfo;
import com.pribenia.fruitmaster.util.PrefsHelper;
import com.pribenia.fruitmaster.statistic.StatisticEvents;
import com.beldafen.advertisingsdk.AdSdk;
import com.beldafen.advertisingsdk.banner.BannerAdManager;

/**
 * 广告桥接类
 *
 */
public final class AdBridgeObserver implements UnityEventObserver {

  private Context context;
  private AdController adManager;
  private final PrefsHelper settings;
  private Handler handler = new Handler(Looper.getMainLooper());

  public AdBridgeObserver(Context context) {
    this.context = context;
    adManager = AdController.getInstance();
    settings = PrefsHelper.getInstance();
  }

  /**
   * 进入游戏
   */
  @Override
  public final void EnterGameBridge() {
    // Unlike the other callbacks, this one reads the controller from UnityPlayerActivity.instance
    // rather than the adManager field. It does nothing while that instance is null.
    if (UnityPlayerActivity.instance != null) {
      AdController adController = UnityPlayerActivity.instance.adController;
      boolean adRemoved = adController.isAdRemoved();
      if (!adRemoved && adController.sceneAd != null && adController.sceneAdShowing) {
        boolean sceneAdShow = adController.sceneAd.show();
        // 场景广告是否显示成功
        if (sceneAdShow) {
          // 是否不展示广告，避免报错
          adController.suppressAds = true;
        } else {
          StatisticEvents.uploadEvent("lqf_adshow_faild", "", "openscreen", "", "");
        }
      }
    }
  }

  /**
   * 播放视频广告回调
   *
   */
  @Override
  public final void WatchVideoBridge() {
    if (adManager != null) {
      // 奖励广告未初始化完成
      if (adManager.interstitialAd == null) {
        // Reports a false ad status and returns before the null ad could be dereferenced.
        AdController.sendAdStatus(false);
        return;
      }

      // 是否有预加载奖励广告
      if (adManager.interstitialAd.isVideoLoaded()) {
        // 设置不展示广告标志，避免游戏报错（广告展现出游戏已经处于后台状态）
        adManager.suppressAds = true;
        boolean videoShow = adManager.interstitialAd.show();
        // 是否展现成功
        if (videoShow) {
          // 标记广告展现成功
          adManager.pendingDismiss = true;
          // After a successful video show, banners are held back.
          adManager.canShowBanner = false;
        } else {
          // 广告显示失败
          adManager.suppressAds = false;
          StatisticEvents.uploadEvent("lqf_adshow_faild", "", "rewardvideo", "", "");
          AdController.sendAdStatus(false);
        }
        // 没有预加载并且网络可用
      } else if (AppInfo.isNetworkAvailable(adManager.activity)) {
        // 加载奖励广告并展示加载框
        adManager.interstitialAd.load();

        // 初始化加载框
        if (adManager.loadingDialog == null) {
          // Created lazily and kept on the controller, so later calls reuse the same dialog
          // fragment.
          adManager.loadingDialog = new LoadingAdDialog();
        }

        // 显示加载框进程
        try {
          // The isAdded and isVisible checks prevent showing the same fragment twice. Any
          // exception from showing is swallowed, and the load already started above goes on.
          if (!adManager.loadingDialog.isAdded() && !adManager.loadingDialog.isVisible()) {
            adManager.loadingDialog.show(adManager.activity.getFragmentManager(),
                "LoadingAdDialogFragment");
          }
        } catch (Exception e) {
        }
      } else {
        // 无网络情况下，广告展示失败
        AdController.sendAdStatus(false);
      }
    }
  }

  /**
   * 播放场景广告并显示Banner广告
   *
   * @param level 到达的关卡
   */
  @Override
  public final void PlayAdsBridge(int level) {
    // 如果适配器未初始化成功，跳过操作
    if (adManager == null) {
      return;
    }

    // 记录已完成的关卡数
    adManager.prefs.putInt("complete_total_level", level);

    // 移除广告或场景广告不存在时，跳过场景广告
    boolean adRemoved = adManager.isAdRemoved();
    // A level equal to sceneAdStartCount already qualifies. The scene ad is considered only while
    // sceneAdShowing is true.
    if (!adRemoved && adManager.sceneAd != null) {

      // 检测是否完成指定关卡
      if (level < adManager.sceneAdStartCount) {
        // Too few levels completed for a scene ad yet.
      } else {

        // 已经加载场景广告
        if (adManager.sceneAdShowing) {
          // 计算距离上次展示场景广告的间隔
          long currentTime = System.currentTimeMillis();
          // Example: with sceneAdInterval 30 the threshold is 30,000 ms. A last show at 100,000
          // and now at 125,000 gives a span of 25,000, so nothing is shown.
          long span = currentTime - adManager.lastSceneShowTime;
          // 间隔必须大于指定阈值
          if (span >= adManager.sceneAdInterval * 1000L) {
            // 上报展示请求
            StatisticEvents.uploadEvent("lqf_screen_plan", "", "screen", "", "");
            // 展示场景广告并记录展示时间
            boolean sceneAdShow = adManager.sceneAd.show();

            if (sceneAdShow) {
              // The show time is recorded only on success, so a failed show does not push back the
              // next attempt; that path calls showSceneAd on the controller instead.
              adManager.lastSceneShowTime = System.currentTimeMillis();
              adManager.suppressAds = true;
            } else {
              StatisticEvents.uploadEvent("lqf_adshow_faild", "", "screen", "", "");
              adManager.showSceneAd();
            }
          }
        }
      }
    }

    // 是否移除广告，Banner广告不存在，Banner广告延迟等待，跳过操作
    adRemoved = adManager.isAdRemoved();
    // Ad removal is re-read after the scene-ad step. Once bannerPending is set below, later level
    // calls return here until something resets it; nothing in this class does.
    if (adRemoved || adManager.bannerAd == null || adManager.bannerPending) {
      return;
    }

    // 当前关卡未达到设置的关卡数时不显示Banner广告
    if (level < adManager.bannerShowAfter) {
      return;
    }

    if (null == adManager.adCallback) {
      // The listener is created once and reused on every call.
      adManager.adCallback = new BannerAdListener(adManager);
    }

    adManager.bannerAd.setAdListener(adManager.adCallback);

    // 创建Banner延迟任务
    if (adManager.pendingRunnable == null) {
      adManager.pendingRunnable = new BannerRefreshRunnable(adManager);
    }
    // Removing before posting leaves at most one refresh task queued. bannerRefreshSec is in
    // seconds, so 20 gives a 20,000 ms delay.
    adManager.handler.removeCallbacks(adManager.pendingRunnable);
    adManager.handler.postDelayed(adManager.pendingRunnable, adManager.bannerRefreshSec * 1000);
    adManager.bannerPending = true;
  }

  /**
   * 设置Banner是否可见
   *
   * @param isActive true Banner可见, false Banner不可见
   */
  @Override
  public final void SetBannerActiveBridge(boolean isActive) {
    // 是否移除广告
    boolean isRemovedAd = settings.getBoolean("remove_ad");
    // Removal is read straight from the two preference flags here, not through isAdRemoved.
    boolean isRemovedMonthAd = settings.getBoolean("key_month_remove_ad");

    // 移除广告跳过此方法
    boolean isRemoved = isRemovedAd || isRemovedMonthAd;
    if (isRemoved) {
      return;
    }

    // Banner广告是否可用
    boolean isBannerEnabled = AdSdk.isBannerEnabled();
    if (!isBannerEnabled) {
      return;
    }

    // The requested visibility is stored on the manager even when the views are missing. It is
    // applied to adRootLayout only when both container and adRootLayout exist.
    BannerAdManager bam = BannerAdManager.getInstance();

    // 设置Banner是否可见
    bam.visibility = isActive ? View.VISIBLE : View.GONE;

    if (bam.container != null && bam.adRootLayout != null) {
      bam.adRootLayout.setVisibility(isActive ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * 退出游戏
   */
  @Override
  public final void QuitGameBridge() {
    // 如果适配器未初始化，关闭游戏
    if (adManager == null) {
      // With no controller the activity is finished directly. Unlike the other exit branches, no
      // quitGame message is sent.
      UnityPlayerActivity.instance.finish();
    } else {
      // 移除广告，场景广告为null
      boolean adRemoved = adManager.isAdRemoved();
      if (adRemoved || adManager.sceneAd == null) {
        adManager.activity.finish();
        UnityEventHandler.quitGame();
        // 没有展示广告，直接关闭游戏，否则展示广告
      } else if (!adManager.sceneAdShowing) {
        adManager.activity.finish();
        UnityEventHandler.quitGame();
      } else {
        StatisticEvents.uploadEvent("lqf_screen_plan", "", "openscreen", "", "");
        // 展示场景广告
        boolean sceneAdShow = adManager.sceneAd.show();
        // 是否成功展现
        if (sceneAdShow) {
          adManager.suppressAds = true;
          // On success the activity stays open and exitOnFinish is set instead. Closing is left to
          // whatever reads that flag.
          adManager.exitOnFinish = true;
        } else {
          StatisticEvents.uploadEvent("lqf_adshow_faild", "", "openscreen", "", "");
          adManager.activity.finish();
          UnityEventHandler.quitGame();
        }
      }
    }
  }
}
