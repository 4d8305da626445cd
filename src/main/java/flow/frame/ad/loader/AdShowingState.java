/*
 * Holds the AdShowInfo while an ad is ready. Entering requires the info as its argument. Leaving,
 * whether through reset or another switch, returns the ad object to its task through onResult and
 * drops the info.
 */
package flow.frame.ad.loader;

/**
 * 状态含义：已加载到广告，持有展示信息，退出时交由 opt 处理广告
 */
public class AdShowingState extends AdState {

    private AdShowInfo showInfo;


    @Override
    public final void onEnter(Object pre) {
        super.onEnter(pre);
        // The entry argument must be the AdShowInfo built by AdLoadingState; null fails here and
        // any other type fails the cast.
        if (pre == null) throw new IllegalStateException();
        showInfo = (AdShowInfo) pre;
        owner.listeners.onShowInfo(owner, showInfo);
    }

    @Override
    public final AdShowInfo getShowInfo() {
        return showInfo;
    }


    @Override
    final boolean reset() {
        switchTo(AdPrepareState.class);
        return true;
    }

    @Override
    public final void onExit() {
        super.onExit();
        showInfo.opt.onResult(owner, showInfo.ad);
        showInfo = null;
    }
}
