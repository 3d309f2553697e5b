/*
 * Tests ConfigManager.getData against a real HTTP server that each test starts on a loopback port
 * picked by the system. The server records every request as a Seen in a queue and answers with a
 * fixed JSON array using the current status field, so a test can change the status before calling.
 * Result collects the callbacks, and its await method pumps the main looper until onComplete,
 * where the tests expect results on the main thread. The base-URL setting is pointed at the server
 * through ConfigPreferences. The tests then check alias resolution, form and multipart bodies,
 * HTTP errors, unreachable hosts and retrying an offline request.
 */
package com.config.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.helper.callback.NetworkListener;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    /** A request as the in-test server saw it. */
    static class Seen {
        /**
         * Filled by the server handler from one exchange; body holds the raw request bytes as
         * text.
         */
        String method, path, contentType, body;
    }

    /** What one getData call reported. */
    static class Result implements ConfigManager.OnNetworkCall {
        /**
         * Released once per onComplete, so await consumes one completion at a time; a retry's
         * later completion releases it again.
         */
        final Semaphore completions = new Semaphore(0);
        boolean success;
        String response;
        /**
         * The thread that ran onComplete, compared with the main looper's thread.
         */
        Thread thread;
        int errorCode;
        NetworkListener.Retry retry;

        @Override
        public void onComplete(boolean success, String response) {
            this.success = success;
            this.response = response;
            this.thread = Thread.currentThread();
            completions.release();
        }

        @Override
        public void onError(int code, Throwable e) {
            // Only the code is kept; the throwable is dropped.
            errorCode = code;
        }

        @Override
        public void onRetry(NetworkListener.Retry retry, Throwable e) {
            this.retry = retry;
        }

        /** Runs the main looper (where results arrive) until the next onComplete. */
        Result await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 10_000;
            // Waits on the semaphore in 10 ms steps and idles the main looper in between, because
            // results are posted there. Fails after 10 seconds.
            while (!completions.tryAcquire(10, TimeUnit.MILLISECONDS)) {
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue("timed out", System.currentTimeMillis() < deadline);
            }
            // One more idle so that work posted right after onComplete has run before the
            // assertions.
            shadowOf(Looper.getMainLooper()).idle();
            return this;
        }
    }

    /**
     * Written on the server's thread and read by the test with poll, hence a blocking, thread-safe
     * queue.
     */
    private final BlockingQueue<Seen> requests = new LinkedBlockingQueue<>();
    private Application app;
    private HttpServer server;
    /**
     * Read by the handler on every response, so a test can set it before its call, as the HTTP
     * error test does with 500.
     */
    private int status = 200;
    private String base;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Seen seen = new Seen();
            seen.method = exchange.getRequestMethod();
            seen.path = exchange.getRequestURI().getPath();
            seen.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            seen.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            requests.add(seen);
            byte[] answer = "[{\"id\":5,\"title\":\"Noun\"}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The trailing slash lets alias and endpoint be appended as path segments, for example
        // base + "translater_host/get-content-by-id".
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Writes the setting first. The alias test shows that a manager obtained earlier also sees the
     * new setting.
     */
    private ConfigManager managerOnTestServer() {
        ConfigPreferences.setString(app, ConfigPreferences.HOST_BASE_URL, base);
        return ConfigManager.getInstance(app);
    }

    /**
     * Splits a url-encoded body on "&" and then on the first "=", decoding both sides. Every pair
     * must contain "=". For example "id=12&id_array=..." gives a map with keys id and id_array.
     */
    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    @Test
    public void requestGoesAsFormPostToTheAliasEndpointAndBodyComesBackOnMainThread() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("id", "12");
        params.put("id_array", "[1, 2]");

        Result result = new Result();
        // Call type 0 with alias translater_host. The expected path
        // /translater_host/get-content-by-id shows the alias resolving under the base-URL setting.
        managerOnTestServer().getData(0, "translater_host", "get-content-by-id", params, result);
        result.await();

        assertTrue(result.success);
        assertEquals("[{\"id\":5,\"title\":\"Noun\"}]", result.response);
        // The same thread object proves the result was posted to the main looper.
        assertSame(Looper.getMainLooper().getThread(), result.thread);
        Seen seen = requests.poll(5, TimeUnit.SECONDS);
        assertEquals("POST", seen.method);
        assertEquals("/translater_host/get-content-by-id", seen.path);
        assertTrue(seen.contentType.startsWith("application/x-www-form-urlencoded"));
        // Comparing decoded maps ignores field order.
        assertEquals(params, form(seen.body));
    }

    @Test
    public void aliasesResolveToDefaultsOrUnderTheBaseUrlSetting() throws Exception {
        ConfigManager manager = ConfigManager.getInstance(app);
        assertEquals("https://content.examhub.example/v3/android/hindi/", manager.getHostAlias().get("translater_host"));
        Result unknown = new Result();
        // Without the setting, category_host has no address, and the call is expected to report
        // failure.
        manager.getData(0, "category_host", "get-home-data", new HashMap<>(), unknown);
        assertFalse(unknown.await().success);

        managerOnTestServer();
        assertEquals(base + "host_word_translate/", manager.getHostAlias().get("host_word_translate"));
        // An alias taken from data: a URL stands for itself, any other name goes under the setting.
        Result direct = new Result();
        // A full URL passed as the alias is used as the host, and null params are accepted.
        manager.getData(0, base + "direct", "get-home-data", null, direct);
        assertTrue(direct.await().success);
        assertEquals("/direct/get-home-data", requests.poll(5, TimeUnit.SECONDS).path);
        Result fromData = new Result();
        manager.getData(0, "category_host", "get-home-data", new HashMap<>(), fromData);
        assertTrue(fromData.await().success);
        assertEquals("/category_host/get-home-data", requests.poll(5, TimeUnit.SECONDS).path);
    }

    @Test
    public void multipartCallSendsParamsTextAndFileParts() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("name", "temporary_file.jpg");
        // The assertions find this text under the part name description, which the caller never
        // supplies, so getData names the part.
        RequestBody text = RequestBody.create("upload_test", MediaType.get("text/plain"));
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", "temporary_file.jpg",
                RequestBody.create(new byte[]{(byte) 0xFF, (byte) 0xD8, 'J', 'P'}, MediaType.get("image/*")));

        Result result = new Result();
        // Call type 3 with params, a text body and a file part; the other tests use 0.
        managerOnTestServer().getData(3, "gk_main_host", "save-image-return-path", params, text, image, result);
        assertTrue(result.await().success);

        Seen seen = requests.poll(5, TimeUnit.SECONDS);
        assertEquals("/gk_main_host/save-image-return-path", seen.path);
        assertTrue(seen.contentType.startsWith("multipart/form-data"));
        // Matching the quoted name followed by CRLF pins a field named exactly name, not one that
        // merely contains it.
        assertTrue(seen.body.contains("name=\"name\"\r\n") && seen.body.contains("temporary_file.jpg"));
        assertTrue(seen.body.contains("name=\"description\""));
        assertTrue(seen.body.contains("upload_test"));
        assertTrue(seen.body.contains("name=\"image\"; filename=\"temporary_file.jpg\""));
        assertTrue(seen.body.contains("\u00FF\u00D8JP"));
    }

    @Test
    public void httpErrorReportsFailureWithoutRetry() throws Exception {
        // Set before the call because the handler reads status for each request.
        status = 500;
        Result result = new Result();
        managerOnTestServer().getData(0, "video_content", "get-subcats-by-cat-id", new HashMap<>(), result);
        result.await();

        assertFalse(result.success);
        // An HTTP error is expected to give "HTTP 500" as the response text and the status as
        // errorCode, without offering a retry.
        assertEquals("HTTP 500", result.response);
        assertEquals(500, result.errorCode);
        assertNull(result.retry);
    }

    @Test
    public void unreachableServerReportsFailureAndOffersRetry() throws Exception {
        int closedPort;
        // Binds and then closes a socket to get a port with no listener, so the connection is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ConfigPreferences.setString(app, ConfigPreferences.HOST_BASE_URL, "http://127.0.0.1:" + closedPort + "/");
        Result result = new Result();
        ConfigManager.getInstance(app).getData(0, "gk_main_host", "get-content-by-id", new HashMap<>(), result);
        result.await();

        assertFalse(result.success);
        // A connection failure, unlike an HTTP error, hands a Retry to onRetry.
        assertNotNull(result.retry);
    }

    @Test
    public void offlineRequestFailsAndItsRetrySendsItOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so connectivity can be restored before retrying.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Map<String, String> params = new HashMap<>();
        params.put("word", "river");

        Result offline = new Result();
        managerOnTestServer().getData(0, "host_onlinelearningcenter", "get-content", params, offline);
        offline.await();
        assertFalse(offline.success);
        assertNotNull(offline.retry);
        // Checked at once without waiting: nothing reached the server while offline.
        assertTrue(requests.isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Sending again releases the completions semaphore a second time, so the next await waits
        // for that new onComplete.
        offline.retry.retryAgain();
        // The retry reports to the same callback.
        assertTrue(offline.await().success);
        Seen seen = requests.poll(5, TimeUnit.SECONDS);
        assertEquals("/host_onlinelearningcenter/get-content", seen.path);
        // The retried request carries the same params as the first call.
        assertEquals(params, form(seen.body));
    }
}
