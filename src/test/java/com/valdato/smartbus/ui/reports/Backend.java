package com.valdato.smartbus.ui.reports;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alibaba.fastjson.JSON;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The app's reply envelope and a wait that runs the main looper, for the line-picking and report tests. */
public final class Backend {
    private Backend() { }

    public static String ok(Object data) {
        return JSON.toJSONString(Map.of("result", true, "statusCode", "200", "resultDesc", "",
                "data", data instanceof String ? data : JSON.toJSONString(data)));
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
