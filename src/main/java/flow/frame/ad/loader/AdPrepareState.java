/*
 * Idle state. prepare starts a load by switching to AdLoadingState and returning true, but only
 * when the network is connected; otherwise it stays here and returns false.
 */
package flow.frame.ad.loader;

import flow.frame.util.Logger;
import flow.frame.util.NetworkUtils;

/**
 * 状态含义：等待准备中
 * <p>
 * 网络可用时切换到 {@link AdLoadingState}
 */
public class AdPrepareState extends AdState {

    @Override
    final boolean prepare() {
        super.prepare();
        if (NetworkUtils.isConnected(owner.getContext())) {
            switchTo(AdLoadingState.class);
            return true;
        } else {
            Logger.i(tag, "prepare: 当前网络状态不良，放弃加载");
            return false;
        }
    }
}
