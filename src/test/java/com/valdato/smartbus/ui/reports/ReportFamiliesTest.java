/*
 * Runs one parameterized set of Robolectric tests over ten report screens. Each row of families()
 * gives a menu title prefix, the activity, the path of its default report and the path it requests
 * once the 维度 picker switches to drivers. Each test starts an in-process backend whose answers are
 * keyed by "METHOD path". It builds the activity and waits for the top group to load before it
 * drives the title menu, the 维度 wheel dialog or the "更多" list. It then checks both the requests
 * the backend logged and what the visible report shows. The static helpers shown, asks and report
 * pick the visible report, match request parameters and wait for a total.
 */
package com.valdato.smartbus.ui.reports;

import static com.valdato.smartbus.TestSupport.data;
import static com.valdato.smartbus.TestSupport.field;
import static com.valdato.smartbus.TestSupport.find;
import static com.valdato.smartbus.TestSupport.ok;
import static com.valdato.smartbus.TestSupport.sent;
import static com.valdato.smartbus.TestSupport.tapDialog;
import static com.valdato.smartbus.TestSupport.waitFor;
import static com.valdato.smartbus.TestSupport.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.valdato.pickers.listeners.OnItemPickListener;
import com.valdato.pickers.widget.WheelView;
import com.valdato.smartbus.R;
import com.valdato.smartbus.TestSupport;
import com.valdato.smartbus.server.BackendStandIn;
import com.valdato.smartbus.ui.alarmstatistics.AlarmStationActivity;
import com.valdato.smartbus.ui.arrivalratestatistics.ArrivalRateActivity;
import com.valdato.smartbus.ui.bigstationrate.BigStationRateActivity;
import com.valdato.smartbus.ui.cartripspunctuality.CarTripsPunctualityRateActivity;
import com.valdato.smartbus.ui.mileagestatistics.MileageActivity;
import com.valdato.smartbus.ui.operatingmileagestatistics.OperatingMileageActivity;
import com.valdato.smartbus.ui.operatingtime.OperatingTimeActivity;
import com.valdato.smartbus.ui.peaktrips.PeakTripMoreLineActivity;
import com.valdato.smartbus.ui.peaktrips.PeakTripsActivity;
import com.valdato.smartbus.ui.punctualityrate.PunctualityRateActivity;
import com.valdato.smartbus.ui.resttimereport.RestTimeReportActivity;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** B2–B11 job b: the day report of each family (its default dimension) and its "更多" list; the month and year reports and the 维度 picker. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ReportFamiliesTest {

    /**
     * The name pattern "{0}" labels each run with the family's title from the first column.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> families() {
        // For 休息时长统计 both paths are the same, so its driver-switch tests count and answer requests
        // on the path it already uses.
        return Arrays.asList(new Object[][] {
                {"报警统计", AlarmStationActivity.class, "/report/lineAlarm/department/overall", "/report/emplAlarm/employee/overall"},
                {"到站率统计", ArrivalRateActivity.class, "/report/stationRate/department/overall", "/report/stationRate/employee/overall"},
                {"大站准点率", BigStationRateActivity.class, "/report/sitelineOnTimeRate/department/overall", "/report/siteEmplOnTimeRate/employee/overall"},
                {"车次准点率", CarTripsPunctualityRateActivity.class, "/report/triplineOnTimeRate/department/overall", "/report/tripEmplOnTimeRate/employee/overall"},
                {"里程统计", MileageActivity.class, "/report/mile/department/overall", "/report/mile/employee/overall"},
                {"营运里程统计", OperatingMileageActivity.class, "/report/operatMile/line", "/report/operatMile/empl"},
                {"营运时长统计", OperatingTimeActivity.class, "/report/vehicleTime/vehicle/overall", "/report/emplTime/employee/overall"},
                {"高峰车次统计", PeakTripsActivity.class, "/report/linepeakTrip/department/overall", "/report/peakTrip/employee/overall"},
                {"站点准点率", PunctualityRateActivity.class, "/report/lineOnTimeRate/department/overall", "/report/emplOnTimeRate/employee/overall"},
                {"休息时长统计", RestTimeReportActivity.class, "/report/emplRestTime/employee/overall", "/report/emplRestTime/employee/overall"},
        });
    }

    /**
     * The runner passes one families() row to the constructor, so each field holds that row's
     * column for the whole test.
     */
    private final String name;
    private final Class<? extends Activity> activity;
    private final String path;
    private final String driverPath;

    public ReportFamiliesTest(String name, Class<? extends Activity> activity, String path, String driverPath) {
        this.name = name;
        this.activity = activity;
        this.path = path;
        this.driverPath = driverPath;
    }

    /**
     * Builds one report row with keys for lines, drivers and vehicles and several kinds of totals,
     * so the same row can answer any family's request. Map.of takes at most ten pairs, so the last
     * three keys go in through putAll. The HashMap copy keeps the row mutable for the replaceAll
     * and put calls in the tests.
     */
    static Map<String, Object> row() {
        // Two days, so the per-day and TOP lists are expected to hold two entries. Parsing the
        // JSON once per key gives listTrip and listRate separate arrays.
        String days = "[{\"date\":\"2026-12-13\",\"obj\":\"10\",\"value\":\"10\"},{\"date\":\"2026-12-14\",\"obj\":\"20\",\"value\":\"20\"}]";
        Map<String, Object> r = new HashMap<>(Map.of("lineName", "1路", "lineId", 1, "emplName", "张三", "vehicleNo", "V1",
                "totalAlarm", 12, "totalMile", 123, "stationRate", "0.955", "totalRate", "0.955", "totalMinute", 300, "peakTrip", 20));
        r.putAll(Map.of("totalTrip", 30, "listTrip", JSON.parseArray(days), "listRate", JSON.parseArray(days)));
        return r;
    }

    @Test
    public void dayReportAndItsMoreList() throws Exception {
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /basedata/tree/queryTopGroup", ok(Map.of("groupName", "一公司", "groupCode", "G1")),
                "GET " + path, ok(List.of(row()))))) {
            Activity a = Robolectric.buildActivity(activity).setup().get();
            // The group label appears only after the top-group answer is in, so G1 is known before
            // a menu pick sends a report request.
            waitFor(() -> ((TextView) a.findViewById(R.id.tv_group)).getText().toString().equals("层级:一公司"));
            TripStatisticsReportsTest.pickMenu(a, name + "－日报");
            // The regex "|0|0%" matches an empty text, "0" or "0%", so the wait ends only once a
            // real total is shown.
            waitFor(() -> a.findViewById(R.id.tv_totalvehicle) != null
                    && !((TextView) a.findViewById(R.id.tv_totalvehicle)).getText().toString().matches("|0|0%"));
            // The request must carry the group code from the top-group answer and timeType=1, the
            // day period.
            assertTrue(backend.requests.stream().anyMatch(r -> r.url().contains(path) && r.url().contains("groupCode=G1")
                    && r.url().contains("timeType=1")));
            // the family's label (平均到站率:, 总营运时长(分钟):, ...) reads before the total's value
            TextView label = shown(a).findViewById(R.id.text_showaverage), total = shown(a).findViewById(R.id.tv_totalvehicle);
            ViewGroup totalLine = (ViewGroup) total.getParent();
            assertTrue(label.length() > 0 && totalLine.indexOfChild(label) < totalLine.indexOfChild(total));
            // the per-day list (under its header) and the TOP list show the first line's two days
            waitFor(() -> data(shown(a).findViewById(R.id.recy_daydetail)).size() == 2 && data(shown(a).findViewById(R.id.recy_top)).size() == 2);

            // Robolectric records a started activity instead of launching it, so its intent is
            // read back from the shadow.
            a.findViewById(R.id.linear_to_more).performClick();
            Intent more = shadowOf(a).getNextStartedActivity();
            assertEquals("G1", more.getStringExtra("groupCode"));
            if (activity == PunctualityRateActivity.class) return;   // its "更多" opens the arrival-rate list (partB F3), left as is
            // Builds the recorded target class with the recorded intent, so the list activity gets
            // the same extras the report passed.
            Activity m = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(more.getComponent().getClassName()), more).setup().get();
            GridView grid = m.findViewById(R.id.gv_moreline_report);
            waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
            // Passing a freshly made item view fires the grid's item-click listener for position
            // 0. The list is expected to finish once an entry is picked.
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            assertTrue(m.isFinishing());
        }
    }

    /** 月报 and 年报 (title menu) ask for their period, 维度 → 按驾驶员 for its path; the report shows each answer. */
    @Test
    public void monthYearAndDimensionSwitches() throws Exception {
        // The month report spans the current calendar month. The year comes from yesterday's date,
        // so on 2026-01-01 the year report is expected to cover 2025.
        LocalDate now = LocalDate.now();
        int y = now.minusDays(1).getYear();
        Map<String, Object> other = row();
        // Doubles every Integer value and turns each "0.955" rate into "0.5", leaving names and
        // day lists as they are. The year answer therefore yields a different total from the month
        // answer: totalTrip 30 becomes 60.
        other.replaceAll((k, v) -> v instanceof Integer i ? i * 2 : "0.955".equals(v) ? "0.5" : v);
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /basedata/tree/queryTopGroup", ok(Map.of("groupName", "一公司", "groupCode", "G1")),
                "GET " + path, ok(List.of(row()))))) {
            Activity a = Robolectric.buildActivity(activity).setup().get();
            waitFor(() -> ((TextView) a.findViewById(R.id.tv_group)).getText().toString().equals("层级:一公司"));
            TripStatisticsReportsTest.pickMenu(a, name + "－月报");
            // Keeps the month's total text so that the year report and the driver report can be
            // compared with it.
            String month = report(a, backend, path, "timeType=2", "startDate=" + now.withDayOfMonth(1),
                    "endDate=" + now.withDayOfMonth(now.lengthOfMonth()), "groupCode=G1");

            // Swaps the answer before the year is picked, so the year request receives the doubled
            // row.
            backend.answer("GET " + path, ok(List.of(other)));
            TripStatisticsReportsTest.pickMenu(a, name + "－年报");
            assertNotEquals(month, report(a, backend, path, "timeType=3", "startDate=" + y + "-01-01", "endDate=" + y + "-12-31", "groupCode=G1"));

            // Counts the driver-path requests already sent, so the later wait notices the one
            // caused by the dimension switch.
            int before = sent(backend, "GET " + driverPath).size();
            // Two rows, so the strip of names above the report is expected to hold two entries.
            backend.answer("GET " + driverPath, ok(List.of(row(), other)));
            shown(a).findViewById(R.id.linear_selectline).performClick();
            WheelView dimension = wheel(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            int i = dimension.getItems().indexOf("按驾驶员");
            dimension.setSelectedIndex(i);   // as a swipe settles: the wheel reports its new row
            // Reads the wheel's private listener by reflection. If one is set, the test calls it
            // by hand as a settling swipe would, since setSelectedIndex alone may not report the
            // pick.
            Object swiped = field(dimension, "onItemPickListener");
            if (swiped != null) ((OnItemPickListener<Object>) swiped).onItemPicked(i, "按驾驶员");
            tapDialog("确定");
            RecyclerView strip = shown(a).findViewById(R.id.recy_line);
            waitFor(() -> sent(backend, "GET " + driverPath).size() > before && strip.getAdapter().getItemCount() == 2);
            // The driver answer's first row is the undoubled row(), the same as the month answer,
            // so the total is expected to match the month's text rather than the year's.
            assertEquals(month, ((TextView) shown(a).findViewById(R.id.tv_totalvehicle)).getText().toString());
            View head = TestSupport.row(shown(a).findViewById(R.id.recy_daydetail), 0);   // the per-day list's header names the drivers' columns
            assertTrue(head != null && find(head, "驾驶员") != null);
            // The driver request keeps the year period and the group chosen earlier, so switching
            // the dimension does not reset them.
            assertTrue(asks(sent(backend, "GET " + driverPath).get(before), "timeType=3", "startDate=" + y + "-01-01", "groupCode=G1"));
        }
    }

    /** A new answer whose first line has no days empties the per-day list, the TOP list and the pie (none keeps the last answer's). */
    @Test
    public void anAnswerWithoutDaysEmptiesTheDayList() throws Exception {
        // Copies the full row and clears both day lists, so only the day data differs from the
        // first answer.
        Map<String, Object> noDays = row();
        noDays.put("listTrip", List.of());
        noDays.put("listRate", List.of());
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /basedata/tree/queryTopGroup", ok(Map.of("groupName", "一公司", "groupCode", "G1")),
                "GET " + path, ok(List.of(row()))))) {
            Activity a = Robolectric.buildActivity(activity).setup().get();
            waitFor(() -> ((TextView) a.findViewById(R.id.tv_group)).getText().toString().equals("层级:一公司"));
            TripStatisticsReportsTest.pickMenu(a, name + "－日报");
            waitFor(() -> data(shown(a).findViewById(R.id.recy_daydetail)).size() == 2);

            int before = sent(backend, "GET " + driverPath).size();
            // For 休息时长统计 this also replaces the answer for the default path, because both paths
            // are the same.
            backend.answer("GET " + driverPath, ok(List.of(noDays)));
            shown(a).findViewById(R.id.linear_selectline).performClick();
            WheelView dimension = wheel(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            int i = dimension.getItems().indexOf("按驾驶员");
            dimension.setSelectedIndex(i);
            Object swiped = field(dimension, "onItemPickListener");
            if (swiped != null) ((OnItemPickListener<Object>) swiped).onItemPicked(i, "按驾驶员");
            tapDialog("确定");
            waitFor(() -> sent(backend, "GET " + driverPath).size() > before);
            // The per-day list is read after the new request, so an emptied list shows the old two
            // days were dropped.
            waitFor(() -> data(shown(a).findViewById(R.id.recy_daydetail)).isEmpty());
            assertTrue(data(shown(a).findViewById(R.id.recy_top)).isEmpty());
            // The pie's container is expected to be hidden when there are no days to draw.
            assertEquals(View.GONE, shown(a).findViewById(R.id.ll_chart).getVisibility());
        }
    }

    /** 高峰车次's "更多" by vehicle finds a row by the vehicle number it shows (the row has no vehicle code). */
    @Test
    public void moreListByVehicleFindsTheShownNumber() throws Exception {
        // Only the peak-trips family runs this check; the other rows return at once and pass.
        if (activity != PeakTripsActivity.class) return;
        // The row carries a plate number besides its vehicleNo "V1", so the search has two vehicle
        // fields it could match.
        Map<String, Object> vehicle = row();
        vehicle.put("plateNumber", "湘A10001");
        try (BackendStandIn backend = BackendStandIn.start(Map.of("GET /report/peakTrip/vehicle/overall", ok(List.of(vehicle))))) {
            // The extras are the ones this test builds for the peak-trip vehicle list; lineId is
            // empty.
            Intent more = new Intent().putExtra("bigType", 3).putExtra("defaultStartTime", "2026-12-13")
                    .putExtra("defaultEndTime", "2026-12-14").putExtra("groupCode", "G1").putExtra("lineId", "");
            Activity m = Robolectric.buildActivity(PeakTripMoreLineActivity.class, more).setup().get();
            GridView grid = m.findViewById(R.id.gv_moreline_report);
            waitFor(() -> grid.getAdapter().getCount() == 1);
            ((TextView) m.findViewById(R.id.ed_search)).setText("V1");
            assertEquals(1, grid.getAdapter().getCount());
        }
    }

    /** The report the title menu shows (the others are hidden). */
    static View shown(Activity a) {
        // Scans from the last child backwards to the last visible one. This assumes at least one
        // child is visible; otherwise getChildAt returns null at index -1.
        ViewGroup content = a.findViewById(R.id.linear_content);
        int i = content.getChildCount() - 1;
        while (content.getChildAt(i).getVisibility() != View.VISIBLE) i--;
        return content.getChildAt(i);
    }

    /** Whether the request carries all these parameters (name=value). */
    static boolean asks(BackendStandIn.Request r, String... params) {
        // Matching "p&" or the end of the URL keeps "timeType=1" from matching a URL that carries
        // "timeType=12&".
        return Arrays.stream(params).allMatch(p -> r.url().contains(p + "&") || r.url().endsWith(p));
    }

    /** Waits for a request to path with all these parameters and for the shown report's total; returns that total. */
    static String report(Activity a, BackendStandIn backend, String path, String... params) throws InterruptedException {
        // Waits first for a matching request, then for a non-placeholder total, so the text
        // returned belongs to a report that has loaded.
        waitFor(() -> sent(backend, "GET " + path).stream().anyMatch(r -> asks(r, params)));
        waitFor(() -> !((TextView) shown(a).findViewById(R.id.tv_totalvehicle)).getText().toString().matches("|0|0%"));
        return ((TextView) shown(a).findViewById(R.id.tv_totalvehicle)).getText().toString();
    }
}
