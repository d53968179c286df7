/*
 * Runs PunchTheClockActivity under Robolectric against a BackendStandIn answering the dict, line,
 * dispatch-type, vehicle, sign-point, punch PUT and punch-list routes. backend() seeds the
 * employee preferences and routes, loaded() starts the screen and waits until its vehicle answer
 * has been read, and punch() picks a type row and the vehicle, then taps submit. One test hands
 * the activity's private location listener a permission failure. The other two install
 * ShadowAMapLocationClient with a set position and answer the regeo route, checking the range
 * rule, the PUT body and the punch list's reload.
 */
package com.valdato.smartbus.ui.punchrecord;

import static com.valdato.smartbus.TestSupport.ok;
import static com.valdato.smartbus.TestSupport.sent;
import static com.valdato.smartbus.TestSupport.tapDialog;
import static com.valdato.smartbus.TestSupport.waitFor;
import static com.valdato.smartbus.TestSupport.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.valdato.smartbus.R;
import com.valdato.smartbus.ShadowAMapLocationClient;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** B20: a driver punches the clock; the position is checked against the line's sign points. */
@RunWith(RobolectricTestRunner.class)
public class PunchTheClockActivityTest {
    /**
     * Sign points of types 1 and 2 lie a degree apart on each axis, so a position near the first
     * is far from the second.
     */
    static final String POINTS = "[{\"signType\":1,\"latitude\":30.5,\"longitude\":114.3,\"mile\":300},"
            + "{\"signType\":2,\"latitude\":31.5,\"longitude\":115.3,\"mile\":300}]";

    /**
     * USER_EMPID is seeded because the clock screen gets no extras and its vehicle request is
     * expected to carry emplId=E7; points lets each test choose the line's sign points.
     */
    private static BackendStandIn backend(String points) throws Exception {
        SmartBusApplication.prefs.putString("USER_EMPID", "E7");
        SmartBusApplication.prefs.putString("EMPID_NAME", "张三");
        // The last two routes serve a PunchRecordActivity started in the same test, whose sign
        // list the punch is expected to reload.
        return BackendStandIn.start(Map.of(
                "GET /org/dict/data", ok("[{\"name\":\"签到\",\"code\":\"1\"},{\"name\":\"签退\",\"code\":\"2\"}]"),
                "GET /basedata/lines/emplLine", ok("{\"lineId\":\"L1\",\"lineName\":\"1路\"}"),
                "GET /dispatch/dispatch/findDispatchType", ok("{\"dispatchType\":0}"),
                "GET /dispatch/mobile/nonveh", ok("[{\"vehicleCode\":\"V1\",\"plateNumber\":\"A1\",\"deviceId\":\"D1\"}]"),
                "GET /basedata/lines/lineSignPoint", ok(points),
                "PUT /dispatch/sign/mobile", ok(""),
                "GET /org/empl/getEmplByUserId", ok("{\"name\":\"张三\",\"postRules\":[{\"emplId\":\"E7\"}]}"),
                "GET /dispatch/scheSignRecord/sign", ok("[]")));
    }

    /**
     * Comparing this count before and after a punch shows whether the list reloaded.
     */
    private static long signLoads(BackendStandIn backend) {
        return backend.requests.stream().filter(r -> r.path().equals("/dispatch/scheSignRecord/sign")).count();
    }

