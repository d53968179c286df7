/*
 * Drives the add-trip and edit-trip screens that the line's queue starts for a result, with
 * requests answered by a BackendStandIn built from backend(), and checks both the JSON they send
 * and what follows. The captured start intent is used twice: once to build the screen under test,
 * and once in reloads to hand result code 10012 back to the queue, which must then ask for its
 * trips again. pick resets ClickThrottle and waits for the picker before confirming. compile lays
 * out the queue so its first row exists before its swipe-menu button is clicked.
 */
package com.valdato.smartbus.ui.longday;

import static com.valdato.smartbus.TestSupport.map;
import static com.valdato.smartbus.TestSupport.ok;
import static com.valdato.smartbus.TestSupport.env;
import static com.valdato.smartbus.TestSupport.sent;
import static com.valdato.smartbus.TestSupport.tapDialog;
import static com.valdato.smartbus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdato.smartbus.R;
import com.valdato.smartbus.server.BackendStandIn;
import com.valdato.smartbus.utils.ClickThrottle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** A3 add a trip from the queue's "+"; A4 edit a trip from its row's swipe menu; each reloads the queue. */
@RunWith(RobolectricTestRunner.class)
public class TripEditingTest {
    /**
     * Request key of the queue's trip list; reloads compares how many requests were sent under it
     * before and after the result is delivered.
     */
    private static final String QUEUE = "GET /newdispatch/guideboard/queryGuideBoardListManual";

    @Test
    public void addTrip() throws Exception {
        // Adds to backend() the answers the add screen needs. The stops are listed with sort 2
        // before sort 1, yet the post must name S1 (sort 1) as start and S2 as end, so the screen
        // has to order a direction's stops by sort. Of the two up-line periods, the expected
        // duration is 75, from the period starting 00:00, not 50.
        try (BackendStandIn backend = backend()
                .answer("GET /newdispatch/divingSketch/queryLineInfo", ok(map("lineCode", "001", "lineName", "1路")))
                .answer("GET /newdispatch/guideboard/queryGuideBoardSite", ok(map("placeList", List.of(), "siteList", List.of(
                        map("siteId", "S2", "siteName", "西站", "siteType", 1, "lineDirect", 1, "sort", 2),
                        map("siteId", "S1", "siteName", "东站", "siteType", 1, "lineDirect", 1, "sort", 1)))))
                // the departure (now) falls in the first up-line period, whose duration the arrival takes
                .answer("GET /newdispatch/guideboard/queryGuideBoardForecastTimePeriod", ok(List.of(map("startTime", "23:59", "upDown", 1, "duration", 50),
                        map("startTime", "00:00", "upDown", 1, "duration", 75))))
                .answer("POST /newdispatch/guideboard/createBatchGuideBoard", ok(""))) {
            // Opens the line's queue screen through AnalogLineActivityTest, against the answers
            // set up here.
            AnalogLineActivity line = AnalogLineActivityTest.openQueue(1);
            line.findViewById(R.id.ivAddVehicleTrips).performClick();
            // The "+" starts the add screen for a result; its intent builds the screen here and is
            // later handed back to the queue by reloads.
            Intent started = shadowOf(line).getNextStartedActivityForResult().intent;
            AddVehicleTripsActivity a = Robolectric.buildActivity(AddVehicleTripsActivity.class, started).setup().get();
            // The plan start is confirmed with whatever the picker shows first, so the test never
            // fixes its value; the posted planTime is compared with the shown text instead.
            a.findViewById(R.id.llPlanStart).performClick();
            tapDialog("确定");
            ((TextView) a.findViewById(R.id.etShifName)).setText("早1");
            TextView start = a.findViewById(R.id.tvStartSite), arrive = a.findViewById(R.id.tvPredictTime);
            // The tap and confirm are repeated on each poll, because a direction chosen before the
            // stops arrive leaves the start stop empty; the loop ends once the start stop is
            // filled.
            waitFor(() -> {   // 上行 puts the direction's first and last stop once the stops are in
                a.findViewById(R.id.llUpDown).performClick();
                tapDialog("确定");
                return start.length() > 0;
            });
            // The predicted arrival fills in on its own, after the forecast periods are read.
            waitFor(() -> arrive.length() > 0);
            // Both lists in backend() put another line's entry first, yet the post must carry E1
            // and V1, the line L1 entries, so the picker has to offer only this line's drivers and
            // vehicles.
            pick(a.findViewById(R.id.llDriver));
            pick(a.findViewById(R.id.llVehicle));
            // Each pair holds a row and the view showing its value; the view's parent must be that
            // row.
            for (int[] field : new int[][]{{R.id.llPlanStart, R.id.tvPlanStart}, {R.id.llUpDown, R.id.tvUpDown}, {R.id.llDriver, R.id.tvEmpl},
                    {R.id.llVehicle, R.id.tvVehicle}, {R.id.llStartLocation, R.id.tvStartSite}, {R.id.llEndLocation, R.id.tvEndSite},
                    {R.id.llPredictTime, R.id.tvPredictTime}, {R.id.llIdentifying, R.id.tvIdentifying}}) {
                assertEquals(a.findViewById(field[0]), a.findViewById(field[1]).getParent());   // each picked value in its labelled row
            }
            // Confirming must finish the screen with result code 10012, the code reloads later
            // hands to the queue.
            a.findViewById(R.id.tvConfirmAddTrip).performClick();
            waitFor(a::isFinishing);
            assertEquals(10012, shadowOf(a).getResultCode());

            // createBatchGuideBoard takes a JSON array; the single trip is its first element.
            JSONObject trip = JSON.parseArray(sent(backend, "POST /newdispatch/guideboard/createBatchGuideBoard").get(0).body()).getJSONObject(0);
            // Comparing two maps reports every differing field at once. Line, plan and date come
            // from the queued trip and the line info, the direction is sent as the string "1", and
            // start and end follow the stops' sort order.
            assertEquals(map("lineId", "L1", "lineName", "1路", "dayPlanId", "P1", "planDate", "2026-12-16", "shiftName", "早1", "upDown", "1",
                    "emplId", "E1", "vehicleId", "V1", "startSite", "S1", "startSiteName", "东站", "endSite", "S2", "endSiteName", "西站", "boardType", 1, "duration", 75),
                    map("lineId", trip.get("lineId"), "lineName", trip.get("lineName"), "dayPlanId", trip.get("dayPlanId"), "planDate", trip.get("planDate"),
                            "shiftName", trip.get("shiftName"), "upDown", trip.get("upDown"), "emplId", trip.get("emplId"), "vehicleId", trip.get("vehicleId"),
                            "startSite", trip.get("startSite"), "startSiteName", trip.get("startSiteName"), "endSite", trip.get("endSite"),
                            "endSiteName", trip.get("endSiteName"), "boardType", trip.get("boardType"), "duration", trip.get("duration")));
            // Plan and arrival times are not fixed by the test, so they are matched against what
            // the screen shows.
            assertEquals(((TextView) a.findViewById(R.id.tvPlanStart)).getText().toString(), trip.getString("planTime"));
            assertEquals(arrive.getText().toString(), trip.getString("arriveTime"));
            reloads(line, started, backend);
        }
    }

