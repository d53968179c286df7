package com.valdato.smartbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.valdato.smartbus.constants.AppConstants;
import com.valdato.smartbus.server.BackendStandIn;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/** The app's URLs (http and https) reach the backend stand-in and get its answers. */
@RunWith(RobolectricTestRunner.class)
public class BackendStandInTest {

    @Test
    public void xutilsAndOkHttpReachTheStandIn() throws Exception {
        x.Ext.init((Application) RuntimeEnvironment.getApplication());
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /org/dict/data/excptCity", "{\"result\":true,\"statusCode\":\"200\",\"data\":\"[]\"}",
                "POST /uaa/oauth/token", "{\"result\":true}"))) {
            assertEquals("{\"result\":true,\"statusCode\":\"200\",\"data\":\"[]\"}",
                    xutils(new RequestParams(AppConstants.apiBaseUrl + "/org/dict/data/excptCity?city=1"), false));
            RequestParams post = new RequestParams("https://auth.transit.example/uaa/oauth/token");
            post.addBodyParameter("grant_type", "refresh_token");
            assertEquals("{\"result\":true}", xutils(post, true));
            assertEquals("grant_type=refresh_token", backend.requests.get(1).body());

            OkHttpClient client = new OkHttpClient();
            try (Response r = client.newCall(new Request.Builder().url(AppConstants.fileServerUrl + "nothing").build()).execute()) {
                assertEquals(404, r.code());
                assertTrue(r.body().string().contains("\"statusCode\":\"404\""));
            }
            assertEquals("https://files.transit.example/nothing", backend.requests.get(2).url());
        }
    }

    private static String xutils(RequestParams params, boolean post) throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        Callback.CommonCallback<String> cb = new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) { out.set(result); }
            @Override public void onError(Throwable ex, boolean isOnCallback) { out.set(ex); }
            @Override public void onCancelled(CancelledException cex) { out.set(cex); }
            @Override public void onFinished() { }
        };
        if (post) x.http().post(params, cb); else x.http().get(params, cb);
        for (long end = System.currentTimeMillis() + 10_000; out.get() == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (out.get() instanceof Throwable) throw new AssertionError(out.get());
        return (String) out.get();
    }
}
