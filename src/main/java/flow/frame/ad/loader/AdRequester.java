/*
 * Drives one ad slot through a state machine of AdState objects, starting in AdPrepareState.
 * Callers register listeners, call isReady to start a load and later call reset. The SDK reports
 * back through the AdBase callbacks overridden here: load results and failures go to the current
 * state, while shown, closed, clicked and video-finished events go to the listener group. The
 * AdTask list is shared by every state: tasks add to the request, match the loaded object, and get
 * the object back through onResult.
 */
package flow.frame.ad.loader;

import android.content.Context;

import flow.frame.ad.task.AdTask;
import flow.frame.sdk.AdSdk;
import flow.frame.sdk.AdSlot;
import flow.frame.sdk.invoker.Request;
import flow.frame.sdk.invoker.Result;
import flow.frame.util.CollectionUtils;
import flow.frame.util.Logger;
import flow.frame.util.StateMachine;
import flow.frame.util.callback.Initializer;
import flow.frame.lib.AdHook;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告加载器
 *
 * */
@SuppressWarnings("unused")
public class AdRequester extends AdBase {

    public final int adId;

    /**
     * Built from name, adId and hashCode, and used as the prefix of every state's log tag.
     */
    public final String tag;

    protected final Context context;

    protected final AdSlot adSlot;
    /**
     * Copied from the constructor arguments. Order matters, because findOpt returns the first task
     * that matches.
     */
    protected final List<AdTask> opts;
    /**
     * Package-private and non-final. The default invokes the request with this requester as its
     * callback.
     */
    AdLauncher launcher = defaultLauncher;
    private Integer failCode;

    /**
     * All listener notifications go through this group, and AdDoneState clears it after the
     * release notice.
     */
    public final AdListenerGroup listeners = new AdListenerGroup();

    /**
     * Its current state decides what prepare, reset and the load callbacks do.
     */
    public final StateMachine<AdState> stateMachine;
    /**
     * 用来存储额外的扩展数据
     */
    public Object extra;

    public final Context getContext() {
        return context;
    }

    @Override
    public String toString() {
        return "{\"mAdId\":" + adId + ",\"mTag\":\"" + tag + "\",\"mState\":" + stateMachine.current().tag + "}";
    }

    public AdRequester(String name, Context context, AdSlot adSlot, int adId, AdTask... opts) {
        // Appending hashCode keeps the tags of requesters with the same name and adId apart, as
        // long as their hash codes differ.
        this.tag = name + "_adId" + adId + "_" + hashCode();
        this.context = context;
        this.adId = adId;
        this.adSlot = adSlot;
        int size = CollectionUtils.size(opts);
        // An empty task list is rejected, since findOpt could then never match a loaded ad.
        if (size == 0) throw new IllegalArgumentException();
        // 检查运行环境中是否存在 AdHook 实现
        try {
            // This is only a probe: the instance is discarded, and a failure is logged rather than
            // rethrown.
            AdHook.getInstance();
        } catch (Throwable t) {
            Logger.e(tag, "onAdInfoFinish: 当前运行环境不存在 AdHook 实现类，使用空实现替代", t);
        }
        this.opts = new ArrayList<>(size) ;
        for (int i = 0 ;i<size;i++) {
            this.opts.add(opts[i]);
        }
        Logger.i(tag, "AdRequester: 创建对象，使用 adId = " + adId);

        // Runs once for each new state instance, giving it this requester as owner and a tag such
        // as name_adId5_123_AdLoadingState.
        stateMachine = new StateMachine<>(new Initializer<AdState>() {
            @Override
            public void init(AdState object) {
                object.owner = AdRequester.this;
                object.tag = object.owner.tag + "_" + object.getClass().getSimpleName();
                Logger.i(object.tag, "AdState: 创建实例");
            }
        });
        // Starts idle; nothing loads until isReady is called.
        stateMachine.setState(AdPrepareState.class);
        // Tasks are told of the requester only after the state machine exists, so onBegin can
        // already query its state.
        for (AdTask opt : this.opts) {
            opt.onBegin(this);
        }
    }

    /**
     * 按照广告配置顺序，查找可播放的第一个广告
     */
    final AdTask findOpt(Object adObject) {
        for (AdTask opt : opts) {
            boolean available;
            // A task whose canRun throws is treated as not matching. When no task matches, the
            // method returns null, which callers treat as a load failure or as an object that
            // cannot be disposed of.
            try {
                available = opt.canRun(adObject);
            } catch (Throwable t) {
                Logger.i(tag, "findOpt: 检查可用的 opt 时发生异常，检查项为：" + opt, t);
                continue;
            }
            if (available) return opt;
        }
        return null;
    }

