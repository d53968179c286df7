package com.valdato.smartbus.ui.operatingplan;

import static com.valdato.smartbus.TestSupport.ok;
import static com.valdato.smartbus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdato.smartbus.R;
import com.valdato.smartbus.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** D1: a line's operating plans are listed; deleting one after confirming sends DELETE for it. */
@RunWith(RobolectricTestRunner.class)
public class OperatingPlanActivityTest {

    @Test
    public void listAndDeletePlan() throws Exception {
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /schedule/operplan/list/L1", ok(List.of(
                        Map.of("uuid", 5, "planName", "全天班计划", "operPlanType", "2", "totalTimes", 120, "weather", "1"),
                        Map.of("uuid", 6, "planName", "早晚班计划", "operPlanType", "1", "totalTimes", 80, "weather", "2"))),
                "DELETE /schedule/operplan/5", ok("")))) {
            Intent intent = new Intent().putExtra("lineId", "L1").putExtra("lineName", "1路").putExtra("title", "营运计划")
                    .putExtra("group", "一公司").putExtra("groupname", "一公司").putExtra("typeRos", "2").putExtra("driveTypeCode", "1");
            OperatingPlanActivity activity = Robolectric.buildActivity(OperatingPlanActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.recy_operating);
            waitFor(() -> list.getAdapter().getItemCount() == 2);
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
            View row = list.getChildAt(0);
            assertEquals("全天班计划", ((TextView) row.findViewById(R.id.text_planname)).getText().toString());

            row.findViewById(R.id.right_menu_delete).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.linear_positive).performClick();
            waitFor(() -> backend.requests.stream().anyMatch(r -> r.method().equals("DELETE")));
            assertEquals("/schedule/operplan/5", backend.requests.stream()
                    .filter(r -> r.method().equals("DELETE")).findFirst().get().path());
        }
    }
}
