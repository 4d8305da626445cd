/*
 * Static entry of the ad layer. createRequest throws until init has run, and show and click events
 * are uploaded under protocol 103 together with the product id.
 */
package flow.frame.sdk;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

import flow.frame.sdk.invoker.Request;
import flow.frame.sdk.invoker.Result;

/**
 * Entry of the ad SDK layer: makes requests and uploads show and click statistics.
 */
public final class AdSdk {
    private static final int AD_PROTOCOL = 103;
    /**
     * Set from the init params by AdSdkInitializer.init; uploads made before that send the initial
     * value.
     */
    static volatile String productId = "";
    private static volatile boolean initialized;

    public static void init() {
        initialized = true;
    }

    public static Request createRequest(Context context, AdSlot slot) {
        if (!initialized) {
            throw new IllegalStateException("AdSdk has not been initialized");
        }
        return new Request(context, slot);
    }

    public static void uploadShow(Context context, Result result) {
        // String.valueOf turns a null ad into the text "null" rather than failing.
        StatisticsManager.getInstance(context).upload(AD_PROTOCOL, productId, "show", String.valueOf(result.get()));
    }

    public static void uploadClick(Context context, Result result) {
        StatisticsManager.getInstance(context).upload(AD_PROTOCOL, productId, "click", String.valueOf(result.get()));
    }
}
