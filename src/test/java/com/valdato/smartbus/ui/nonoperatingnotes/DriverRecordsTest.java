/*
 * Tests the non-operation, alarm and violation record screens of one driver. The screens are
 * opened either as the signed-in driver read from SmartBusApplication.prefs or from line
 * statistics with emplId, emplName and planData extras. Each test answers the screen's day list,
 * type dictionary and month statistics, waits for the list to fill and checks that requests carry
 * the driver and the day; monthTab then checks the month tab's total and header. Where a test
 * cannot see when an answer has been read, it waits half a second of wall-clock time before going
 * on.
 */
package com.valdato.smartbus.ui.nonoperatingnotes;

import static com.valdato.smartbus.TestSupport.data;
import static com.valdato.smartbus.TestSupport.field;
import static com.valdato.smartbus.TestSupport.loadMore;
import static com.valdato.smartbus.TestSupport.ok;
import static com.valdato.smartbus.TestSupport.tapDialog;
import static com.valdato.smartbus.TestSupport.waitFor;
import static com.valdato.smartbus.TestSupport.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.server.BackendStandIn;
import com.valdato.zhcxlibrary.widget.tabview.AlphaTabsIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** B21–B26: a driver's non-operation, alarm and violation records for a day and their month statistics. */
@RunWith(RobolectricTestRunner.class)
public class DriverRecordsTest {
    /**
     * The day handed over as planData; day lists must ask for it in full and month statistics for
     * its year and month only.
     */
    static final String DAY = "2024-05-10";

    private static Intent fromLineStatistics() {
        return new Intent().putExtra("emplId", "E7").putExtra("emplName", "张三").putExtra("planData", DAY);
    }

    private static long count(BackendStandIn backend, String path) {
        // Matches on path alone, so requests that differ only in their query string count
        // together.
        return backend.requests.stream().filter(r -> r.path().equals(path)).count();
    }

    /**
     * Opens the second tab and checks the month page: its count is the sum of the obj values in
     * the month answer, so days of "2" and "1" give "3次".
     */
    private static void monthTab(AppCompatActivity activity, String expectedCount) throws Exception {
        ((AlphaTabsIndicator) activity.findViewById(R.id.tab_tabsindicator)).getChildAt(1).performClick();
        // Waits until the count text exists and is filled, since the month page loads only after
        // the tab is tapped.
        waitFor(() -> activity.findViewById(R.id.tv_signdaycount) != null
                && ((TextView) activity.findViewById(R.id.tv_signdaycount)).getText().length() > 0);
        // Reads from the second fragment's own view, so the ids are looked up on the month page.
        android.view.View month = activity.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(expectedCount, ((TextView) month.findViewById(R.id.tv_signdaycount)).getText().toString());
        // The header shows DAY's year and month joined by a dot, whichever screen opened it.
        assertEquals("2024.05", ((TextView) month.findViewById(R.id.navi_right)).getText().toString());
    }

