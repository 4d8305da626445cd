package com.beldafen.advertisingsdk;

/**
 * An ad's timing from the config: refresh interval and ad interval in seconds, and the levels to
 * finish before it shows.
 */
public final class AdConfig {
    public final int refreshInterval;
    public final int showAfterLevel;
    public final int adInterval;

    private AdConfig(Builder builder) {
        this.refreshInterval = builder.refreshSplit;
        this.showAfterLevel = builder.finishShow;
        this.adInterval = builder.adInterval;
    }

    public static final class Builder {
        public int refreshSplit;
        public int finishShow;
        public int adInterval;

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
