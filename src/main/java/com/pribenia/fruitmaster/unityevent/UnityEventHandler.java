/*
 * Acts as the central entry point for calls from the Unity side. Bridge callbacks are posted to a
 * main-thread Handler and passed on to every observer in a key-to-observer map. The query methods
 * answer on the calling thread from ad SDK state, preferences, buy-channel data and
 * LuckyDogManager. The static methods send messages the other way through
 * UnityPlayer.UnitySendMessage to the PlatformToUnity object. A bridge call made while no
 * observers are registered does nothing.
 */
package com.pribenia.fruitmaster.unityevent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.http.util.CommonInfo;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.a.c.BuyChannelBean;
import com.pribenia.fruitmaster.GameApplication;
import com.pribenia.fruitmaster.UnityPlayerActivity;
import com.pribenia.fruitmaster.util.AppInfo;
import com.pribenia.fruitmaster.util.PrefsHelper;
import com.pribenia.fruitmaster.luckydog.LuckyDogManager;
import com.pribenia.fruitmaster.statistic.StatisticEvents;
import com.beldafen.advertisingsdk.interstitial.AdvertisingManager;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一管理 U3d 调用本地 Java 接口的全局类
 *
 */
public class UnityEventHandler implements UnityBridge {
  public static final String TAG = "UnityEventHandler";
  private static UnityEventHandler sInstance;
  /**
   * Created lazily on the first register. Registering under an existing key replaces that
   * observer, and dispatch follows HashMap order, not registration order.
   */
  private HashMap<String, UnityEventObserver> mObservers;
  private Handler mHandler = new Handler(Looper.getMainLooper());
  public Context mContext = GameApplication.getAppContext();

  public static UnityEventHandler getInstance() {
    // Same single-creation pattern as the scheduler; every caller shares one instance.
    synchronized (UnityEventHandler.class) {
      if (sInstance == null) {
        synchronized (UnityEventHandler.class) {
          sInstance = new UnityEventHandler();
        }
      }
    }

    return sInstance;
  }

