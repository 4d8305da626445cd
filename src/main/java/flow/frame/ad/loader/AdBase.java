package flow.frame.ad.loader;

import flow.frame.sdk.invoker.Result;

/**
 * What an ad request reports to. Each event carries the ad it is about.
 */
public abstract class AdBase {

    public void onLoadResult(boolean autoShow, Result result) {
    }

    public void onLoadFail(int error) {
    }

    public void onShowed(Object extra) {
    }

    public void onClosed(Object extra) {
    }

    public void onClicked(Object extra) {
    }

    public void onVideoFinished(Object extra) {
    }
}
