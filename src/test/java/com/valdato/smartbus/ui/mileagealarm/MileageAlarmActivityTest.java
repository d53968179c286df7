/*
 * Opens the mileage alarm screen with the extras the line picker passes, against a backend
 * answering the line's target sums and a single vehicle page. It then checks the title, the loaded
 * vehicle, the status shown on its row and the query of the first page. The list fills later, so
 * the test waits on the adapter's data before reading it and lays the list out by hand so view
 * holders exist.
 */
package com.valdato.smartbus.ui.mileagealarm;

import static com.valdato.smartbus.TestSupport.ok;
import static com.valdato.smartbus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.MileageBean;
import com.valdato.smartbus.server.BackendStandIn;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** B12 里程预警分析: the line's target bars and its paged vehicle list, as the line picker opens it. */
@RunWith(RobolectricTestRunner.class)
public class MileageAlarmActivityTest {

    @Test
    public void showsTargetsAndVehicles() throws Exception {
        // The one vehicle has yearStatus 1 and dayStatus 0; recordMileage is sent as a string
        // while the other mileages are numbers.
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /report/totalMileage/sum", ok(Map.of("yearCount", 8, "yearNotCount", 2, "dayCount", 9, "dayNotCount", 1)),
                "GET /report/totalMileage/mileage", ok(List.of(
                        Map.of("vehicleCode", "V1", "plateNumber", "沪A1", "totalMileage", 900, "gpsMileage", 880,
                                "recordMileage", "870", "yearStatus", 1, "dayStatus", 0, "createTime", 1700000000000L)))))) {
            // lineId must reach the request, while title and lineName build the header.
            Intent intent = new Intent().putExtra("lineId", "L2").putExtra("lineName", "2").putExtra("title", "里程预警分析")
                    .putExtra("group", "层级:一公司/2").putExtra("typeRos", "2");
            MileageAlarmActivity a = Robolectric.buildActivity(MileageAlarmActivity.class, intent).setup().get();
            RecyclerView list = a.findViewById(R.id.recy_mileagealarm);
            waitFor(() -> ((MileageAlarmAdapter) list.getAdapter()).getData().size() == 1);
            // The header joins the title and lineName extras with a dash: "里程预警分析" and "2" give
            // "里程预警分析-2".
            assertEquals("里程预警分析-2", ((TextView) a.findViewById(R.id.navigationbar_text_title)).getText().toString());
            assertEquals("V1", ((MileageBean) ((MileageAlarmAdapter) list.getAdapter()).getData().get(0)).getVehicleCode());
            // Measuring with 0 (UNSPECIFIED) and laying out at 1080 by 1920 makes the list bind
            // its rows; without a layout, findViewHolderForAdapterPosition returns null.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            // The vehicle's row is at adapter position 1, after a leading row, although the data
            // holds one vehicle.
            TextView year = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_total_status);
            // yearStatus 1 is shown as "已达标".
            assertEquals("已达标", year.getText().toString());
            // The first page is requested with the lineId from the extras and pageNo=1.
            assertTrue(backend.requests.stream().anyMatch(r -> r.url().contains("/report/totalMileage/mileage")
                    && r.url().contains("lineId=L2") && r.url().contains("pageNo=1")));
        }
    }
}
