/*
 * Drives three trip screens under Robolectric against BackendStandIn, which answers "METHOD path"
 * keys with canned JSON and records each request, then checks the body sent and how the screen
 * finished. Each test builds its activity from an Intent carrying a trip parsed with fastjson. Any
 * RecyclerView is laid out by hand so its rows exist, the test taps through the flow, and then it
 * waits for the activity to finish. The phrase test adds to a static application list and clears
 * it in finally, so later tests start with that list empty.
 */
package com.valdato.smartbus.ui.longday;

import static com.valdato.smartbus.TestSupport.ok;
import static com.valdato.smartbus.TestSupport.tap;
import static com.valdato.smartbus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.entity.MsgType;
import com.valdato.smartbus.entity.QueueDrivingBean;
import com.valdato.smartbus.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A5 change a trip's departure time (arrival from the forecast); A6 delete the rest of a run from the queue; A9 send a common TTS phrase to a vehicle. */
@RunWith(RobolectricTestRunner.class)
public class TripActionsTest {

    @Test
    public void deleteRemainingTrips() throws Exception {
        // Only the fields the delete call needs are set, and uuid T1 is what the request body is
        // checked for below.
        QueueDrivingBean trip = JSON.parseObject("{\"uuid\":\"T1\",\"lineId\":\"L1\",\"planDate\":\"2026-12-16\"}", QueueDrivingBean.class);
        try (BackendStandIn backend = BackendStandIn.start(Map.of("DELETE /newdispatch/guideboard/deleteGuideBoard", ok("")))) {
            DeleteQueueOfDrivingActivity a = Robolectric.buildActivity(DeleteQueueOfDrivingActivity.class,
                    new Intent().putExtra("QueueDriving", (java.io.Serializable) trip)).setup().get();
            // A RecyclerView creates its row views only during layout, so it is measured and laid
            // out to a fixed 480x600 box before getChildAt can return a row.
            RecyclerView kinds = a.findViewById(R.id.rvTrainNumber);
            kinds.measure(0, 0);
            kinds.layout(0, 0, 480, 600);
            // The row at index 2 is the third kind and is tapped by its text; the deleteType "3"
            // asserted below goes with this third row.
            tap(kinds.getChildAt(2), "剩余车次");
            a.findViewById(R.id.tvConfirm).performClick();
            waitFor(a::isFinishing);
            // The same result code, 10011, also ends the departure-time test, so both screens
            // report success to their caller the same way.
            assertEquals(10011, shadowOf(a).getResultCode());
            // The delete is expected to be the first recorded request, because the backend answers
            // only that route.
            JSONObject sent = JSON.parseObject(backend.requests.get(0).body());
            assertEquals("T1", sent.getString("uuid"));
            assertEquals("3", sent.getString("deleteType"));
        }
    }

    @Test
    public void sendCommonPhrase() throws Exception {
        MsgType phrase = new MsgType();
        phrase.setType("tts_com_language");
        phrase.setName("请注意安全");
        // The phrase goes into the application's static list before the activity is built, because
        // the screen gets it from that shared state and not from the Intent.
        SmartBusApplication.msgTypeList.add(phrase);
        try (BackendStandIn backend = BackendStandIn.start(Map.of("POST /newdispatch/dispatchOperation/sendTts", ok("")))) {
            TTsActivity a = Robolectric.buildActivity(TTsActivity.class, new Intent().putExtra("key_deviceid", "D1")).setup().get();
            RecyclerView phrases = a.findViewById(R.id.recycle);
            phrases.measure(0, 0);
            phrases.layout(0, 0, 480, 600);
            // Tapping a phrase row must copy its name into the text field, and the send below goes
            // from the field's text.
            tap(phrases.getChildAt(0), "请注意安全");
            assertEquals("请注意安全", ((EditText) a.findViewById(R.id.editTts)).getText().toString());
            a.findViewById(R.id.tvSend).performClick();
            waitFor(a::isFinishing);
            String body = backend.requests.get(0).body();
            // Passing the body as the assertion message shows the whole request if either the
            // phrase or device id D1 is missing.
            assertTrue(body, body.contains("请注意安全") && body.contains("D1"));
        } finally {
            SmartBusApplication.msgTypeList.clear();
        }
    }