    private static PunchTheClockActivity loaded(BackendStandIn backend) throws Exception {
        // the punch list's "打卡" button starts it with no extras
        long vehicles = backend.requests.stream().filter(r -> r.path().equals("/dispatch/mobile/nonveh")).count();
        PunchTheClockActivity activity = Robolectric.buildActivity(PunchTheClockActivity.class, new Intent()).setup().get();
        waitFor(() -> backend.requests.stream().filter(r -> r.path().equals("/dispatch/mobile/nonveh")).count() > vehicles);
        long seen = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - seen > 500); // the vehicles' answer is read
        // The line name from emplLine shows the line has been loaded.
        assertEquals("1路", ((TextView) activity.findViewById(R.id.text_linename)).getText().toString());
        return activity;
    }

    @Test
    public void withoutAFixThePunchIsRefusedWithLocationFailed() throws Exception {
        try (BackendStandIn backend = backend(POINTS)) {
            PunchTheClockActivity activity = loaded(backend);
            assertTrue(backend.requests.stream().anyMatch(r -> r.url().contains("/nonveh?") && r.url().contains("emplId=E7")));
            // Each picker opens a dialog confirmed at its default row; the vehicle text joins
            // vehicleCode and plateNumber with two spaces.
            activity.findViewById(R.id.linear_typename).performClick();
            tapDialog("确定");
            activity.findViewById(R.id.linear_carname).performClick();
            tapDialog("确定");
            assertEquals("V1  A1", ((TextView) activity.findViewById(R.id.text_carname)).getText().toString());
            TextView submit = activity.findViewById(R.id.text_submint);
            submit.performClick();
            // Submit stays disabled while a location is awaited and is enabled again once the
            // failure is handled.
            assertFalse(submit.isEnabled());
            // AMap's client gives no fix under Robolectric: hand its listener the failure it reports without permission
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            // The listener is private, so it is read by reflection.
            Field listener = PunchTheClockActivity.class.getDeclaredField("locationListener");
            listener.setAccessible(true);
            ((AMapLocationListener) listener.get(activity)).onLocationChanged(failed);
            assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
            assertTrue(submit.isEnabled());
            // A failed location sends no punch.
            assertFalse(backend.requests.stream().anyMatch(r -> r.method().equals("PUT")));
        }
    }

    /** The range rule: AMap's geocoder names the fix (the stand-in answers it), then only points of the sign type count. */
    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void aFixIsNamedAndCheckedAgainstTheSignPointsOfItsTypeAndAPunchReloadsTheList() throws Exception {
        // The driver post is set for the PunchRecordActivity opened below.
        SmartBusApplication.prefs.putString("POST_NAME", "驾驶员");
        // conversionLatLng turns the Baidu-typed position into what the shadow client reports; the
        // PUT later carries 30.5005, 114.3 again.
        LatLng near = com.valdato.maplibrary.coord.CoordinateTransform.conversionLatLng(new LatLng(30.5005, 114.3),
                RuntimeEnvironment.getApplication(), com.amap.api.maps.CoordinateConverter.CoordType.BAIDU); // ~55 m from the type-1 point
        ShadowAMapLocationClient.position = new double[] {near.latitude, near.longitude};
        // The regeo answer gives the POI address 站前路, which the PUT is expected to carry as
        // location.
        try (BackendStandIn backend = backend(POINTS).answer("POST /v3/geocode/regeo", "{\"status\":\"1\",\"info\":\"OK\",\"infocode\":\"10000\","
                + "\"regeocode\":{\"formatted_address\":\"站前路1号\",\"pois\":[{\"id\":\"P1\",\"name\":\"站前\",\"address\":\"站前路\"}]}}")) {
            // The punch list starts first so that its reload after the punch can be counted.
            Robolectric.buildActivity(PunchRecordActivity.class, new Intent().putExtra("title", "打卡记录")).setup();
            waitFor(() -> signLoads(backend) > 0);

            punch(loaded(backend), 1); // a sign-out: only the far type-2 point counts
            waitFor(() -> "不在考勤打卡范围".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(backend.requests.stream().anyMatch(r -> r.method().equals("PUT")));

            long refused = System.currentTimeMillis(); // the submit button ignores any tap within 2 s (wall clock) of the last
            waitFor(() -> System.currentTimeMillis() - refused > 2100);
            PunchTheClockActivity activity = loaded(backend);
            // Row 0 is checked against the type-1 point about 55 m away and goes through.
            punch(activity, 0);
            waitFor(() -> backend.requests.stream().anyMatch(r -> r.method().equals("PUT")));
            String body = backend.requests.stream().filter(r -> r.method().equals("PUT")).findFirst().get().body();
            com.alibaba.fastjson.JSONObject sent = com.alibaba.fastjson.JSON.parseObject(body);
            // The body is the assertion message so a failure shows what was sent; the three fields
            // are joined to compare E7, L1 and 站前路 as one string.
            assertEquals(body, "E7L1站前路", sent.getString("emplId") + sent.getString("lineId") + sent.getString("location"));
            assertEquals(30.5005, sent.getDoubleValue("latitude"), 1e-4); // sent back in Baidu's system
            assertEquals(114.3, sent.getDoubleValue("longitude"), 1e-4);

            long before = signLoads(backend), put = System.currentTimeMillis(); // the result is shown after 2 s, then the punch list reloads
            waitFor(() -> System.currentTimeMillis() - put > 500);
            // Idling the main looper for three seconds runs the result shown after 2 s and the
            // finish that follows it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("成功", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            // The earlier punch list then loads its sign records again.
            waitFor(() -> signLoads(backend) > before);
        }
    }

    /** A line without sign points takes the punch wherever it is made. */
    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void aLineWithoutSignPointsTakesThePunch() throws Exception {
        // With no points any position is taken, so the raw position is used without conversion.
        ShadowAMapLocationClient.position = new double[] {30.5, 114.3};
        try (BackendStandIn backend = backend("[]").answer("POST /v3/geocode/regeo", "{\"status\":\"1\",\"info\":\"OK\",\"infocode\":\"10000\","
                + "\"regeocode\":{\"formatted_address\":\"站前路1号\",\"pois\":[{\"id\":\"P1\",\"name\":\"站前\",\"address\":\"站前路\"}]}}")) {
            PunchTheClockActivity activity = loaded(backend);
            long start = System.currentTimeMillis(); // the submit button ignores a tap within 2 s (wall clock) of another test's
            waitFor(() -> System.currentTimeMillis() - start > 2100);
            punch(activity, 0);
            // A PUT to the punch route is expected even though no sign point is near.
            sent(backend, "PUT", "/dispatch/sign/mobile");
        }
    }

    /**
     * Picks the type by wheel row in the latest dialog, confirms the default vehicle, then taps
     * submit, whose 2 s tap guard a caller may first need to wait past.
     */
    private static void punch(PunchTheClockActivity activity, int typeRow) {
        activity.findViewById(R.id.linear_typename).performClick();
        wheel(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setSelectedIndex(typeRow);
        tapDialog("确定");
        activity.findViewById(R.id.linear_carname).performClick();
        tapDialog("确定");
        activity.findViewById(R.id.text_submint).performClick();
    }
}
