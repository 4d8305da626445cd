package flow.frame.sdk;

/**
 * The ad SDK's configuration.
 */
public enum AdConfig {
    INSTANCE
}
