package flow.frame.util;

/**
 * A bean that prints as its JSON.
 */
public class BaseBean {
    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }
}