  public void registerObserver(String key, UnityEventObserver observer) {
    // A null observer, or a null or empty key, is ignored without any signal.
    if (observer == null || TextUtils.isEmpty(key)) {
      return;
    }

    if (mObservers == null) {
      mObservers = new HashMap<String, UnityEventObserver>();
    }

    try {
      mObservers.put(key, observer);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public boolean unRegisterObserver(String key) {
    if (TextUtils.isEmpty(key) || mObservers == null) {
      return false;
    }
    // Returns true only when an observer was registered under the key.
    return mObservers.remove(key) != null;
  }

  public void clearAllObserver() {
    if (mObservers != null) {
      mObservers.clear();
    }
  }

  // ------------------------Java 调用 Unity---------------------------------

  /**
   * Java 调用 unity, 发送消息. 使用 "PlatformToUnity" 作为唯一接口名
   */
  public static void sendResponseToUnity(String message) {
    // Every Java-to-Unity message goes to the object name PlatformToUnity. The second argument
    // picks the method and the third is a single string payload.
    UnityPlayer.UnitySendMessage("PlatformToUnity", "Response", message);
  }

  /**
   * Java 调用 unity, 是否使用本地时间
   */
  public static void setUseLocalTime() {
    // Takes no parameter and always sends "0".
    UnityPlayer.UnitySendMessage("PlatformToUnity", "SetUseNetWorkTime", "0");
  }

  /**
   * Java 调用 unity, 是否使用官服
   */
  public static void setOfficialServer() {
    UnityPlayer.UnitySendMessage("PlatformToUnity", "UseOfficialServer", "0");
  }

  /**
   * Java 调用 unity, 是否打印日志
   */
  public static void openUnityLog(boolean isOpen) {
    // Booleans travel as the strings "1" and "0".
    UnityPlayer.UnitySendMessage("PlatformToUnity", "UnityLog", isOpen ? "1" : "0");
  }

  /**
   * Java 调用 unity, 是否显示隐私弹窗
   */
  public static void showPrivateDialog(boolean isShow) {
    UnityPlayer.UnitySendMessage("PlatformToUnity", "ShowPrivateDialog", isShow?"1":"0");
  }

  /**
   * Java 调用 unity, 退出游戏
   */
  public static void quitGame() {
    UnityPlayer.UnitySendMessage("PlatformToUnity", "QuitGame", "quit");
  }

  // --------------------Java 调用 Unity 结束------------------------------

  // ---------------------接口回调------------------------------

  @Override
  public void EnterGameBridge() {
    // Posting moves observer work onto the main Looper whatever thread the call arrives on. The
    // map is read when the task runs, so an observer registered after the call but before the task
    // runs still receives it.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if ((mObservers != null) && (!mObservers.isEmpty
            ())) {
          Iterator<UnityEventObserver> iterator = mObservers.values().iterator();
          while (iterator.hasNext()) {
            UnityEventObserver observer = iterator.next();
            observer.EnterGameBridge();
          }
        }
      }
    });
  }

  @Override
  public void WatchVideoBridge() {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if ((mObservers != null) && (!mObservers.isEmpty
            ())) {
          Iterator<UnityEventObserver> iterator = mObservers.values().iterator();
          while (iterator.hasNext()) {
            UnityEventObserver observer = iterator.next();
            observer.WatchVideoBridge();
          }
        }
      }
    });
  }

  /**
   * 视频广告是否已经准备好了
   *
   * @return true 已经准备好了， false 没准备好
   */
  public boolean IsVideoHasLoadBridge() {
    AdvertisingManager mAm = AdvertisingManager.getInstance();
    if (mAm == null) {
      // If the manager is not set up yet, it is initialised with the current activity instance
      // first. This runs on the caller's thread, unlike the posted bridge calls.
      AdvertisingManager.init(UnityPlayerActivity.instance);
      mAm = AdvertisingManager.getInstance();
    }

    return mAm.isVideoLoaded();
  }

  @Override
  public void PlayAdsBridge(final int level) {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if ((mObservers != null) && (!mObservers.isEmpty
            ())) {
          Iterator<UnityEventObserver> iterator = mObservers.values().iterator();
          while (iterator.hasNext()) {
            UnityEventObserver observer = iterator.next();
            observer.PlayAdsBridge(level);
          }
        }
      }
    });
  }

  @Override
  public void SetBannerActiveBridge(final boolean active) {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if ((mObservers != null) && (!mObservers.isEmpty
            ())) {
          Iterator<UnityEventObserver> iterator = mObservers.values().iterator();
          while (iterator.hasNext()) {
            UnityEventObserver observer = iterator.next();
            observer.SetBannerActiveBridge(active);
          }
        }
      }
    });
  }

  @Override
  public void QuitGameBridge() {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if ((mObservers != null) && (!mObservers.isEmpty
            ())) {
          Iterator<UnityEventObserver> iterator = mObservers.values().iterator();
          while (iterator.hasNext()) {
            UnityEventObserver observer = iterator.next();
            observer.QuitGameBridge();
          }
        }
      }
    });
  }

  /**
   * 是否显示幸运狗入口
   *
   * @return true 显示入口, false 不显示入口
   */
  public boolean GetLuckyDogSwitchBridge() {
    // The stored switch wins: 1 shows the entry and 0 hides it. Any other value, including the
    // default -1 when nothing is stored, falls through to the buy-channel check.
    int localSwitch = PrefsHelper.getInstance().getInt("key_luck_dog_switch", -1);

    // 本地开关优先
    if (localSwitch == 1) {
      return true;
    }

    if (localSwitch == 0) {
      return false;
    }

    // 未配置本地开关时，按买量渠道判断
    BuyChannelBean buyChannelBean = BuyChannelApi
        .getBuyChannelBean(mContext);
    // Returns true only when field c equals "userbuy" or "apkbuy".
    return buyChannelBean.c.equals("userbuy") || buyChannelBean.c.equals("apkbuy");
  }

  /**
   * 幸运狗入口是否准备好了
   *
   * @return true 已经准备好了，false 没准备好
   */
  public boolean IsLuckyDogReadyBridge() {
    return LuckyDogManager.isReady(mContext);
  }

  /**
   * 打开幸运狗详情页面
   */
  public void ShowLuckyDogDetailBridge() {
    LuckyDogManager.openLuckyDogPage(mContext);
  }

  /**
   * 打开幸运狗兑现页面
   */
  public void ShowLuckyDogCashOutBridge() {
    LuckyDogManager.openRewardPage(mContext);
  }

  /**
   * 幸运狗插屏是否可以使用
   *
   * @return 幸运狗插屏是否可以使用
   */
  public boolean IsLuckyDogSlotReadyBridge() {
    return LuckyDogManager.isSlotReady(mContext);
  }

  /**
   * 是否显示幸运狗插屏
   *
   * @return 是否显示幸运狗插屏
   */
  public boolean ShowLuckyDogSlotBridge() {
    // The event is reported before the raffle attempt, so it is counted whether or not tryRaffle
    // succeeds.
    LuckyDogManager.reportEvent();
    return LuckyDogManager.tryRaffle(mContext);
  }

  /**
   * 获取显示在界面上的金额格式化字符串
   *
   * @return 金额格式化字符串
   */
  public String GetCreditsCashBridge() {
    return LuckyDogManager.getCashText();
  }

  /**
   * 获取货币汇率
   *
   * @return 货币汇率
   */
  public String GetCurrencyRate() {
    // Returns an empty string when no rate has been stored.
    return PrefsHelper.getInstance().getString("sp_key_lucky_dog_rate", "");
  }

  /**
   * 获取现金奖励
   */
  public void GetCashRewardBridge() {
    LuckyDogManager.raffleNext();
  }

  /**
   * 获取幸运狗兑奖索引
   *
   * @return 幸运狗兑奖索引
   */
  public int GetFaildIndex() {
    // Adds one to the manager's next raffle index, so an index of 0 is returned as 1.
    return LuckyDogManager.nextRaffleIndex() + 1;
  }

  /**
   * 显示toast 提示
   *
   * @param message 字符串
   */
  public void ShowToastBridge(final String message) {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        // A Toast needs a Looper thread, so this is posted to the main handler and uses the
        // application context.
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
      }
    });
  }


  /**
   * 是否是新用户
   *
   * @return true 新用户, false 老用户
   */
  public boolean IsFirstInstallBridge() {
    return AppInfo.isFirstInstall();
  }

  /**
   * 获取版本号
   *
   * @return 版本号
   */
  public int GetVersionCodeBridge() {
    return AppInfo.getVersionCode(mContext);
  }

  /**
   * 获取版本名称
   *
   * @return 版本名称
   */
  public String GetVersionNameBridge() {
    return CommonInfo.getVersionName(mContext);
  }

  /**
   * 上传 103 统计
   *
   * @param eventId    事件 id
   * @param usingTime  时间
   * @param classType  分类
   * @param classXFG   具体信息
   * @param classParam 额外参数
   */
  public void Upload103Bridge(final String eventId,
                              final String usingTime,
                              final String classType,
                              final String classXFG,
                              final String classParam) {

    // The upload is posted rather than run inline, so it happens after this method returns, in
    // order with the other posted calls.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        StatisticEvents.uploadEvent(eventId,
            usingTime,
            classType,
            classXFG,
            classParam);
      }
    });
  }


  /**
   * 获取设备信息
   *
   * @return 设备信息，由如下各参数拼接的 Json 字符串
   * <p><code>Json Key :"app_version_number" value: 版本号</code></p>
   * <p><code>Json Key :"channel" value: 渠道</code></p>
   * <p><code>Json Key :"country" value: 所在国家</code></p>
   * <p><code>Json Key :"did" value: 设备 id</code></p>
   * <p><code>Json Key :"lang" value: 本地语言</code></p>
   * <p><code>Json Key :"net_type" value: 网络类型</code></p>
   * <p><code>Json Key :"phone_model" value: 机型</code></p>
   * <p><code>Json Key :"system_version_name" value: 系统版本</code></p>
   * <p><code>Json Key :"user_type" value: 用户类型</code></p>
   */
  public String GetDevicesInfoBridge() {
    Context context = mContext;
    BuyChannelBean buyChannelBean = BuyChannelApi.getBuyChannelBean(context);
    JSONObject deviceInfo = new JSONObject();

    try {
      deviceInfo.put("app_version_number", CommonInfo.getVersionNumber(context));
      deviceInfo.put("channel", CommonInfo.getChannel(context));
      deviceInfo.put("country", CommonInfo.getCountry(context));
      deviceInfo.put("did", CommonInfo.getDeviceId(context));
      deviceInfo.put("lang", CommonInfo.getLanguage(context));
      deviceInfo.put("net_type", CommonInfo.getNetType(context));
      deviceInfo.put("phone_model", CommonInfo.getPhoneModel());
      deviceInfo.put("system_version_name", CommonInfo.getSystemVersionName());
      // user_type takes field d of the buy-channel bean.
      deviceInfo.put("user_type", buyChannelBean.d);
    } catch (JSONException e) {
    }

    // A JSONException from any put is swallowed, so the returned string holds only the keys added
    // before the failure.
    return deviceInfo.toString();
  }

}
