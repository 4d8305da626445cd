/*
 * Final state: on entry it reports release to every current listener, then clears them. The order
 * matters, because clearing first would leave no one to receive the release notice.
 */
package flow.frame.ad.loader;

/**
 * 状态含义：广告已释放，进入时通知回调并清空回调列表
 */
public final class AdDoneState extends AdState {

    @Override
    public final void onEnter(Object pre) {
        super.onEnter(pre);
        AdRequester owner = this.owner;
        owner.listeners.onReleased(owner);
        owner.clearListeners();
    }
}
