package com.valdato.smartbus.ui.longday;

import static com.valdato.smartbus.ui.departuretimetable.DepartureTimetableActivityTest.ok;
import static com.valdato.smartbus.ui.departuretimetable.DepartureTimetableActivityTest.waitFor;

import android.content.Intent;
import android.widget.TextView;

import com.valdato.smartbus.R;
import com.valdato.smartbus.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** A1: all-day dispatch opens on the first line of the tree and loads that line's stations and vehicles. */
@RunWith(RobolectricTestRunner.class)
public class AnalogLineActivityTest {

    @Test
    public void opensFirstLineOfTheTree() throws Exception {
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /basedata/tree/lines", ok(Map.of("label", "一公司", "tag", "group", "children",
                        List.of(Map.of("label", "1路", "tag", "line", "value", "L1", "lineType", "1")))),
                "GET /newdispatch/divingSketch/querySiteInfo", ok(List.of(Map.of("siteName", "东站", "lineDirect", 1, "sort", 1))),
                "GET /newdispatch/divingSketch/queryGuideBoardInfo", ok(List.of()),
                "GET /newdispatch/divingSketch/queryTrafficInfo", ok(List.of()),
                "GET /newdispatch/guideboard/queryGuideBoardListManual", ok(List.of())))) {
            AnalogLineActivity activity = Robolectric.buildActivity(AnalogLineActivity.class,
                    new Intent().putExtra("title", "全天班调度")).setup().get();
            TextView title = activity.findViewById(R.id.navigationbar_text_title);
            waitFor(() -> "1路".contentEquals(title.getText()));
            waitFor(() -> backend.requests.stream().anyMatch(r -> r.path().endsWith("/querySiteInfo") && r.url().contains("lineId=L1")));
        }
    }
}
