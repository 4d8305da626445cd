/*
 * Immutable record of one loaded ad. AdLoadingState builds it and AdShowingState holds it, and
 * show uploads the display event for its SDK result.
 */
package flow.frame.ad.loader;

import flow.frame.ad.task.AdTask;
import flow.frame.sdk.AdSdk;
import flow.frame.sdk.invoker.Result;
import flow.frame.util.Logger;

public final class AdShowInfo {

    /**
     * Always null, since the only constructor sets it that way.
     */
    public final AdShowInfo next;

    /**
     * 所属的广告加载器
     */
    public final AdRequester owner;

    /**
     * 展示的广告
     */
    public final Object ad;

    public final AdTask opt;

    /** sdk的加载结果 */
    public final Result result;

    /**
     * Wall-clock milliseconds at acceptance. loadCost is the elapsed-clock duration of the
     * request, in milliseconds.
     */
    public final long timestamp;

    public final long loadCost;


    public AdShowInfo(AdRequester owner, Object ad, AdTask opt, Result result, long timestamp, long loadCost) {
        this.owner = owner;
        this.ad = ad;
        this.opt = opt;
        this.result = result;
        this.timestamp = timestamp;
        this.loadCost = loadCost;
        this.next = null;
    }

    public final void show() {
        // Errors from init or the upload are logged and swallowed, so callers cannot tell whether
        // the report went out.
        try {
            AdSdk.init();
            AdSdk.uploadShow(owner.getContext(), result);
            Logger.i(owner.tag, "uploadAdShow: 上传广告展示结束");
        } catch (Throwable t) {
            Logger.i(owner.tag, "uploadAdShow: 上传广告展示发生异常", t);
        }
    }
}
