/*
 * Runs each of the ten report screens in families() through the same two checks, with one backend
 * answering the top group, the family's contrast route and its top route. day() and topLine()
 * build maps carrying the fields of every family, so one answer shape serves all rows. The first
 * test expects three podium entries with the first-ranked line in the middle, a total starting
 * with the row's value, and the group code on the contrast request. The second gives a single top
 * line and lists no contrast route.
 */
package com.valdato.smartbus.ui.reports;

import static com.valdato.smartbus.TestSupport.ok;
import static com.valdato.smartbus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;
import com.valdato.smartbus.R;
import com.valdato.smartbus.server.BackendStandIn;
import com.valdato.smartbus.ui.alarmstatistics.AlarmStationActivity;
import com.valdato.smartbus.ui.arrivalratestatistics.ArrivalRateActivity;
import com.valdato.smartbus.ui.bigstationrate.BigStationRateActivity;
import com.valdato.smartbus.ui.cartripspunctuality.CarTripsPunctualityRateActivity;
import com.valdato.smartbus.ui.mileagestatistics.MileageActivity;
import com.valdato.smartbus.ui.operatingmileagestatistics.OperatingMileageActivity;
import com.valdato.smartbus.ui.operatingtime.OperatingTimeActivity;
import com.valdato.smartbus.ui.peaktrips.PeakTripsActivity;
import com.valdato.smartbus.ui.punctualityrate.PunctualityRateActivity;
import com.valdato.smartbus.ui.resttimereport.RestTimeReportActivity;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

/** B2–B11 job a: each family's overview of a day against the day before, with its top-3 lines. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class OverviewFamiliesTest {

    /**
     * Each row gives a label used only as the test name, the activity, its contrast and top paths,
     * and the text its total must start with.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> families() {
        return Arrays.asList(new Object[][] {
                {"报警统计", AlarmStationActivity.class, "/report/phone/alarmContrast", "/report/phone/alarmTop", "12"},
                {"到站率统计", ArrivalRateActivity.class, "/report/bus_index/stationRateContrast", "/report/bus_index/phoneStationRateTop", "95.5"},
                {"大站准点率", BigStationRateActivity.class, "/report/phone/bigSiteContrast", "/report/phone/bigSiteTop", "95.5"},
                {"车次准点率", CarTripsPunctualityRateActivity.class, "/report/phone/tripOnTimeRateContrast", "/report/phone/tripOnTimeRateTop", "95.5"},
                {"里程统计", MileageActivity.class, "/report/phone/mileageContrast", "/report/phone/mileageTop", "1234.5"},
                {"营运里程统计", OperatingMileageActivity.class, "/report/phone/operatmileContrast", "/report/phone/operatmileTop", "1234.5"},
                {"营运时长统计", OperatingTimeActivity.class, "/report/phone/timeContrast", "/report/phone/timeTop", "300"},
                {"高峰车次统计", PeakTripsActivity.class, "/report/phone/peakTripContrast", "/report/phone/peakTripTop", "20"},
                {"站点准点率", PunctualityRateActivity.class, "/report/phone/onTimeRateContrast", "/report/phone/onTimeRateTop", "95.5"},
                {"休息时长统计", RestTimeReportActivity.class, "/report/phone/restMinuteContrast", "/report/phone/restMinuteTop", "300"},
        });
    }

    private final Class<? extends Activity> activity;
    private final String contrast;
    private final String top;
    private final String total;

    /**
     * The runner builds one instance per row; name is not kept.
     */
    public OverviewFamiliesTest(String name, Class<? extends Activity> activity, String contrast, String top, String total) {
        this.activity = activity;
        this.contrast = contrast;
        this.top = top;
        this.total = total;
    }

    /**
     * One day of trend data carrying the fields any family may read, so the same map serves every
     * row.
     */
    static Map<String, Object> day(String date) {
        Map<String, Object> d = new HashMap<>(Map.of("date", date, "alarm", 12, "stationRate", 95.5, "onTimeRate", 95.5,
                "mileage", 1234.5, "minute", 300, "planTrip", 30, "realTrip", 28));
        d.putAll(Map.of("planPeakTrip", 20, "realPeakTrip", 20));
        return d;
    }

    /**
     * One top line with every family's fields; its eleven pairs exceed Map.of's ten, so three are
     * added with putAll into a mutable HashMap.
     */
    static Map<String, Object> topLine(String name) {
        Map<String, Object> t = new HashMap<>(Map.of("lineName", name, "stationRate", "95.5", "onTimeRate", "95.5",
                "totalAlarm", 12, "mileage", "1234.5", "tripOnTimeRate", 95.5, "totalMinute", 300, "restMinute", 300));
        t.putAll(Map.of("planPeakTrip", 20, "realPeakTrip", 20, "completionPeakRate", "100"));
        return t;
    }

    @Test
    public void overviewShowsTheTotalAndTheTopThree() throws Exception {
        // The contrast answer holds each family's total and change fields plus two days of trip
        // data; thirteen pairs again need the HashMap and putAll.
        Map<String, Object> sum = new HashMap<>(Map.of("alarm", 12, "completionAlarm", 2, "stationRate", "95.5",
                "completionStationRate", "1.5", "onTimeRate", "95.5", "completionOnTimeRate", "0", "mileage", 1234.5,
                "completionMileage", -3.5, "minute", 300, "completiongMinute", 10));
        sum.putAll(Map.of("planPeakTripRate", "0", "realPeakTripRate", "1", "trip", List.of(day("2026-12-13"), day("2026-12-14"))));
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /basedata/tree/queryTopGroup", ok(Map.of("groupName", "一公司", "groupCode", "G1")),
                "GET " + contrast, ok(sum),
                "GET " + top, ok(List.of(topLine("1路"), topLine("2路"), topLine("3路")))))) {
            // Each screen starts with no extras, so it asks for the top group and uses its code
            // G1.
            Activity a = Robolectric.buildActivity(activity).setup().get();
            ViewGroup podium = a.findViewById(R.id.linear_addcontent);
            // The podium fills asynchronously with one child per top line.
            waitFor(() -> podium.getChildCount() == 3);
            // PeakTripsActivity shows its total in tv_plantrip and the others in text_arrivalrate;
            // startsWith lets any suffix follow the value.
            int totalId = activity == PeakTripsActivity.class ? R.id.tv_plantrip : R.id.text_arrivalrate;
            waitFor(() -> ((TextView) a.findViewById(totalId)).getText().toString().startsWith(total));
            assertEquals("1路", ((TextView) podium.getChildAt(1).findViewById(R.id.tv_topline)).getText().toString());
            // The contrast request must carry the group code from queryTopGroup.
            assertTrue(backend.requests.stream().anyMatch(r -> r.url().contains(contrast) && r.url().contains("groupCode=G1")));
        }
    }

    /** A top list of one line shows that line on the podium (the swap that puts the first in the middle needs two). */
    @Test
    public void aTopListOfOneLineShowsIt() throws Exception {
        // Only the group and top routes are given, as this test checks only the podium.
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /basedata/tree/queryTopGroup", ok(Map.of("groupName", "一公司", "groupCode", "G1")),
                "GET " + top, ok(List.of(topLine("1路")))))) {
            Activity a = Robolectric.buildActivity(activity).setup().get();
            ViewGroup podium = a.findViewById(R.id.linear_addcontent);
            // With one line there is nothing to swap, so it stays as child 0.
            waitFor(() -> podium.getChildCount() == 1);
            assertEquals("1路", ((TextView) podium.getChildAt(0).findViewById(R.id.tv_topline)).getText().toString());
        }
    }
}
