/*
 * Robolectric tests for the plan workbench. In the first, a queue row is deleted through
 * DeleteQueueActivity and a reason dialog, and the body of the DELETE request and the reload of
 * the queue are checked. In the second, the single-direction duration list is checked. The delete
 * test adds a reason to SmartBusApplication's static msgTypeList and clears that list in finally,
 * so the entry does not leak into other tests.
 */
package com.valdato.smartbus.ui.schedule;

import static com.valdato.smartbus.TestSupport.layout;
import static com.valdato.smartbus.TestSupport.ok;
import static com.valdato.smartbus.TestSupport.tap;
import static com.valdato.smartbus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.entity.MsgType;
import com.valdato.smartbus.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** B4 plan workbench: the plan queue; deleting a run's trains with a reason reloads it. */
@RunWith(RobolectricTestRunner.class)
public class PlanWorkbenchActivityTest {

    @Test
    public void deleteTrainsOfARun() throws Exception {
        // The reason is registered in the application's static message-type list. The test expects
        // the dialog to offer it and the DELETE body to carry its code "1".
        MsgType reason = new MsgType();
        reason.setType("guide_del_reason");
        reason.setCode("1");
        reason.setName("车辆故障");
        SmartBusApplication.msgTypeList.add(reason);
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /dispatch/guideboard/plan/all", ok(Map.of("main", List.of(Map.of("uuid", 5, "lineId", 1, "shift", 1, "shiftNum", 2,
                        "vehicleCode", "V5", "emplName", "张三", "planTime", 1765000000000L)), "slave", List.of())),
                "GET /dispatch/getlinetime/L1", ok(Map.of()),
                "GET /dispatch/intervaltime", ok(List.of("{}", "{}")),
                "GET /dispatch/duration", ok(List.of("{}", "{}")),
                "GET /dispatch/guideboard/plan/shiftboard", ok(List.of(Map.of("uuid", 51, "carTrip", 1), Map.of("uuid", 52, "carTrip", 2))),
                "DELETE /dispatch/guideboard/plan", ok("")))) {
            // The same extras open the workbench in both tests.
            Intent intent = new Intent().putExtra("lineId", "L1").putExtra("group", "一公司").putExtra("lineName", "1路").putExtra("driveTypeCode", "1");
            PlanWorkbenchActivity a = Robolectric.buildActivity(PlanWorkbenchActivity.class, intent).setup().get();
            RecyclerView queue = a.findViewById(R.id.recyPlanStartTheQueue);
            // The adapter is null until the queue answer is applied, so both conditions are
            // checked.
            waitFor(() -> queue.getAdapter() != null && queue.getAdapter().getItemCount() == 1);
            // A layout pass creates the child views; without it getChildAt(0) would return null.
            layout(queue);
            queue.getChildAt(0).findViewById(R.id.right_menu_delete).performClick();

            Intent started = shadowOf(a).getNextStartedActivity();
            // The row's shiftNum 2 is passed on as a string extra.
            assertEquals("2", started.getStringExtra("shiftNum"));
            DeleteQueueActivity delete = Robolectric.buildActivity(DeleteQueueActivity.class, started).setup().get();
            RecyclerView trains = delete.findViewById(R.id.recyDeleteList);
            waitFor(() -> trains.getAdapter().getItemCount() == 2);
            layout(trains);
            // Taps the text "2" in the second train row, whose carTrip is 2 and uuid is 52, so
            // only uuid 52 is expected in the request.
            tap(trains.getChildAt(1), "2");
            delete.findViewById(R.id.navigationbar_textright).performClick();
            Dialog reasons = ShadowDialog.getLatestDialog();
            RecyclerView kinds = reasons.findViewById(R.id.recySchedule);
            layout(kinds);
            // Checks the first reason row, the one added above, before submitting.
            kinds.getChildAt(0).findViewById(R.id.linearCheck).performClick();
            reasons.findViewById(R.id.submit).performClick();
            waitFor(delete::isFinishing);
            // Parses the body of the first DELETE the backend logged.
            JSONObject sent = JSON.parseObject(backend.requests.stream().filter(r -> r.method().equals("DELETE")).findFirst().get().body());
            assertEquals(List.of("52"), sent.getJSONArray("ids"));
            assertEquals("1", sent.getString("deleteReason"));
            // Two queue requests: the first load and the reload after the delete.
            waitFor(() -> backend.requests.stream().filter(r -> r.path().endsWith("/plan/all")).count() == 2);   // the queue reloads
        } finally {
            // Runs even when an assertion fails, so the added reason never stays in the shared
            // list.
            SmartBusApplication.msgTypeList.clear();
        }
    }

    @Test
    public void oneWayDurationsOfALineWithOneDirection() throws Exception {
        // The duration answer holds one JSON string whose data array has one entry, so the list is
        // expected to show one item.
        String up = JSON.toJSONString(Map.of("data", List.of(Map.of("uuid", 3, "startTime", 420, "endTime", 480, "duration", "35"))));
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /dispatch/guideboard/plan/all", ok(Map.of("main", List.of(), "slave", List.of())),
                "GET /dispatch/getlinetime/L1", ok(Map.of()),
                "GET /dispatch/intervaltime", ok(List.of("{}", "{}")),
                "GET /dispatch/duration", ok(List.of(up))))) {
            Intent intent = new Intent().putExtra("lineId", "L1").putExtra("group", "一公司").putExtra("lineName", "1路").putExtra("driveTypeCode", "1");
            PlanWorkbenchActivity a = Robolectric.buildActivity(PlanWorkbenchActivity.class, intent).setup().get();
            RecyclerView durations = a.findViewById(R.id.recySingleTime);
            waitFor(() -> durations.getAdapter() != null && durations.getAdapter().getItemCount() == 1);
        }
    }
}