    @Test
    public void editTrip() throws Exception {
        // Only the update answer is added; the editor takes the trip it edits from the queue row's
        // intent.
        try (BackendStandIn backend = backend().answer("POST /newdispatch/guideboard/updateGuideBoard", ok(""))) {
            AnalogLineActivity line = AnalogLineActivityTest.openQueue(1);
            // Opens the editor from the first queue row's swipe menu.
            compile(line);
            Intent started = shadowOf(line).getNextStartedActivityForResult().intent;
            EditorVehicleTripsActivity a = Robolectric.buildActivity(EditorVehicleTripsActivity.class, started).setup().get();
            // The editor starts with the queued trip's driver, E5 in backend().
            assertEquals("王五", ((TextView) a.findViewById(R.id.tvEmpl)).getText().toString());
            pick(a.findViewById(R.id.llDriver));   // 本线路: 李四
            pick(a.findViewById(R.id.llVehicle));   // 本线路: 101
            a.findViewById(R.id.tvConfirmAddTrip).performClick();
            waitFor(a::isFinishing);
            // Saving must finish with the same result code as adding, so the same reload follows.
            assertEquals(10012, shadowOf(a).getResultCode());

            JSONObject trip = JSON.parseObject(sent(backend, "POST /newdispatch/guideboard/updateGuideBoard").get(0).body());
            // uuid, plan time and start stop stay those of the queued trip, while driver and
            // vehicle change from E5 and V5 to E1 and V1, the line's own entries;
            // operationPersonType is expected as 1.
            assertEquals(map("uuid", "G1", "planTime", "07:00", "emplId", "E1", "emplName", "李四", "vehicleId", "V1", "vehicleCode", "101", "startSite", "S1", "operationPersonType", 1),
                    map("uuid", trip.get("uuid"), "planTime", trip.get("planTime"), "emplId", trip.get("emplId"), "emplName", trip.get("emplName"),
                            "vehicleId", trip.get("vehicleId"), "vehicleCode", trip.get("vehicleCode"), "startSite", trip.get("startSite"), "operationPersonType", trip.get("operationPersonType")));
            reloads(line, started, backend);
        }
    }

