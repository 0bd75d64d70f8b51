/*
 * Exercises HttpUtil against a local JDK HTTP server. It covers the callback order for JSON,
 * plain-text and 404 answers, cancelling calls by tag, and how HttpParamModel prints its
 * parameters. The /slow path blocks on a latch that only stopServer opens, so a request there
 * stays open until it is cancelled or the test ends.
 */
package com.gardetix.yilijia.utils;

import com.gardetix.yilijia.TestServer.Recorder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private HttpServer server;
    /**
     * Only stopServer counts this down, so /slow handlers hold their request for the whole test.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    /** Answers /json with JSON, /text with plain text, /missing with 404 and /slow once released. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) {
                try {
                    String path = exchange.getRequestURI().getPath();
                    if (path.equals("/slow")) {
                        // The handler thread waits here; if the wait is interrupted, the catch
                        // below swallows it and the exchange is still closed.
                        release.await();
                    }
                    // Every path other than /text answers the same JSON, and /missing differs only
                    // by its 404 status.
                    byte[] body = (path.equals("/text") ? "hello" : "{\"a\":1}").getBytes("UTF-8");
                    exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
                    exchange.getResponseBody().write(body);
                } catch (Exception e) {
                    // the call was cancelled
                } finally {
                    exchange.close();
                }
            }
        });
        // A cached pool lets a blocked /slow handler wait on its own thread while /json is still
        // served.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void stopServer() {
        // Releasing before stop lets any still-waiting /slow handler finish and close its
        // exchange.
        release.countDown();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private String get(String path) throws Exception {
        Recorder recorder = new Recorder();
        HttpUtil.getHttpUtil().get(RuntimeEnvironment.getApplication(), url(path), recorder);
        recorder.waitForAnswer();
        return recorder.calls.toString();
    }

    @Test
    public void getHandsTheAnswerToTheHandler() throws Exception {
        // A JSON answer gives startSuccess then onSuccess, while plain text or a 404 gives
        // startSuccess then pageChange; startSuccess comes first in each case.
        assertEquals("start success ", get("/json"));
        assertEquals("start page ", get("/text"));
        assertEquals("start page ", get("/missing"));
    }

    @Test
    public void cancelRequestsCancelsOnlyTheCallsWithThatTag() throws Exception {
        Recorder cancelled = new Recorder();
        Recorder other = new Recorder();
        HttpUtil.getHttpUtil().post(RuntimeEnvironment.getApplication(), "screen", url("/slow"), null, cancelled);
        HttpUtil.getHttpUtil().post(RuntimeEnvironment.getApplication(), "other", url("/json"), null, other);
        // This cancels only the call tagged "screen", which ends the /slow request early; the call
        // tagged "other" carries on.
        HttpUtil.getHttpUtil().cancelRequests("screen");
        cancelled.waitForAnswer();
        // A cancelled call still reaches its handler, with startSuccess followed by pageChange.
        assertEquals("start page ", cancelled.calls.toString());
        other.waitForAnswer();
        // no resultObject in the answer
        assertEquals("start page ", other.calls.toString());
    }

    @Test
    public void paramsHideTheSecretKey() {
        HttpParamModel params = new HttpParamModel();
        params.add("secretKey", "YOUR_SECRET_KEY");
        params.add("opt", null);
        // The secret key's value must not appear anywhere in the printed form.
        assertFalse(params.toString().contains("YOUR_SECRET_KEY"));
        // toString keeps insertion order, masks the value of secretKey as *** and prints a null
        // value as empty.
        assertEquals("HttpParamModel{params={secretKey=***, opt=}}", params.toString());
    }
}
