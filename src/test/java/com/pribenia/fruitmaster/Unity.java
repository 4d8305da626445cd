/*
 * Reads back, in order, every message the Robolectric log holds under the tag "Unity", so tests
 * can check what the app sent.
 */
package com.pribenia.fruitmaster;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the app sent to Unity's stand-in, as object.method(message) lines. */
public final class Unity {
    public static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static String last() {
        List<String> messages = messages();
        // Returns null when nothing has been sent yet.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