    public final AdShowInfo getShowInfo() {
        // Only AdShowingState returns non-null; every other state inherits the base null.
        return stateMachine.current().getShowInfo();
    }

    public final boolean isShowing() {
        return stateMachine.current() instanceof AdShowingState;
    }

    @Override
    public final void onLoadResult(boolean autoShow, Result result) {
        super.onLoadResult(autoShow, result);
        // Only AdLoadingState acts on the result. In any other state, the base AdState hands the
        // stray object back to its task.
        stateMachine.current().onLoadResult(result);
    }

    @Override
    public final void onLoadFail(int error) {
        super.onLoadFail(error);
        failCode = error;
        stateMachine.current().onLoadFail(error);
    }

    /**
     * 交由当前状态准备广告，返回是否开始处理
     */
    public final boolean isReady() {
        // In AdPrepareState this starts a load when the device is online; the other states shown
        // return false through the base method.
        return stateMachine.current().prepare();
    }

    /**
     * 重置广告流程，销毁任何已加载的广告模型，可以使广告重新加载
     */
    public boolean reset() {
        // Only AdShowingState handles this, by switching to AdPrepareState. Leaving the showing
        // state runs its onExit, which returns the ad to its task.
        return stateMachine.current().reset();
    }

    public final void clearListeners() {
        Logger.i(tag, "clear 清空回调");
        listeners.clear();
    }

    /**
     * 添加广告回调
     *
     * @param listener 广告回调
     */
    public final AdRequester addListener(AdListener listener) {
        listeners.addListener(listener);
        return this;
    }

    public final void dispatchFail(int error) {
        // AdLoadingState calls this after it has already switched back to AdPrepareState.
        listeners.onFailed(this, error);
    }

    @Override
    public final void onShowed(Object extra) {
        super.onShowed(extra);
        Logger.i(tag, "onAdShowed: ");
        listeners.onDisplayed(this);
    }

    @Override
    public void onClosed(Object extra) {
        super.onClosed(extra);
        Logger.i(tag, "onAdClosed: ");
        listeners.onClosed(this);
    }

    @Override
    public final void onClicked(Object extra) {
        super.onClicked(extra);
        Logger.i(tag, "onAdClicked: ");
        // The click upload needs the SDK result held by the showing state. Outside that state the
        // upload is skipped, but listeners are still told of the click.
        AdShowInfo showInfo = getShowInfo();
        if (showInfo != null) {
            Logger.d(tag, "uploadAdClicked: 调用上传广告点击统计");
            try {
                AdSdk.init();
                // Upload failures are logged and swallowed, so the listener callback below still
                // runs.
                AdSdk.uploadClick(showInfo.owner.context, showInfo.result);
                Logger.i(showInfo.owner.tag, "uploadAdClicked: 上传广告点击结束");
            } catch (Throwable t) {
                Logger.i(showInfo.owner.tag, "onAdClicked: 上传广告点击发生异常", t);
            }
        } else {
            Logger.d(tag, "uploadAdClicked: 调用上传广告点击统计，但是广告还未加载好");
        }
        listeners.onClicked(this);
    }

    @Override
    public final void onVideoFinished(Object extra) {
        super.onVideoFinished(extra);
        Logger.i(tag, "onVideoPlayFinish: ");
        listeners.onVideoFinished(this);
    }

    /**
     * 手动上传广告展示成功统计
     */
    public final boolean reportShow() {
        // The return value says whether an ad was showing, not whether the upload succeeded,
        // because AdShowInfo.show swallows its own errors.
        AdShowInfo showInfo = getShowInfo();
        if (showInfo != null) {
            Logger.d(tag, "uploadAdShow: 调用上传广告展示统计");
            showInfo.show();
        } else {
            Logger.d(tag, "uploadAdShow: 调用上传广告展示统计，但是广告还未加载好");
        }
        return showInfo != null;
    }

    /**
     * Shared by all requesters; it holds no state of its own.
     */
    private final static AdLauncher defaultLauncher = new AdLauncher() {

        @Override
        public final void launch(Request request, AdRequester requester) {
            request.invoke(requester);
        }
    };

    /**
     * The replaceable launch step, stored in the launcher field.
     */
    public interface AdLauncher {

        void launch(Request request, AdRequester requester);
    }
    /**
     * Adapter whose methods are all empty, so subclasses override only the events they need.
     */
    public abstract static class AdListener {

        public void onFailed(AdRequester requester, int error) {

        }

        public void onDisplayed(AdRequester requester) {

        }

        public void onClosed(AdRequester requester) {

        }

        public void onShowInfo(AdRequester requester, AdShowInfo showInfo) {

        }

        public void onClicked(AdRequester requester) {

        }

        public void onVideoFinished(AdRequester requester) {

        }

        public void onReleased(AdRequester requester) {

        }
    }
}
