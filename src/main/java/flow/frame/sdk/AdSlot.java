package flow.frame.sdk;

/**
 * What an ad request is made for; see ProductInfo.
 */
public interface AdSlot {
}
