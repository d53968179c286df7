package com.valdato.smartbus.ui.linemanagement;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.valdato.smartbus.server.BackendStandIn;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowDialog;

/** The app's reply envelope, a wait that runs the main looper, and taps (tests of part D). */
public final class Ui6Backend {
    private Ui6Backend() { }

    public static String ok(Object data) {
        return JSON.toJSONString(Map.of("result", true, "statusCode", "200", "resultDesc", "成功",
                "data", data instanceof String ? data : JSON.toJSONString(data)));
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for a request whose method and path end as given; returns its body. */
    public static String sent(BackendStandIn backend, String method, String pathEnd) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && backend.requests.stream().noneMatch(r -> r.method().equals(method) && r.path().endsWith(pathEnd)); Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no " + method + " " + pathEnd + "; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                backend.requests.stream().anyMatch(r -> r.method().equals(method) && r.path().endsWith(pathEnd)));
        return backend.requests.stream().filter(r -> r.method().equals(method) && r.path().endsWith(pathEnd))
                .reduce((a, b) -> b).get().body();
    }

    /** Clicks the view showing exactly this text (or its clickable parent) under root. */
    public static boolean tap(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v != null && v.performClick();
    }

    /** Taps a text on the dialog shown last. */
    public static boolean tapDialog(String text) {
        return tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** What a pull-up at the list's end does: the layout's load-more listener runs. */
    public static void loadMore(View refreshLayout) throws ReflectiveOperationException {
        java.lang.reflect.Field f = refreshLayout.getClass().getDeclaredField("mLoadMoreListener");
        f.setAccessible(true);
        ((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) f.get(refreshLayout))
                .onLoadMore((com.scwang.smartrefresh.layout.api.RefreshLayout) refreshLayout);
    }

    /** Lays the window out and returns the row's view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
