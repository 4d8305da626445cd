/*
 * Checks that a queue from VolleyQueueFactory is already running and completes a real HTTP round
 * trip. A JDK HttpServer on the loopback interface answers every path with "pong", and a
 * StringRequest for /ping is added to the queue. The test then waits until the listener has stored
 * the body. While it waits it idles Robolectric's main looper, so that work posted there, such as
 * delivering the response, can run.
 */
package com.beldafen.advertisingsdk.volley;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.beldafen.advertisingsdk.AdSdk;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class VolleyQueueFactoryTest {

    @Test
    public void newQueueIsStartedAndServesARequest() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress(). A
        // backlog of 0 asks for the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "pong".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        AdSdk.init(RuntimeEnvironment.getApplication());
        RequestQueue queue = VolleyQueueFactory.newRequestQueue(RuntimeEnvironment.getApplication(), null);
        // A one-element array lets the anonymous listener hand its result to the test method,
        // because locals captured by an inner class must be effectively final.
        final String[] answer = new String[1];
        queue.add(new StringRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/ping",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        answer[0] = response;
                    }
                }, null));
        // Waits at most 200 rounds of 10 ms, about two seconds, and leaves as soon as an answer
        // arrives. On timeout the answer stays null and the assertion below fails.
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both are stopped before asserting, so a failing assertion leaves no dispatcher threads
        // or server socket running.
        queue.stop();
        server.stop(0);
        assertEquals("pong", answer[0]);
    }
}
