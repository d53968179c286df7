package com.valdato.smartbus;

import static com.valdato.smartbus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdato.smartbus.server.BackendStandIn;
import com.valdato.smartbus.utils.HttpManager;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/** The app's own HttpManager reaches the backend stand-in on an http and an https URL of the code. */
@RunWith(RobolectricTestRunner.class)
public class BackendStandInTest {

    @Test
    public void httpManagerGetsTheStandInsAnswers() throws Exception {
        // The data field is a JSON array held inside a string, hence the double escaping: it
        // carries one city with code 1, named Wuhan.
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /org/dict/data/excptCity", "{\"result\":true,\"statusCode\":\"200\",\"data\":\"[{\\\"type\\\":\\\"city\\\",\\\"code\\\":\\\"1\\\",\\\"name\\\":\\\"Wuhan\\\"}]\"}",
                "POST /dispatch/notices/sort", "{\"result\":true,\"statusCode\":\"200\"}"))) {
            SmartBusApplication.msgTypeList.clear();   // another test of this JVM may have filled it
            HttpManager.getInstance().getAllDictData();   // http://apis.example/org/dict/data/excptCity
            waitFor(() -> !SmartBusApplication.msgTypeList.isEmpty());
            assertEquals("Wuhan", SmartBusApplication.getName("1", "city"));

            // The callback stores either the body or the error, so waitFor also ends on failure,
            // and the equality check below then shows the exception.
            AtomicReference<Object> answer = new AtomicReference<>();
            HttpManager.getInstance().post(new RequestParams("https://api.transit.example/dispatch/notices/sort"),
                    new HttpManager.RequestCallback<String>() {
                        @Override public void onSuccess(String result) { answer.set(result); }
                        @Override public void onError(Throwable ex, boolean isOnCallback) { answer.set(ex); }
                        @Override public void onCancelled(Callback.CancelledException cex) { }
                        @Override public void onFinished() { }
                    });
            waitFor(() -> answer.get() != null);
            assertEquals("{\"result\":true,\"statusCode\":\"200\"}", answer.get());
            // Index 1 is the second recorded request, the dictionary fetch being index 0; the test
            // expects HttpManager to have added a Grey header.
            assertEquals("https://api.transit.example/dispatch/notices/sort", backend.requests.get(1).url());
            assertTrue(backend.requests.get(1).headers().containsKey("Grey"));
        }
    }
}
