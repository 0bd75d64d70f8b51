/*
 * Shared helpers for the Robolectric tests. start() brings up PhoneInterfaceServer once per JVM on
 * the port of Config.URL.START_SERVER. waitFor pumps the main looper until a condition holds, and
 * Recorder notes the order in which HttpUtil callbacks reach a handler; its waitForAnswer uses
 * waitFor and returns once any callback has been recorded.
 */
package com.gardetix.yilijia;

import com.gardetix.yilijia.app.Config;
import com.gardetix.yilijia.stubs.PhoneInterfaceServer;
import com.gardetix.yilijia.ui.base.HttpResponseHandler;

import org.json.JSONObject;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server replacement once at Config.URL.START_SERVER, and waits for and records answers. */
public class TestServer {
    public static final File IMAGES = new File("target/server-images");
    /**
     * Only read and set inside the synchronized start(), so repeated or concurrent callers start
     * the server once.
     */
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (!started) {
            // The port comes from the configured start URL, so the app's own requests reach this
            // server.
            PhoneInterfaceServer.start(new URL(Config.URL.START_SERVER).getPort(), "YOUR_SECRET_KEY", "2.0", 0,
                    "http://127.0.0.1/yilijia.apk", "有新版本", IMAGES);
            started = true;
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails the test once ten seconds pass. The condition is checked before the deadline,
            // so a condition that is already true returns at once.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            // Sleeping lets network threads make progress in real time, and idling the looper for
            // the same 20 ms delivers the callbacks they posted.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Records what an HttpUtil call told its handler. */
    public static class Recorder extends HttpResponseHandler {
        /**
         * Each callback appends its word and a space, so a 404 answer reads "start page ".
         */
        public final StringBuilder calls = new StringBuilder();

        public void onSuccess(JSONObject model, String result) {
            calls.append("success ");
        }

        public void startSuccess() {
            calls.append("start ");
        }

        public void pageChange() {
            calls.append("page ");
        }

        public void waitForAnswer() throws Exception {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Any recorded callback ends the wait.
                    return calls.length() > 0;
                }
            });
        }
    }
}
