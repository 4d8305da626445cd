package flow.frame.api;

import com.cs.bd.ad.AdNetwork;

/**
 * The link between ad tasks and a request: tasks add the ads they ask for to an Invocation, and
 * each ad reports its events to the Invocation's Listener.
 */
public final class Invoker {

    private Invoker() {
    }

    public interface Listener {
        void onLoaded(Object ad);

        void onFailed(int code);

        void onClicked(Object ad);

        void onImpression(Object ad);

        void onClosed(Object ad);

        void onRewarded(Object ad);
    }

    public interface Invocation {
        /**
         * The listener the ads added here report to.
         */
        Listener getListener();

        /**
         * Adds an ad to load when the request is invoked; its events go to the given listener.
         */
        void add(AdNetwork.Ad ad, AdNetwork.Listener listener);
    }
}
