/*
 * Mutable holder pairing an AdSlot with loading and loaded flags.
 */
package flow.frame.ad;

import com.bytedance.sdk.openadsdk.AdSlot;

public final class AdRequest {
    public AdSlot slot;
    public boolean loading, loaded;
}
