package flow.frame.api;

import flow.frame.sdk.AdSlot;

/**
 * The product an ad request is made for.
 */
public interface ProductInfo extends AdSlot {
    String getCid();

    int getChannel();

    String getBuyChannel();

    long getInstallTimestamp();

    Integer getUserFrom();

    boolean isTestServer();

    int getProductId();
}
