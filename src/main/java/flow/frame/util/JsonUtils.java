/*
 * Converts between JSON and objects with one shared Gson instance, which can be reused across
 * threads.
 */
package flow.frame.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) throws JsonSyntaxException {
        return GSON.fromJson(json, type);
    }

    /**
     * Null for empty input or a parse error.
     */
    public static <T> T fromJsonOrNull(String json, Class<T> type) {
        // A null or empty string skips Gson and returns null. Only JsonSyntaxException is caught,
        // so other exceptions still propagate.
        if (json != null && !json.isEmpty()) {
            try {
                return fromJson(json, type);
            } catch (JsonSyntaxException e) {
                Logger.debug("JsonUtils", "fromJsonOrNull: ", e);
            }
        }
        return null;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
