package com.valdato.smartbus.ui.drivingrecordoperation;

import static com.valdato.smartbus.TestSupport.find;
import static com.valdato.smartbus.TestSupport.ok;
import static com.valdato.smartbus.TestSupport.row;
import static com.valdato.smartbus.TestSupport.tap;
import static com.valdato.smartbus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.TimeOperation;
import com.valdato.smartbus.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** H1: a line's trips of the day per driver, in a list that fills the screen; the first category (valid trips) lists only drivers who have some; a driver's row opens H2. */
@RunWith(RobolectricTestRunner.class)
public class DrivingRecordOperationActivityTest {

    @Test
    public void tripsPerDriverByCategory() throws Exception {
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /dispatch/schetriprecords/timeOperation", ok(Map.of("effectiveTrip", 5, "invalidTrip", 1,
                        "list", List.of(Map.of("emplId", 1, "emplName", "张三", "effectiveTrip", 5),
                                Map.of("emplId", 2, "emplName", "李四", "invalidTrip", 1))))))) {
            Intent intent = new Intent().putExtra("lineId", "L1").putExtra("lineName", "1路").putExtra("title", "行车记录")
                    .putExtra("group", "一公司").putExtra("groupname", "一公司").putExtra("typeRos", "2").putExtra("driveTypeCode", "1");
            DrivingRecordOperationActivity activity = Robolectric.buildActivity(DrivingRecordOperationActivity.class, intent).setup().get();
            RecyclerView drivers = activity.findViewById(R.id.recy_drivingrecord);
            waitFor(() -> backend.requests.size() == 1 && drivers.getAdapter().getItemCount() > 0);
            // the header (chart) is row 0; the valid-trip category holds only 张三
            TimeOperation first = (TimeOperation) ((com.chad.library.adapter.base.BaseQuickAdapter) drivers.getAdapter()).getData().get(0);
            assertEquals("张三", first.getEmplName());
            assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter) drivers.getAdapter()).getData().size());
            // the list (its header holds the chart) fills the screen below the title bar
            com.valdato.smartbus.TestSupport.layout(activity.getWindow().getDecorView());
            assertEquals(((android.view.View) drivers.getParent()).getHeight(), drivers.getBottom());
            android.view.View initial = row(drivers, 1).findViewById(R.id.text_firsttname);   // 张's small square, not a band
            assertEquals(initial.getHeight(), initial.getWidth());
            // each count stands after the label that names it
            int[] counts = {R.id.text_effectivetrip, R.id.text_artificialeffectivetrip, R.id.text_invalidtrip,
                    R.id.text_artificialinvalidtrip, R.id.text_recordtrip, R.id.text_violationtrip};
            String[] names = {"有效:", "人工有效:", "无效:", "人工无效:", "补录:", "违规:"};
            for (int i = 0; i < counts.length; i++) {
                android.view.View label = find(row(drivers, 1), names[i]);
                android.view.ViewGroup line = (android.view.ViewGroup) label.getParent();
                assertEquals(counts[i], line.getChildAt(line.indexOfChild(label) + 1).getId());
            }
            tap(row(drivers, 1), "张三");   // H2: the driver's name opens the driver's trips
            Intent trips = shadowOf(activity).getNextStartedActivity();
            assertEquals(DrivingRecordDriversActivity.class.getName(), trips.getComponent().getClassName());
            assertEquals("1", trips.getStringExtra("emplId"));
        }
    }
}
