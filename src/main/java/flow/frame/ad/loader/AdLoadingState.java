/*
 * Loading state of the requester. On entry it builds an SDK request, lets each configured AdTask
 * add to it, and launches it with the requester as the callback. When a result comes back, the ad
 * object is matched to the first task that recognises it. If the match is accepted, the requester
 * moves to AdShowingState with an AdShowInfo; otherwise the failure path runs, returning to
 * AdPrepareState before listeners hear the error code.
 */
package flow.frame.ad.loader;

import android.os.SystemClock;

import flow.frame.ad.Dependency;
import flow.frame.ad.task.AdTask;
import flow.frame.sdk.AdSdk;
import flow.frame.sdk.invoker.Request;
import flow.frame.sdk.invoker.Result;
import flow.frame.util.Logger;
import flow.frame.lib.AdHook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 状态含义：请求广告中
 */
public class AdLoadingState extends AdState {

    /**
     * Set just before launch. onLoadResult subtracts it from the same monotonic clock to get the
     * load time in milliseconds.
     */
    private long startTime;

    @Override
    public final void onEnter(Object pre) {
        super.onEnter(pre);
        Logger.i(tag, "onStart: 开始加载广告");
        AdSdk.init();
        Request request = AdSdk.createRequest(owner.getContext(), owner.adSlot);
        // A set, so a dependency declared by several tasks is passed to the request only once.
        Set<Dependency> dependents = new HashSet<>();
        {
            for (AdTask opt : owner.opts) {
                try {
                    Logger.i(tag, "onStart: 检查广告可用性：", opt.taskName);
                    opt.run(owner, request);
                    // Dependencies are collected only after run returns, so a task that throws
                    // contributes none and the loop goes on with the next task.
                    Collections.addAll(dependents, opt.dependencies);
                } catch (Throwable t) {
                    Logger.i(tag, "onStart: 尝试添加adOpt:", opt.taskName, "时发生异常，移除本广告类型加载:" + t);
                }
            }
        }
        request.setAdId(owner.adId);
        request.setDependencies(dependents.toArray(new Dependency[0]));
        startTime = SystemClock.elapsedRealtime();
        Logger.i(tag, "onStart: 开始请求广告");
        owner.launcher.launch(request, owner);
    }

    @Override final void onLoadResult(Result result) {
        super.onLoadResult(result);
        final Object adObject = result.get();
        final long duration = SystemClock.elapsedRealtime() - startTime;
        Logger.i(tag, "onAdInfoFinish: 加载到的广告对象=" + adObject);
        Logger.i(tag, "onAdInfoFinish: 加载耗时毫秒数：" + duration);
        // 检查运行环境中是否存在 AdHook 实现
        try {
            AdHook.getInstance();
        } catch (Throwable t) {
            Logger.e(tag, "onAdInfoFinish: 当前运行环境不存在 AdHook 实现类，使用空实现替代", t);
        }
        final AdTask opt = owner.findOpt(adObject);
        if (opt == null) {
            Logger.i(tag, "onAdInfoFinish: 加载结束时无法找到可以匹配的 opt，判定为加载失败");
            // Code -1 means no configured task recognised the loaded object.
            onLoadFail(-1);
            return;
        }
        if (!opt.accept(adObject, owner)) {
            Logger.w(tag, "onAdInfoFinish: 成功获取到匹配的 opt，但是无法使用本广告");
            // The rejected object is still handed to the matching task through onResult; then
            // failure code -2 is reported.
            opt.onResult(owner, adObject);
            onLoadFail(-2);
            return;
        }
        Logger.i(tag, "onAdInfoFinish: 匹配 opt:" + opt.taskName + ", 类路径：" + opt);
        // timestamp is the wall-clock time the result was accepted, while loadCost is the
        // elapsed-clock duration measured above.
        final AdShowInfo showInfo = new AdShowInfo(owner, adObject, opt, result, System.currentTimeMillis(), duration);
        Logger.i(tag, "onAdInfoFinish-> 加载到adObject" + adObject);
        // AdShowingState takes this AdShowInfo as its entry argument and throws if it is null.
        switchTo(AdShowingState.class, showInfo);
    }

    @Override final void onLoadFail(int error) {
        super.onLoadFail(error);
        // The state switches first, so listeners told of the failure already see the requester
        // back in AdPrepareState, where isReady can start a new load.
        switchTo(AdPrepareState.class);
        owner.dispatchFail(error);
    }
}
