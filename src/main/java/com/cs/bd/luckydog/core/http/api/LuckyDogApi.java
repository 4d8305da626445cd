/*
 * Sends each rewards call as one JSON POST through post and converts the reply's data field into
 * the type the caller asks for. Each public wrapper fixes an endpoint name, a request body and a
 * target class. category builds the same kind of one-entry body. post reads the base URL on every
 * call, so the property must be set before the first request.
 */
package com.cs.bd.luckydog.core.http.api;

import android.text.TextUtils;

import com.cs.bd.luckydog.core.data.bean.Currency;
import com.cs.bd.luckydog.core.data.bean.SlotBean;
import com.cs.bd.luckydog.core.helper.config.AdConfigProvider;
import com.cs.bd.luckydog.core.helper.event.EventResult;
import com.cs.bd.luckydog.core.http.bean.CashInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Calls to the rewards server: a JSON POST to &lt;base&gt;&lt;call&gt;, answered with
 * {"code":0,"data":…} or an error code. The base URL is the system property luckydog.server.url.
 */
public final class LuckyDogApi {
    /**
     * Read afresh by every post, so changing the property affects the next call without any
     * restart.
     */
    public static final String SERVER_PROPERTY = "luckydog.server.url";
    /**
     * One Gson writes every request body and reads every reply's data; Gson instances are
     * thread-safe, so concurrent posts can share it.
     */
    private static final Gson GSON = new Gson();

    /**
     * The call name is appended to the base with no separator, so the base must carry any trailing
     * slash: ".../api/" plus "credits" gives ".../api/credits".
     */
    static <T> T post(String call, Object body, Type type) throws Exception {
        String base = System.getProperty(SERVER_PROPERTY);
        // TextUtils.isEmpty covers both null and "", so either fails here before any connection is
        // opened.
        if (TextUtils.isEmpty(base)) {
            throw new IOException("No rewards server set in " + SERVER_PROPERTY);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + call).openConnection();
        try {
            connection.setRequestMethod("POST");
            // A connect or read that exceeds 10 s throws SocketTimeoutException out of post.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Needed before getOutputStream, which refuses to give a request body stream
            // otherwise.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            // An empty map is sent as "{}"; a singleton map such as index 5 is sent as
            // {"index":5}.
            out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            out.close();
            // HttpURLConnection throws IOException from getInputStream for HTTP error statuses, so
            // such replies never reach the code check; a reply that is not a JSON object fails in
            // getAsJsonObject.
            JsonObject reply = JsonParser.parseReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
            // A reply without a "code" field fails here with a NullPointerException.
            int code = reply.get("code").getAsInt();
            if (code != 0) {
                // The message is optional in the reply; an empty string is used when it is absent.
                throw new ApiException(code, reply.has("msg") ? reply.get("msg").getAsString() : "");
            }
            // Gson returns null for a missing data element, so callers that ignore the result,
            // such as a redeem with Object.class, still succeed.
            return GSON.fromJson(reply.get("data"), type);
        } finally {
            // Runs on success and on every exception thrown above, so each call releases its
            // connection.
            connection.disconnect();
        }
    }

    /**
     * For example category(2) gives the body {"category":2}.
     */
    static Object category(int category) {
        return Collections.singletonMap("category", category);
    }

    public static CashInfo getCredits() throws Exception {
        return post("credits", Collections.emptyMap(), CashInfo.class);
    }

    public static SlotBean getSlot() throws Exception {
        return post("slot", Collections.emptyMap(), SlotBean.class);
    }

    /**
     * The index is sent as is: raffle(5) posts {"index":5} to the "event" call.
     */
    public static EventResult raffle(int index) throws Exception {
        return post("event", Collections.singletonMap("index", index), EventResult.class);
    }

    public static Currency getCurrency() throws Exception {
        return post("currency", Collections.emptyMap(), Currency.class);
    }

    public static AdConfigProvider.Settings getSettings() throws Exception {
        return post("settings", Collections.emptyMap(), AdConfigProvider.Settings.class);
    }
}
