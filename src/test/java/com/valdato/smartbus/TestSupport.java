package com.valdato.smartbus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.pickers.widget.WheelView;
import com.valdato.smartbus.server.BackendStandIn;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the tests share: the app's reply envelope, waits that run the main looper, taps and rows. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The app's envelope (entity.ResponseBeans) around data, sent as the JSON string the app parses. */
    public static String env(Object data, boolean result, String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        m.put("statusCode", "200");
        m.put("resultDesc", desc);
        m.put("data", data == null ? null : data instanceof String ? data : JSON.toJSONString(data));
        return JSON.toJSONString(m);
    }

    public static String ok(Object data) {
        return env(data, true, "成功");
    }

    /** A map from alternating keys and values, in that order. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Runs the main looper (at least once) until done holds (the backend answers on xUtils' threads); fails after 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The requests the backend got for "METHOD /path" (the path without its query). */
    public static List<BackendStandIn.Request> sent(BackendStandIn backend, String methodAndPath) {
        List<BackendStandIn.Request> out = new ArrayList<>();
        for (BackendStandIn.Request r : backend.requests) {
            if ((r.method() + " " + r.path()).equals(methodAndPath)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Waits for a request whose method and path end as given; returns the body of the last such. */
    public static String sent(BackendStandIn backend, String method, String pathEnd) throws InterruptedException {
        Predicate<BackendStandIn.Request> match = r -> r.method().equals(method) && r.path().endsWith(pathEnd);
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && backend.requests.stream().noneMatch(match); Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no " + method + " " + pathEnd + "; last toast: " + ShadowToast.getTextOfLatestToast(), backend.requests.stream().anyMatch(match));
        return backend.requests.stream().filter(match).reduce((a, b) -> b).get().body();
    }

    /** A signed-in user (the SP keys the login and the home shell write). */
    public static void signIn(String post) {
        SmartBusApplication.prefs.putString("USER_ID", "42");
        SmartBusApplication.prefs.putString("USER_CORPID", "7");
        SmartBusApplication.prefs.putString("POST_NAME", post);
        SmartBusApplication.prefs.putString("EMPID_NAME", "张三");
    }

    /** An operating status the app offers (a "business_type" entry of the dictionary the home shell loads). */
    public static void operatingStatus(String code, String name) {
        com.valdato.smartbus.entity.MsgType status = new com.valdato.smartbus.entity.MsgType();
        status.setType("business_type");
        status.setCode(code);
        status.setName(name);
        SmartBusApplication.msgTypeList.add(status);
    }

    /** Shows a tab fragment the way HomePageActivity does: added to an activity's container. */
    public static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lays the view out on a phone-sized screen (at least 1920 high) so its rows exist. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1920));
    }

    /** Lays the window out and returns the row's view at that adapter position (null if none). */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The first view under v that shows exactly this text. */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing exactly this text under root, or its nearest clickable parent. */
    public static boolean tap(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        boolean done = v != null && v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return done;
    }

    /** Taps a text on the dialog shown last (a picker's 确定 picks the row selected). */
    public static boolean tapDialog(String text) {
        return tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The rows a BaseQuickAdapter list holds (none while it has no adapter). */
    public static List<?> data(RecyclerView list) {
        return list == null || list.getAdapter() == null ? List.of() : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The first picker wheel under v. */
    public static WheelView wheel(View v) {
        if (v instanceof WheelView) {
            return (WheelView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WheelView w = wheel(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** A private field's value, looked up in o's class and then its superclasses. */
    public static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // the superclass may hold it
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(name);
    }

    /** What a pull-up at the list's end does: the refresh layout's load-more listener runs. */
    public static void loadMore(View refreshLayout) throws ReflectiveOperationException {
        java.lang.reflect.Field f = refreshLayout.getClass().getDeclaredField("mLoadMoreListener");
        f.setAccessible(true);
        ((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) f.get(refreshLayout))
                .onLoadMore((com.scwang.smartrefresh.layout.api.RefreshLayout) refreshLayout);
    }
}
