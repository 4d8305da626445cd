package flow.frame.sdk.invoker;

/**
 * A loaded ad as the SDK returns it.
 */
public final class Result {
    private final Object ad;

    public Result(Object ad) {
        this.ad = ad;
    }

    public Object get() {
        return ad;
    }

    @Override
    public String toString() {
        return String.valueOf(ad);
    }
}
