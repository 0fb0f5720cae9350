/*
 * Exercises ApiClient's post, doPost and upload against a BackendServer and checks which
 * ApiCallback hook each outcome reaches. Each test registers routes on the server, sends a request
 * with a Recorder as the callback, then pumps the main looper through await until a hook fires,
 * and only then asserts. setUp must run before any request, because it starts the server and
 * stores its URL under the "host" preference that the requests rely on.
 */
package com.quaviro.yeliao.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meihu.ApiUrls;
import com.meihu.PrefsUtils;
import com.quaviro.backend.ApiError;
import com.quaviro.backend.BackendServer;
import com.quaviro.backend.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The request rules every job rests on: ApiClient + ApiCallback against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * A new server is started in setUp and stopped in tearDown, so routes registered by one test
     * never carry over to the next.
     */
    private BackendServer server;

    /** Records which hook ran, with what. */
    static class Recorder extends ApiCallback {
        String hook;
        String value;

        @Override
        protected void onSuccess(String body) {
            hook = "success";
            value = body;
        }

        @Override
        protected void onError(String msg) {
            hook = "error";
            value = msg;
        }

        @Override
        protected void onCache(String body) {
            hook = "cache";
            value = body;
        }

        @Override
        public void onNetError() {
            // The net-error hook carries no text, so value keeps whatever it held before.
            hook = "net";
        }
    }

    @Before
    public void setUp() {
        server = new BackendServer().start();
        PrefsUtils.putString("host", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Callbacks are delivered through the main looper, so this advances it in 10 ms steps for at
     * most 10 seconds; on timeout it still returns, leaving hook null so the caller's assertEquals
     * fails instead of hanging.
     */
    static Recorder await(Recorder r) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (r.hook == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        return r;
    }

    @Test
    public void statusRulesReachTheirHooks() throws Exception {
        server.route(ApiUrls.USER_INFO, req -> {
            JSONObject o = new JSONObject(req.body);
            return "hello " + o.getString("userid");
        });
        server.route(ApiUrls.LOGIN, req -> {
            // An ApiError built from only a code and a message: the error hook is expected to get
            // the message text.
            throw new ApiError("201", "密码错误");
        });
        Recorder ok = new Recorder();
        ApiClient.getInstance().post(this, ApiUrls.USER_INFO, new JSONObject().put("userid", "7"), ok);
        await(ok);
        assertEquals("success", ok.hook);
        assertEquals("hello 7", ok.value);

        Recorder bad = new Recorder();
        ApiClient.getInstance().post(this, ApiUrls.LOGIN, new JSONObject(), bad);
        await(bad);
        assertEquals("error", bad.hook);
        assertEquals("密码错误", bad.value);

        server.route(ApiUrls.GIFT_LIST, req -> {
            // The third argument gives an HTTP status of 500; the test expects the error hook to
            // receive the code string "500" rather than the message "x".
            throw new ApiError("500", "x", 500);
        });
        Recorder down = new Recorder();
        ApiClient.getInstance().post(this, ApiUrls.GIFT_LIST, new JSONObject(), down);
        await(down);
        assertEquals("error", down.hook);
        assertEquals("500", down.value);
    }

    @Test
    public void notModifiedReachesOnCacheWithLastModified() throws Exception {
        server.route(ApiUrls.GIFT_LIST, req -> "gifts").cacheable(ApiUrls.GIFT_LIST);
        String stamp = server.lastModified(ApiUrls.GIFT_LIST);
        Recorder r = new Recorder();
        // doPost's last argument sends the server's Last-Modified stamp; onCache then receives
        // that same stamp, not the body "gifts".
        ApiClient.getInstance().doPost(this, ApiUrls.GIFT_LIST, new JSONObject(), r, stamp);
        await(r);
        assertEquals("cache", r.hook);
        assertEquals(stamp, r.value);
    }

    @Test
    public void uploadArrivesWithFieldsAndFile() throws Exception {
        // A one-slot array lets the route lambda hand the received request back to the test body.
        Request[] seen = new Request[1];
        server.route(ApiUrls.UPLOAD_PHOTO, req -> {
            seen[0] = req;
            return req.files("pic").get(0).url;
        });
        File pic = File.createTempFile("pic", ".jpg");
        try (FileWriter w = new FileWriter(pic)) {
            w.write("jpeg-bytes");
        }
        Map<String, String> params = new HashMap<>();
        params.put("sex", "2");
        // The "pic" entry holds a file path, and upload's fourth argument names it as the field to
        // send as a file, while "sex" goes as a plain field.
        params.put("pic", pic.getPath());
        Recorder r = new Recorder();
        ApiClient.getInstance().upload(this, ApiUrls.UPLOAD_PHOTO, params, "pic", r);
        await(r);
        assertEquals("success", r.hook);
        assertEquals("2", seen[0].str("sex"));
        // "jpeg-bytes" is 10 ASCII characters, so a stored size of 10 shows the whole file
        // arrived.
        assertEquals(10, seen[0].files("pic").get(0).size());
        assertTrue(r.value.contains("/upload/"));
    }

    @Test
    public void failedConnectionTakesTheNetErrorPath() throws Exception {
        // Stopping the server before the request makes the connection fail, which must reach
        // onNetError rather than onError.
        server.stop();
        Recorder r = new Recorder();
        ApiClient.getInstance().post(this, ApiUrls.USER_INFO, new JSONObject(), r);
        await(r);
        assertEquals("net", r.hook);

        Recorder none = new Recorder();
        // Calling the Response overload of onError directly with null shows that a missing
        // response is also routed to onNetError.
        none.onError((com.lzy.okgo.model.Response<String>) null);
        assertEquals("net", none.hook);
    }
}
