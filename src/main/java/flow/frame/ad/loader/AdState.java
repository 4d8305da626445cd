/*
 * Base of every requester state, giving default behaviour for the hooks AdRequester forwards:
 * prepare and reset log and return false, and getShowInfo returns null. Load results or failures
 * that arrive outside AdLoadingState are treated as stray. A stray result is handed to its
 * matching task through onResult, and a stray failure is only logged.
 */
package flow.frame.ad.loader;

import flow.frame.ad.task.AdTask;
import flow.frame.sdk.invoker.Result;
import flow.frame.util.Logger;
import flow.frame.util.StateMachine;

/**
 * 用来描述 {@link AdRequester} 的不同状态
 *
 */
public abstract class AdState extends StateMachine.State {

    /**
     * Set by the requester's state-machine initializer when the instance is created.
     */
    AdRequester owner;


    String tag;

    boolean prepare() {
        Logger.i(tag, "prepare: ");
        return false;
    }


    boolean reset() {
        Logger.i(tag, "reset: ");
        return false;
    }

    void onLoadResult(Result result) {
        // AdLoadingState calls super first, so in that state this only logs, and the subclass then
        // does its own matching.
        if (!(this instanceof AdLoadingState)) {
            Logger.d(tag, "onAdInfoFinish: 警告，广告在异常状态时返回:", result);
            AdRequester owner = this.owner;
            Logger.i(tag, "onAdLoadedInErrState: 异常状态主动销毁广告");
            Object adObject = result.get();
            AdTask opt = owner.findOpt(adObject);
            // With no matching task, the stray object is left unhandled and only an error is
            // logged.
            if (opt != null) {
                opt.onResult(owner, adObject);
                Logger.i(tag, "onAdLoadedInErrState: 主动销毁结束");
            } else {
                Logger.e(tag, "onAdLoadedInErrState: 无找到能够处理", adObject, "的opt，销毁失败");
            }
            return;
        }
        Logger.i(tag, "onAdInfoFinish: 加载到广告item:", result);
    }

    void onLoadFail(int error) {
        if (!(this instanceof AdLoadingState)) {
            Logger.i(tag, "onAdFail: 警告，广告在异常状态时失败：", error);
            return;
        }
        Logger.i(tag, "onAdFail: 广告加载异常：", error);
    }

    @Override
    public void onEnter(Object object) {
        super.onEnter(object);
        Logger.i(tag, "onStart");
    }

    public AdShowInfo getShowInfo() {
        return null;
    }
}
