package flow.frame.sdk;

import android.content.Context;

import com.cs.bd.luckydog.core.InitParams;

/**
 * Initializes the ad SDK for a host that asks the lucky-dog SDK to help.
 */
public final class AdSdkInitializer {

    public static void warmUp() {
        AdSdk.init();
    }

    public static void init(Context context, InitParams params) {
        AdSdk.productId = String.valueOf(params.getProductId());
    }
}
