/*
 * Robolectric tests for the trip-statistics screen. They cover its overview, which compares a day
 * with the day before and places the top lines on a podium, and the width of driver and vehicle
 * rows on a phone. They also cover the day report with its organisation filter. Each activity test
 * starts an in-process backend with canned answers and checks both the screen and the requests
 * logged. pickMenu is public and static, so ReportFamiliesTest uses it to choose a report from the
 * title menu.
 */
package com.valdato.smartbus.ui.reports;

import static com.valdato.smartbus.TestSupport.find;
import static com.valdato.smartbus.TestSupport.layout;
import static com.valdato.smartbus.TestSupport.ok;
import static com.valdato.smartbus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.valdato.smartbus.R;
import com.valdato.smartbus.server.BackendStandIn;
import com.valdato.smartbus.ui.screeningdepartment.SearchDepartmentActivity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** B1 车次统计: the overview of a day, and the day report with its filter (SearchDepartmentActivity, event 409). */
@RunWith(RobolectricTestRunner.class)
public class TripStatisticsReportsTest {

    static String text(Activity a, int id) {
        // Casts the view to TextView, so the id must name a text view on the activity.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the title's drop-down menu and taps the row that reads {@code title}. */
    public static void pickMenu(Activity a, String title) {
        a.findViewById(R.id.linear_pop).performClick();
        // The title menu opens as a popup added to the window manager, and the newest window is
        // the last in the list, so the title is searched for there.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        View row = find(windows.get(windows.size() - 1), title);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
    }

    @Test
    public void overviewComparesTheDayWithTheDayBefore() throws Exception {
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /basedata/tree/queryTopGroup", ok(Map.of("groupName", "一公司", "groupCode", "G1")),
                "GET /report/bus_index/tripContrast", ok(Map.of("planTripRate", "2", "realTripRate", "0", "trip", List.of(
                        Map.of("date", "2026-12-13", "planTrip", 48, "realTrip", 45),
                        Map.of("date", "2026-12-14", "planTrip", 50, "realTrip", 45)))),
                "GET /report/bus_index/phoneTripTop", ok(List.of(
                        Map.of("lineName", "1路", "planTrip", 50, "realTrip", 50, "completionRate", "100"),
                        Map.of("lineName", "2路", "planTrip", 50, "realTrip", 45, "completionRate", "90"),
                        Map.of("lineName", "3路", "planTrip", 50, "realTrip", 40, "completionRate", "80")))))) {
            // The answers give the later day 50 planned and 45 run trips, a plan rate "2", a run
            // rate "0", and three lines ranked by completion.
            TripStatisticsReportsActivity a = Robolectric.buildActivity(TripStatisticsReportsActivity.class).setup().get();
            ViewGroup podium = a.findViewById(R.id.linear_addcontent);
            waitFor(() -> podium.getChildCount() == 3 && !text(a, R.id.tv_plantrip).isEmpty());

            assertEquals("层级:一公司", text(a, R.id.tv_group));
            assertEquals("50", text(a, R.id.tv_plantrip));
            // The expected "90.00" agrees with the later day's 45 of 50 trips, shown to two
            // decimals.
            assertEquals("90.00", text(a, R.id.tv_tripcompletion));
            // A positive rate gets a "+" sign and a zero rate reads 持平.
            assertEquals("+2", text(a, R.id.tv_plantriprate));
            assertEquals("持平", text(a, R.id.tv_realtriprate));
            // the winner stands in the middle
            assertEquals("1路", ((TextView) podium.getChildAt(1).findViewById(R.id.tv_topline)).getText().toString());
            assertTrue(backend.requests.stream().anyMatch(r -> r.url().contains("tripContrast") && r.url().contains("groupCode=G1")));
        }
    }

    /** A report row by driver or by vehicle gives the date room for one line on a phone. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aDriverOrVehicleRowShowsItsDateOnOneLine() {
        Context c = RuntimeEnvironment.getApplication();
        for (int layout : new int[] {R.layout.layout_daydetaildrivers_item, R.layout.layout_daydetailvehicle_item}) {
            View row = LayoutInflater.from(c).inflate(layout, null);
            TextView date = row.findViewById(R.id.tv_date);
            date.setText("2026-12-09");
            // Measures each row at exactly the screen width with an unbounded height, so a date
            // that does not fit wraps to a second line.
            row.measure(View.MeasureSpec.makeMeasureSpec(c.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            assertEquals(1, date.getLineCount());
        }
    }

    @Test
    public void dayReportByLineAndTheOrganisationFilter() throws Exception {
        // A mutable copy, so the tree answer can be added below.
        Map<String, String> answers = new HashMap<>(Map.of(
                "GET /basedata/tree/queryTopGroup", ok(Map.of("groupName", "一公司", "groupCode", "G1")),
                "GET /report/department/overall", ok(List.of(
                        Map.of("lineName", "1路", "lineId", 1, "totalTrip", 30, "listTrip", List.of(
                                Map.of("date", "2026-12-13", "obj", "10"), Map.of("date", "2026-12-14", "obj", "20")))))));
        // The tree holds one node, G9 named 二公司, with no children, so the filter list is expected
        // to show exactly one row.
        answers.put("GET /basedata/tree/lines", ok(Map.of("value", "G9", "label", "二公司", "tag", "", "children", List.of())));
        try (BackendStandIn backend = BackendStandIn.start(answers)) {
            TripStatisticsReportsActivity a = Robolectric.buildActivity(TripStatisticsReportsActivity.class).setup().get();
            waitFor(() -> text(a, R.id.tv_group).equals("层级:一公司"));
            pickMenu(a, "车次统计－日报");
            waitFor(() -> a.findViewById(R.id.recy_daydetail) != null
                    && ((DayReportsAdapter) ((RecyclerView) a.findViewById(R.id.recy_daydetail)).getAdapter()).getData().size() == 2);
            assertEquals("车次统计－日报", text(a, R.id.nav_text_title));
            assertEquals("30", text(a, R.id.tv_totalvehicle));
            // tv_date is expected to be hidden in the day report.
            assertEquals(View.GONE, a.findViewById(R.id.tv_date).getVisibility());
            // the title (its menu), the end date, the 维度 picker and the TOP5 label have room on a phone's width
            layout(a.getWindow().getDecorView());
            for (View v : List.of(a.findViewById(R.id.nav_text_title), a.findViewById(R.id.tv_endtime),
                    a.findViewById(R.id.tv_linecarpeop), find(a.findViewById(R.id.linear_data), "TOP5"))) {
                assertTrue(v.getWidth() > 0);
            }

            // the filter: pick another group in the tree; both the title and the report follow it
            a.findViewById(R.id.im_filter).performClick();
            Intent filter = shadowOf(a).getNextStartedActivity();
            // The filter screen is opened with the extra "2" under typeResoure.
            assertEquals("2", filter.getStringExtra("typeResoure"));
            SearchDepartmentActivity tree = Robolectric.buildActivity(SearchDepartmentActivity.class, filter).setup().get();
            ListView rows = tree.findViewById(R.id.lv_selectitem);
            waitFor(() -> rows.getAdapter().getCount() == 1);
            // Picks the single node, then confirms with tv_select.
            rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
            tree.findViewById(R.id.tv_select).performClick();
            // The report is expected to follow the pick with both a new title and a new request
            // carrying groupCode=G9.
            waitFor(() -> text(a, R.id.tv_group).equals("层级:二公司"));
            waitFor(() -> backend.requests.stream().anyMatch(r -> r.url().contains("/report/department/overall") && r.url().contains("groupCode=G9")));
        }
    }
}