    @Test
    public void changeDepartureTime() throws Exception {
        // upDown 2 decides which direction's forecast periods apply, and planTime 06:00 is the
        // time shown in the row before editing.
        QueueDrivingBean trip = JSON.parseObject("{\"uuid\":\"T1\",\"lineId\":\"L1\",\"planDate\":\"2026-12-16\",\"upDown\":2,\"planTime\":\"06:00\"}", QueueDrivingBean.class);
        // The second period is for upDown 1 and the third, also upDown 2, starts at 23:59, so the
        // duration sent must be 40 rather than 60 or 30.
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /newdispatch/guideboard/queryGuideBoardForecastTimePeriod", ok(java.util.List.of(Map.of("startTime", "00:00", "upDown", 2, "duration", 40),
                        Map.of("startTime", "00:00", "upDown", 1, "duration", 60),
                        Map.of("startTime", "23:59", "upDown", 2, "duration", 30))),   // the new time falls in the down line's first period
                "POST /newdispatch/guideboard/updateGuideBoardPlanTime", ok("")))) {
            EditorTimeVehicleTripsActivity a = Robolectric.buildActivity(EditorTimeVehicleTripsActivity.class, new Intent()
                    .putExtra("QueueDriving", (java.io.Serializable) trip)
                    .putParcelableArrayListExtra("QueueDrivingList", new java.util.ArrayList<>(java.util.List.of(trip)))).setup().get();
            // Tapping the plan-start row opens the time dialog, and its 确定 is pressed without
            // turning the wheels, so the confirmed time is whatever the dialog was preset to.
            a.findViewById(R.id.llPlanStart).performClick();
            com.valdato.smartbus.TestSupport.find(
                    org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
            // Update is clicked again on every poll because a click made before the forecast GET
            // returns may send nothing; once two requests exist, index 0 is the GET and index 1
            // the POST.
            waitFor(() -> {   // the arrival is known once the forecast is in
                a.findViewById(R.id.tvUpdatePlanTime).performClick();
                return backend.requests.size() >= 2;
            });
            waitFor(a::isFinishing);
            assertEquals(10011, shadowOf(a).getResultCode());
            JSONObject sent = JSON.parseObject(backend.requests.get(1).body());
            assertEquals("40", sent.getString("duration"));
            assertEquals("T1", sent.getString("uuid"));
            // The sent planTime is compared with the label and not with a literal, so the test
            // holds for whatever time the dialog confirmed.
            assertEquals(((android.widget.TextView) a.findViewById(R.id.tvPlanStart)).getText().toString(), sent.getString("planTime"));
        }
    }

    /** 修改时间: the time stands in its tapped row beside 计划出发, the remark field is named, and 取消/确定 come after it. */
    @Test
    public void timeBesideItsLabelRemarkBeforeButtons() {
        // No backend is started here, because this test only inspects the laid-out views and the
        // dialog and makes no request check.
        QueueDrivingBean trip = JSON.parseObject("{\"uuid\":\"T1\",\"planTime\":\"06:00\"}", QueueDrivingBean.class);
        EditorTimeVehicleTripsActivity a = Robolectric.buildActivity(EditorTimeVehicleTripsActivity.class, new Intent()
                .putExtra("QueueDriving", (java.io.Serializable) trip)
                .putParcelableArrayListExtra("QueueDrivingList", new java.util.ArrayList<>(java.util.List.of(trip)))).setup().get();
        android.view.ViewGroup row = a.findViewById(R.id.llPlanStart);
        assertTrue(com.valdato.smartbus.TestSupport.find(row, "计划出发") != null && com.valdato.smartbus.TestSupport.find(row, "06:00") != null);
        assertEquals("请输入备注", ((EditText) a.findViewById(R.id.etRemark)).getHint().toString());
        // Order is checked as child indexes in the row's parent, so the remark field and both
        // buttons must be siblings of the time row.
        android.view.ViewGroup screen = (android.view.ViewGroup) row.getParent();
        assertTrue(screen.indexOfChild(a.findViewById(R.id.etRemark)) < screen.indexOfChild(a.findViewById(R.id.tvCancel))
                && screen.indexOfChild(a.findViewById(R.id.tvCancel)) < screen.indexOfChild(a.findViewById(R.id.tvUpdatePlanTime)));
        assertTrue(tap(row, "06:00"));   // a tap on the time opens the wheels
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