    /** A trip with no driver is refused on the screen; a trip the server refuses keeps the screen open with its reason. */
    @Test
    public void refusedTripsStayOpen() throws Exception {
        // The update is answered as refused with the message "车辆已排班", which the editor must toast
        // while staying open.
        try (BackendStandIn backend = backend().answer("POST /newdispatch/guideboard/updateGuideBoard", env(null, false, "车辆已排班"))) {
            AnalogLineActivity line = AnalogLineActivityTest.openQueue(1);
            line.findViewById(R.id.ivAddVehicleTrips).performClick();
            AddVehicleTripsActivity add = Robolectric.buildActivity(AddVehicleTripsActivity.class,
                    shadowOf(line).getNextStartedActivityForResult().intent).setup().get();
            // Every field but driver and vehicle is set, so the screen's own driver check is what
            // stops the trip.
            add.findViewById(R.id.llPlanStart).performClick();
            tapDialog("确定");
            ((TextView) add.findViewById(R.id.etShifName)).setText("早1");
            add.findViewById(R.id.llUpDown).performClick();
            tapDialog("确定");
            add.findViewById(R.id.llPredictTime).performClick();
            tapDialog("确定");
            add.findViewById(R.id.tvConfirmAddTrip).performClick();
            // The toast is read without waiting, so the refusal comes before any request.
            assertEquals("驾驶员不能为空", ShadowToast.getTextOfLatestToast());

            // The editor, opened from the queue row, is confirmed unchanged and reaches the
            // server, which refuses it.
            compile(line);
            EditorVehicleTripsActivity edit = Robolectric.buildActivity(EditorVehicleTripsActivity.class,
                    shadowOf(line).getNextStartedActivityForResult().intent).setup().get();
            edit.findViewById(R.id.tvConfirmAddTrip).performClick();
            waitFor(() -> "车辆已排班".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(add.isFinishing() || edit.isFinishing());
            // No create request reached the backend, so the add screen's refusal stayed on the
            // device.
            assertEquals(List.of(), sent(backend, "POST /newdispatch/guideboard/createBatchGuideBoard"));
        }
    }

    /** The line tree, the line view's loads, one trip in the queue, and the drivers and vehicles of the line and of another. */
    private static BackendStandIn backend() throws Exception {
        // The one queued trip, G1, has driver E5 and vehicle V5, which appear in neither list
        // below, so an edit can only reach E1 and V1 by picking. Each list gives a line L2 entry
        // before the line L1 one, so a picker taking the first entry unfiltered would send E2 or
        // V2.
        return BackendStandIn.start(AnalogLineActivityTest.allDay(List.of(map("uuid", "G1", "dayPlanId", "P1", "lineId", "L1", "planDate", "2026-12-16", "planTime", "07:00", "arriveTime", "08:00",
                        "shiftName", "早1", "upDown", 1, "status", 0, "boardType", 1, "emplId", "E5", "emplName", "王五", "workNo", "W5",
                        "vehicleId", "V5", "vehicleCode", "105", "plateNumber", "湘A5", "startSite", "S1", "startSiteName", "东站", "startSiteType", 1,
                        "endSite", "S2", "endSiteName", "西站", "endSiteType", 1))))
                .answer("GET /newdispatch/guideboard/queryGuideBoardEmpl", ok(List.of(map("lineId", "L2", "emplId", "E2", "emplName", "赵六"),
                        map("lineId", "L1", "emplId", "E1", "emplName", "李四", "workNo", "W1"))))
                .answer("GET /newdispatch/guideboard/queryGuideBoardVehicle", ok(List.of(map("lineId", "L2", "vehicleId", "V2", "vehicleCode", "202"),
                        map("lineId", "L1", "vehicleId", "V1", "deviceId", "D1", "vehicleCode", "101", "plateNumber", "湘A1"))));
    }

    /** Taps a driver or vehicle field (the throttle as at start) and takes the first of this line once the picker is up. */
    private static void pick(android.view.View field) throws InterruptedException {
        // Puts ClickThrottle's static lastClickTime far in the past, so a tap coming right after
        // the test's previous one still goes through.
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", -100_000L);
        field.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());   // none until the list is in
        tapDialog("确定");
    }

    /** The row's swipe menu "compile" (the queue laid out on its own: the drawer around it takes exact sizes only). */
    private static void compile(AnalogLineActivity line) {
        RecyclerView queue = line.findViewById(R.id.rvQueueoDriving);
        // A spec of 0 is UNSPECIFIED with size 0, letting the list measure itself without sizes
        // from its parent.
        queue.measure(0, 0);
        // Laying it out at 480 by 1600 pixels makes it create views for its rows, so getChildAt(0)
        // below is the first trip's row.
        queue.layout(0, 0, 480, 1600);
        queue.getChildAt(0).findViewById(R.id.right_menu_iv_compile).performClick();
    }

    /** The screen's result reaches the queue, which asks for today's trips again. */
    private static void reloads(AnalogLineActivity line, Intent started, BackendStandIn backend) throws InterruptedException {
        // Counted first, so only requests made after the result count as a reload.
        int before = sent(backend, QUEUE).size();
        // Delivers result code 10012 with no data for the captured intent, as the finished screen
        // would.
        shadowOf(line).receiveResult(started, 10012, null);
        waitFor(() -> sent(backend, QUEUE).size() > before);
    }
}
