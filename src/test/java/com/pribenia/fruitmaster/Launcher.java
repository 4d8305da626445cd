package com.pribenia.fruitmaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Starts the app under Robolectric (mvn -q test -Dlaunch) and plays Unity and the user from
 * standard input, one line at a time: a bridge call with its arguments (PlayAdsBridge 6,
 * GetCashRewardBridge, …), "click TEXT", "type TEXT", "back", "wait SECONDS" or "network off|on".
 * Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        // Robolectric notes every broadcast on stderr; the launcher's reader wants the app's lines.
        System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true) {
            @Override
            public PrintStream format(String format, Object... args) {
                return format.startsWith("Intent = ") ? this : super.format(format, args);
            }
        });
        AppHost host = new AppHost().start();
        for (String line : host.news()) {
            System.out.println(line);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                for (String out : host.command(line)) {
                    System.out.println(out);
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
        host.stop();
    }
}
