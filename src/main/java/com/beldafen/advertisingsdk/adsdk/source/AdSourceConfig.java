package com.beldafen.advertisingsdk.adsdk.source;

/**
 * How an AdSource builds its ads: from the first ad type of a bean's set.
 */
public final class AdSourceConfig {
}