    @Test
    public void aDriverAppliesForNonOperationAndTheListReloads() throws Exception {
        // Signs in as a driver; USER_EMPID E7 must reappear as searchContext in the record list
        // request.
        SmartBusApplication.prefs.putString("POST_NAME", "驾驶员");
        SmartBusApplication.prefs.putString("USER_EMPID", "E7");
        SmartBusApplication.prefs.putString("EMPID_NAME", "张三");
        // Answers the type dictionary (one type, code 3), one record, the driver's line L1 and one
        // vehicle with device D1, and accepts the status PUT.
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /org/dict/data", ok("[{\"name\":\"加油\",\"code\":\"3\"}]"),
                "GET /dispatch/scheNonescheRecord", ok("[{\"nonescheName\":\"加油\",\"nonescheStatus\":1,\"vehicleCode\":\"V1\",\"plateNumber\":\"A1\",\"lineName\":\"1路\",\"reportTime\":1700000000000}]"),
                "GET /basedata/lines/emplLine", ok("{\"lineId\":\"L1\",\"lineName\":\"1路\"}"),
                "GET /dispatch/mobile/nonveh", ok("[{\"vehicleCode\":\"V1\",\"plateNumber\":\"A1\",\"deviceId\":\"D1\"}]"),
                "PUT /dispatch/operationStatus", ok("")))) {
            NonOperatingNoteActivity notes = Robolectric.buildActivity(NonOperatingNoteActivity.class,
                    new Intent().putExtra("title", "非营运记录")).setup().get();
            RecyclerView list = notes.findViewById(R.id.recy_non);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            assertTrue(backend.requests.stream().anyMatch(r -> r.path().equals("/dispatch/scheNonescheRecord") && r.url().contains("searchContext=E7")));
            // The apply button starts NonOperatingApplicationActivity, checked by class name
            // before the screen is built from the same intent.
            notes.findViewById(R.id.navi_application).performClick();
            Intent apply = shadowOf(notes).getNextStartedActivity();
            assertEquals(NonOperatingApplicationActivity.class.getName(), apply.getComponent().getClassName());

            NonOperatingApplicationActivity app = Robolectric.buildActivity(NonOperatingApplicationActivity.class, apply).setup().get();
            TextView line = app.findViewById(R.id.text_linename);
            // The line comes from emplLine and the vehicles from nonveh; both must be in before
            // the pickers are used.
            waitFor(() -> line.getText().length() > 0 && count(backend, "/dispatch/mobile/nonveh") > 0);
            // A request having arrived does not mean its answer was parsed, so a fixed pause
            // follows.
            long seen = System.currentTimeMillis();
            waitFor(() -> System.currentTimeMillis() - seen > 500); // the vehicles' answer is read
            // Each picker is confirmed on its first entry: type code 3 and vehicle D1, the only
            // ones offered.
            app.findViewById(R.id.linear_typename).performClick();
            tapDialog("确定");
            app.findViewById(R.id.linear_carname).performClick();
            tapDialog("确定");
            // Counted before submitting, so the reload afterwards shows as a new request.
            long before = count(backend, "/dispatch/scheNonescheRecord");
            app.findViewById(R.id.text_submint).performClick();
            waitFor(() -> backend.requests.stream().anyMatch(r -> r.method().equals("PUT")));
            long put = System.currentTimeMillis();
            waitFor(() -> System.currentTimeMillis() - put > 500); // the answer is read
            // Advances the main looper by two seconds of virtual time, so work the screen posts
            // with a delay after the answer runs.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            waitFor(() -> count(backend, "/dispatch/scheNonescheRecord") > before);
            String body = backend.requests.stream().filter(r -> r.method().equals("PUT")).findFirst().get().body();
            // The PUT must carry operationStatus "3", the chosen type's code, deviceId D1 from the
            // chosen vehicle and lineId L1 from the driver's line; the body is the failure
            // message.
            assertTrue(body, body.contains("\"operationStatus\":\"3\"") && body.contains("\"deviceId\":\"D1\"") && body.contains("\"lineId\":\"L1\""));
            assertTrue(app.isFinishing());
        }
    }

    @Test
    public void nonOperationMonthOfTheDayFromLineStatistics() throws Exception {
        // The month answer has two days with obj "2" and "1"; the day list and dictionary are
        // empty.
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /org/dict/data", ok("[]"),
                "GET /dispatch/scheNonescheRecord", ok("[]"),
                "GET /dispatch/scheNonescheRecord/nonescheRecordMonth", ok("[{\"date\":\"2024-05-10\",\"obj\":\"2\"},{\"date\":\"2024-05-11\",\"obj\":\"1\"}]")))) {
            NonOperatingNoteActivity notes = Robolectric.buildActivity(NonOperatingNoteActivity.class, fromLineStatistics()).setup().get();
            monthTab(notes, "3次");
            // The month request asks for DAY's month, not the whole day.
            assertTrue(backend.requests.stream().anyMatch(r -> r.path().endsWith("/nonescheRecordMonth") && r.url().contains("listDate=2024-05")));
        }
    }

    @Test
    public void alarmRecordsOfADayAndTheirMonth() throws Exception {
        // One alarm for the day and a month answer of one day with obj "4".
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /org/dict/data", ok("[{\"name\":\"超速\",\"code\":\"1\"}]"),
                "GET /report/alarm/phoneAlarm", ok("[{\"violationName\":\"超速\",\"violationContent\":\"62km/h\",\"lineName\":\"1路\",\"lineDirection\":1,\"siteNo\":3,\"vehicleCode\":\"V1\",\"plateNumber\":\"A1\",\"violationStartTime\":1700000000000}]"),
                "GET /report/alarm/monthAlarm", ok("[{\"date\":\"2024-05-10\",\"obj\":\"4\"}]")))) {
            AlarmRecordNoteActivity alarms = Robolectric.buildActivity(AlarmRecordNoteActivity.class, fromLineStatistics()).setup().get();
            RecyclerView list = alarms.findViewById(R.id.recy_alarmre);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            // Alarms are asked for by emplId and listDate, while the non-operation and violation
            // lists search by searchContext.
            assertTrue(backend.requests.stream().anyMatch(r -> r.path().equals("/report/alarm/phoneAlarm") && r.url().contains("emplId=E7") && r.url().contains("listDate=" + DAY)));
            monthTab(alarms, "4次");
        }
    }

    /** The month tab of a day's alarms asks for that day's month (yyyy-MM), as paging to a month does. */
    @Test
    public void theAlarmMonthOfADayIsAskedForByItsMonth() throws Exception {
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /org/dict/data", ok("[]"),
                "GET /report/alarm/phoneAlarm", ok("[]"),
                "GET /report/alarm/monthAlarm", ok("[{\"date\":\"2024-05-10\",\"obj\":\"4\"}]")))) {
            AlarmRecordNoteActivity alarms = Robolectric.buildActivity(AlarmRecordNoteActivity.class, fromLineStatistics()).setup().get();
            monthTab(alarms, "4次");
            // Every month request must carry the month alone; a dash after the month would mean a
            // day was appended. monthTab has already waited for the count, so at least one such
            // request exists and allMatch is not passing on an empty stream.
            assertTrue(backend.requests.stream().filter(r -> r.path().equals("/report/alarm/monthAlarm"))
                    .allMatch(r -> r.url().contains("listDate=2024-05") && !r.url().contains("listDate=2024-05-")));
        }
    }

    @Test
    public void violationRecordsOfADayAndTheirMonth() throws Exception {
        // The violation has type 2, the dictionary's only code, and the month answer one day with
        // obj "5".
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /org/dict/data", ok("[{\"name\":\"滞站\",\"code\":\"2\"}]"),
                "GET /dispatch/scheViolstion", ok("[{\"violationType\":2,\"requestTime\":1700000000000,\"emplName\":\"张三\",\"vehicleNo\":\"V1\",\"plateNumber\":\"A1\",\"lineName\":\"1路\",\"updown\":2}]"),
                "GET /dispatch/scheViolstion/monthViolation", ok("[{\"date\":\"2024-05-10\",\"obj\":\"5\"}]")))) {
            ViolationRecordNoteActivity violations = Robolectric.buildActivity(ViolationRecordNoteActivity.class, fromLineStatistics()).setup().get();
            RecyclerView list = violations.findViewById(R.id.recy_alarmre);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            // Violations are looked up by searchContext holding the driver's id.
            assertTrue(backend.requests.stream().anyMatch(r -> r.path().equals("/dispatch/scheViolstion") && r.url().contains("searchContext=E7")));
            monthTab(violations, "5次");
        }
    }

    /**
     * One alarm record, used as the first page and as the retried second page.
     */
    static final String ALARM = "{\"violationName\":\"超速\",\"lineName\":\"1路\",\"lineDirection\":1,\"siteNo\":3,\"vehicleCode\":\"V1\",\"plateNumber\":\"A1\",\"violationStartTime\":1700000000000}";

    /**
     * A dictionary with one alarm type, code 1, one alarm for the day, and a month answer with obj
     * "4".
     */
    private static Map<String, String> alarmAnswers() {
        return Map.of("GET /org/dict/data", ok("[{\"name\":\"超速\",\"code\":\"1\"}]"),
                "GET /report/alarm/phoneAlarm", ok("[" + ALARM + "]"),
                "GET /report/alarm/monthAlarm", ok("[{\"date\":\"2024-05-10\",\"obj\":\"4\"}]"));
    }

    /** 报警记录: a type with no alarms on the day empties the list instead of keeping the other type's rows. */
    @Test
    public void aTypeWithNoAlarmsEmptiesTheList() throws Exception {
        try (BackendStandIn backend = BackendStandIn.start(alarmAnswers())) {
            AlarmRecordNoteActivity alarms = Robolectric.buildActivity(AlarmRecordNoteActivity.class, fromLineStatistics()).setup().get();
            RecyclerView list = alarms.findViewById(R.id.recy_alarmre);
            // The first fragment is the day page; its listPoP holds the types the type picker
            // offers.
            Object page = alarms.getSupportFragmentManager().getFragments().get(0);
            // Also waits for the types, or the picker would have nothing to choose.
            waitFor(() -> data(list).size() == 1 && !((List<?>) field(page, "listPoP")).isEmpty());
            // Set before choosing, so the request made for the new type gets an empty page.
            backend.answer("GET /report/alarm/phoneAlarm", ok("[]"));
            alarms.findViewById(R.id.linear_type).performClick();
            // The wheel's second entry is chosen, and the request that follows must carry
            // status=1, the dictionary type's code.
            wheel(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setSelectedIndex(1);
            tapDialog("确定");
            waitFor(() -> backend.requests.stream().anyMatch(r -> r.path().equals("/report/alarm/phoneAlarm") && r.url().contains("status=1")));
            // The empty answer must clear the rows of the earlier type.
            waitFor(() -> data(list).isEmpty());
        }
    }

    /** 报警记录: a page that failed to load is asked for again by the next pull-up, not skipped. */
    @Test
    public void aFailedPageOfAlarmsIsAskedForAgain() throws Exception {
        try (BackendStandIn backend = BackendStandIn.start(alarmAnswers())) {
            AlarmRecordNoteActivity alarms = Robolectric.buildActivity(AlarmRecordNoteActivity.class, fromLineStatistics()).setup().get();
            RecyclerView list = alarms.findViewById(R.id.recy_alarmre);
            waitFor(() -> data(list).size() == 1);
            // The next page request is answered with HTTP 500 and an empty body.
            backend.answer("GET /report/alarm/phoneAlarm", 500, "");
            // Pulls up for page 2, which fails.
            loadMore(alarms.findViewById(R.id.refresh_layout));
            long failed = System.currentTimeMillis();
            waitFor(() -> System.currentTimeMillis() - failed > 500); // the failure is read
            // The normal answer is restored before the second pull-up.
            backend.answer("GET /report/alarm/phoneAlarm", ok("[" + ALARM + "]"));
            loadMore(alarms.findViewById(R.id.refresh_layout));
            // Two rows mean the first page plus the retried one.
            waitFor(() -> data(list).size() == 2);
            List<BackendStandIn.Request> pages = backend.requests.stream().filter(r -> r.path().equals("/report/alarm/phoneAlarm")).toList();
            // The last alarm request must ask for page 2 again; a page counter moved on by the
            // failure would ask for 3.
            assertTrue(pages.get(pages.size() - 1).url(), pages.get(pages.size() - 1).url().contains("pageNo=2"));
        }
    }
}
