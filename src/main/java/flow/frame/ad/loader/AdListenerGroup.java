/*
 * Fans each AdListener callback out to a list of listeners, so a requester can hold one listener
 * object and still notify many. Each override first runs the empty base method, then calls every
 * listener in the order added.
 */
package flow.frame.ad.loader;

import java.util.ArrayList;
import java.util.List;

public final class AdListenerGroup extends AdRequester.AdListener {
    /**
     * Listeners are called by iterating this ArrayList directly, so the list must not be added to
     * or cleared from inside a callback while a dispatch loop is running.
     */
    public final List<AdRequester.AdListener> listeners = new ArrayList<>();

    public final AdListenerGroup addListener(AdRequester.AdListener listener) {
        // Null listeners are dropped here, so the loops below never call a null entry. A listener
        // added twice is kept twice and is called twice per event.
        if (listener != null) listeners.add(listener);
        return this;
    }

    public final void clear() {
        listeners.clear();
    }

    @Override public final void onClosed(AdRequester requester) {
        super.onClosed(requester);
        for (AdRequester.AdListener listener : listeners) listener.onClosed(requester);
    }

    @Override public final void onFailed(AdRequester requester, int error) {
        super.onFailed(requester, error);
        for (AdRequester.AdListener listener : listeners) listener.onFailed(requester, error);
    }

    @Override public final void onDisplayed(AdRequester requester) {
        super.onDisplayed(requester);
        for (AdRequester.AdListener listener : listeners) listener.onDisplayed(requester);
    }

    @Override public final void onShowInfo(AdRequester requester, AdShowInfo showInfo) {
        super.onShowInfo(requester, showInfo);
        for (AdRequester.AdListener listener : listeners) listener.onShowInfo(requester, showInfo);
    }

    @Override public final void onClicked(AdRequester requester) {
        super.onClicked(requester);
        for (AdRequester.AdListener listener : listeners) listener.onClicked(requester);
    }

    @Override public final void onVideoFinished(AdRequester requester) {
        super.onVideoFinished(requester);
        for (AdRequester.AdListener listener : listeners) listener.onVideoFinished(requester);
    }

    /**
     * AdDoneState calls this before clearing the list, so each listener receives it once before
     * being dropped.
     */
    @Override public final void onReleased(AdRequester requester) {
        super.onReleased(requester);
        for (AdRequester.AdListener listener : listeners) listener.onReleased(requester);
    }

}
