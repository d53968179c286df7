package com.valdato.smartbus.ui.linemanagement;

import static com.valdato.smartbus.ui.linemanagement.Ui6Backend.ok;
import static com.valdato.smartbus.ui.linemanagement.Ui6Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.BasicInfo;
import com.valdato.smartbus.server.BackendStandIn;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J5: line management opens on the line's basic info; J6/J7 get the line's drivers and vehicles. */
@RunWith(RobolectricTestRunner.class)
public class LineManagementActivityTest {

    @Test
    public void showsTheLinesBasicInfo() throws Exception {
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /basedata/lines/L1", ok(Map.of("lineName", "1路", "lineCode", "001", "groupName", "一公司",
                        "driveTypeCode", "1", "areaName", "城区")),
                "GET /basedata/lines/L1/drivers", ok(List.of(Map.of("emplId", "E1", "emplName", "张三", "workNo", "007"))),
                "GET /basedata/lines/L1/vehicles", ok(List.of(Map.of("vehicleId", "V1", "vehicleCode", "1001",
                        "plateNumber", "湘A1", "deviceId", "D1")))))) {
            LineManagementActivity a = Robolectric.buildActivity(LineManagementActivity.class, new Intent()
                    .putExtra("lineId", "L1").putExtra("lineName", "1路").putExtra("groupname", "一公司")).setup().get();
            RecyclerView list = a.findViewById(R.id.recy_basicinformation);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
            List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            assertEquals("1路", ((BasicInfo) rows.get(0)).getValue());
            assertEquals("001", ((BasicInfo) rows.get(1)).getValue());
            assertEquals("城区", ((BasicInfo) rows.get(4)).getValue());
            waitFor(() -> backend.requests.stream().anyMatch(r -> r.path().endsWith("/L1/vehicles")));
        }
    }
}
