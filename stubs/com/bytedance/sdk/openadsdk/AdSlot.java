package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for an ad network's ad slot description (a service that can't be had here).
 */
public class AdSlot {
}
