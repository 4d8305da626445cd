/*
 * Checks how LuckyDogSdk turns answers from its bound AIDL service into results. Robolectric's
 * bindService is wired to hand out a ScriptedService, and connect() binds to it; idling the main
 * looper lets the connection callback arrive. The test then switches the service's reply between a
 * thrown failure, null and malformed JSON. For each case the slot possibility and the event result
 * carry a message naming the cause. getCreditsSync throws IllegalStateException on failure and
 * returns null fields when not set up.
 */
package com.cs.bd.luckydog.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.cs.bd.luckydog.core.service.LuckyDogAidl;
import com.cs.bd.luckydog.core.service.LuckyDogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LuckyDogSdkTest {

    /** A service whose every answer is the reply, or a failure when the reply is "throw". */
    static final class ScriptedService extends LuckyDogAidl.Stub {
        /**
         * The reply drives every string method and isSetup. A null reply makes isSetup false, and
         * "throw" makes each of those calls throw.
         */
        String reply;

        private String answer() {
            if ("throw".equals(reply)) {
                throw new IllegalStateException("service failed");
            }
            return reply;
        }

        @Override public boolean isSetup() { return answer() != null; }
        @Override public boolean isReady() { return true; }
        @Override public String getCredits() { return answer(); }
        @Override public String getSlotPossibility(int scene) { return answer(); }
        @Override public String getEventResult(int index) { return answer(); }
        @Override public String getCurrency() { return answer(); }
    }

    /**
     * Reads the private mMsg by reflection. Renaming that field makes this fail at runtime with
     * NoSuchFieldException rather than at compile time.
     */
    private static String msg(SlotPossibility possibility) throws Exception {
        Field msg = SlotPossibility.class.getDeclaredField("mMsg");
        msg.setAccessible(true);
        return (String) msg.get(possibility);
    }

    @Test
    public void aidlFailuresMapToDisabledResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScriptedService service = new ScriptedService();
        // Binding to the LuckyDogService component now returns this stub as the binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LuckyDogService.class), service);
        LuckyDogSdk sdk = LuckyDogSdk.getInstance(app);
        sdk.connect();
        // connect() only asks for the bind; the connection callback runs once the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        service.reply = "throw";
        assertEquals("Something goes wrong while requiring data via AIDL", msg(sdk.getSlotPossibilitySync()));
        assertEquals("Something goes wrong while requiring data via AIDL", sdk.launchEvent(3).msg);
        // The stub's isReady returns true, yet the sdk reports false here, so the sdk's answer
        // depends on more than that one call succeeding.
        assertFalse(sdk.isReady());
        try {
            sdk.getCreditsSync();
            fail();
        } catch (IllegalStateException expected) {
        }

        // With a null reply isSetup is false, so the results report "not setup". Credits come back
        // as an object with null cash instead of throwing.
        service.reply = null;
        assertEquals("LuckyDogSdk has not been setup", msg(sdk.getSlotPossibilitySync()));
        assertEquals("LuckyDogSdk has not been setup", sdk.launchEvent(3).msg);
        assertNull(sdk.getCreditsSync().cash);
        assertNull(sdk.getCurrencySync());

        // A non-null reply makes isSetup true, so parsing is reached and fails. The event result
        // still keeps the requested index 3.
        service.reply = "{not json";
        assertEquals("Unable to retrieve instance from json", msg(sdk.getSlotPossibilitySync()));
        assertEquals("Unable to retrieve instance from json", sdk.launchEvent(3).msg);
        assertEquals(3, sdk.launchEvent(3).index);
    }
}
