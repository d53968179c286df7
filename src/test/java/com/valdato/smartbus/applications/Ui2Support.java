package com.valdato.smartbus.applications;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.server.BackendStandIn;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Shared steps of the applications / profile tests. */
public final class Ui2Support {
    private Ui2Support() {
    }

    /** The app's envelope around data (an object sent as the JSON string the app parses). */
    public static String env(Object data, boolean result, String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        m.put("statusCode", "200");
        m.put("resultDesc", desc);
        m.put("data", data == null ? null : data instanceof String ? data : JSON.toJSONString(data));
        return JSON.toJSONString(m);
    }

    public static String env(Object data) {
        return env(data, true, "");
    }

    /** A map from alternating keys and values. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Idles the main looper until cond holds (the backend answers on xUtils' threads). */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static List<BackendStandIn.Request> sent(BackendStandIn backend, String methodAndPath) {
        List<BackendStandIn.Request> out = new ArrayList<>();
        for (BackendStandIn.Request r : backend.requests) {
            if ((r.method() + " " + r.path()).equals(methodAndPath)) {
                out.add(r);
            }
        }
        return out;
    }

    /** A signed-in user (the SP keys the login and the home shell write). */
    public static void signIn(String post) {
        SmartBusApplication.prefs.putString("USER_ID", "42");
        SmartBusApplication.prefs.putString("USER_CORPID", "7");
        SmartBusApplication.prefs.putString("POST_NAME", post);
        SmartBusApplication.prefs.putString("EMPID_NAME", "张三");
    }

    /** Shows a tab fragment the way HomePageActivity does: added to an activity's container. */
    public static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks child id of the row at adapter position of rv. */
    public static void clickRow(RecyclerView rv, int position, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
