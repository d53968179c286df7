/*
 * A Robolectric test for switching a line's dispatch type. Two plan lists load first, one value is
 * picked from each dialog, and confirming sends a PUT request. The test then checks that request's
 * body and that the workbench is opened. The pick helper is retried by waitFor until its field
 * shows a value, because each dialog has entries only after its answer arrives.
 */
package com.valdato.smartbus.ui.schedule;

import static com.valdato.smartbus.TestSupport.find;
import static com.valdato.smartbus.TestSupport.ok;
import static com.valdato.smartbus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdato.smartbus.R;
import com.valdato.smartbus.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** B4: switching a line to flexible dispatch with an operating plan and a duration plan opens the workbench. */
@RunWith(RobolectricTestRunner.class)
public class SchedulingSwitchActivityTest {

    @Test
    public void pickBothPlansAndSwitch() throws Exception {
        // Two operating plans of types "2" and "1", and one duration plan.
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /schedule/operplan/list/L1", ok(List.of(
                        Map.of("uuid", 2, "planName", "全天班", "operPlanType", "2"),
                        Map.of("uuid", 1, "planName", "早晚班", "operPlanType", "1"))),
                "GET /schedule/timeplan/list/L1", ok(List.of(Map.of("uuid", 7, "planName", "夏季时长"))),
                "PUT /dispatch/changethetype", ok("")))) {
            Intent intent = new Intent().putExtra("lineId", "L1").putExtra("group", "一公司")
                    .putExtra("lineName", "1路").putExtra("schedulingType", "2").putExtra("driveTypeCode", "1");
            SchedulingSwitchActivity activity = Robolectric.buildActivity(SchedulingSwitchActivity.class, intent).setup().get();
            // Waits until both plan-list requests are logged, so the PUT read below is the third
            // request, at index 2.
            waitFor(() -> backend.requests.size() >= 2);

            // each list is offered once its answer is in; only the type-1 operating plan is offered
            waitFor(() -> pick(activity.findViewById(R.id.textOperatingPlan)));
            waitFor(() -> pick(activity.findViewById(R.id.textSingleTime)));
            assertEquals("早晚班", ((TextView) activity.findViewById(R.id.textOperatingPlan)).getText().toString());

            activity.findViewById(R.id.navigationbar_textright).performClick();
            waitFor(activity::isFinishing);
            JSONObject sent = JSON.parseObject(backend.requests.get(2).body());
            // The body holds the uuid of 早晚班 (1), that of 夏季时长 (7), and type "0", even though the
            // intent's schedulingType is "2".
            assertEquals("1", sent.getString("operPlanId"));
            assertEquals("7", sent.getString("timePlanId"));
            assertEquals("0", sent.getString("type"));
            // After the switch the activity finishes and starts WorkbenchActivity with the same
            // lineId.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(WorkbenchActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("L1", next.getStringExtra("lineId"));
        }
    }

    /**
     * Opens the field's dialog, confirms whatever it offers and dismisses it, then reports whether
     * the field got text. A false result makes waitFor call it again once the list answer is in.
     */
    private static boolean pick(TextView field) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        dialog.dismiss();
        return field.getText().length() > 0;
    }
}
