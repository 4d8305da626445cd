/*
 * Checks that AdCallback forwards events to its bound listener. Loaded and failed share one slot
 * and close is reported once per binding, while clicks pass through every time. Recorder logs each
 * event as a string, so the whole order is compared in a single assertion.
 */
package com.cs.bd.luckydog.core.ad;

import static org.junit.Assert.assertEquals;

import flow.frame.api.Invoker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AdCallbackTest {

    static final class Recorder implements Invoker.Listener {
        final List<String> events = new ArrayList<>();

        @Override public void onLoaded(Object ad) { events.add("loaded " + ad); }
        @Override public void onFailed(int code) { events.add("failed " + code); }
        @Override public void onClicked(Object ad) { events.add("clicked"); }
        @Override public void onImpression(Object ad) { events.add("impression"); }
        @Override public void onClosed(Object ad) { events.add("closed"); }
        @Override public void onRewarded(Object ad) { events.add("rewarded"); }
    }

    @Test
    public void loadOrFailAndCloseReachTheListenerOnceUntilRebound() {
        Recorder recorder = new Recorder();
        // bind returns the callback itself, so binding can be chained onto construction.
        AdCallback callback = new AdCallback("test").bind("ad", recorder);
        callback.notifyLoaded();
        // Dropped because a load was already reported for this binding; the second close below is
        // dropped the same way.
        callback.notifyFailed(3);
        callback.notifyClicked();
        callback.notifyClicked();
        callback.notifyClosed();
        callback.notifyClosed();
        assertEquals("[loaded ad, clicked, clicked, closed]", recorder.events.toString());

        // Rebinding clears what was reported, so here failed gets through and the later loaded,
        // which would log "loaded next", does not.
        callback.bind("next", recorder);
        callback.notifyFailed(3);
        callback.notifyLoaded();
        callback.notifyClosed();
        assertEquals("[loaded ad, clicked, clicked, closed, failed 3, closed]", recorder.events.toString());
    }
}
