/*
 * Drives the punch-record screens under Robolectric: each test starts a BackendStandIn with the
 * routes it needs, builds an activity, waits for loaded text, then checks views and the requests
 * it recorded. One path opens PunchRecordActivity as a driver with only a title. Another opens an
 * employee row of StatisticalRecordActivity, builds PunchRecordActivity from the Intent that row
 * starts, then switches to the month tab. The last makes the statistics route answer false on a
 * reload and checks the earlier rows are gone.
 */
package com.valdato.smartbus.ui.punchrecord;

import static com.valdato.smartbus.TestSupport.env;
import static com.valdato.smartbus.TestSupport.find;
import static com.valdato.smartbus.TestSupport.layout;
import static com.valdato.smartbus.TestSupport.ok;
import static com.valdato.smartbus.TestSupport.row;
import static com.valdato.smartbus.TestSupport.tapDialog;
import static com.valdato.smartbus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.entity.MsgType;
import com.valdato.smartbus.server.BackendStandIn;
import com.valdato.zhcxlibrary.widget.tabview.AlphaTabsIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** B17 line statistics of records, B18 one employee's punch records, B19 the punch month. */
@RunWith(RobolectricTestRunner.class)
public class PunchRecordActivityTest {
    /**
     * Two sign records sharing line, vehicle and plate, so the screen that loads them shows a
     * total of 2次 and an adapter of two items.
     */
    static final String SIGNS = "[{\"attendanceTime\":1700000000000,\"attendanceType\":1,\"status\":\"1\",\"lineName\":\"1路\",\"vehCode\":\"V1\",\"plateNumber\":\"A1\",\"fromDevice\":1},"
            + "{\"attendanceTime\":1700003600000,\"attendanceType\":0,\"status\":\"0\",\"lineName\":\"1路\",\"vehCode\":\"V1\",\"plateNumber\":\"A1\",\"fromDevice\":1}]";

    @Test
    public void aDriverSeesTheirOwnPunchRecordsAndCanPunch() throws Exception {
        // The post name is set before the activity starts, since the test expects this driver post
        // to make the punch entry relat_punch visible.
        SmartBusApplication.prefs.putString("POST_NAME", "驾驶员");
        // The Intent carries no emplId, so the employee lookup supplies both the name 张三 for the
        // title and the emplId E7 the sign request must carry.
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /org/empl/getEmplByUserId", ok("{\"name\":\"张三\",\"postRules\":[{\"emplId\":\"E7\"}]}"),
                "GET /dispatch/scheSignRecord/sign", ok(SIGNS),
                "GET /org/dict/data", ok("[{\"name\":\"签到\",\"code\":\"1\"}]")))) {
            // the applications tab passes only the title
            PunchRecordActivity activity = Robolectric.buildActivity(PunchRecordActivity.class,
                    new Intent().putExtra("title", "打卡记录")).setup().get();
            TextView total = activity.findViewById(R.id.tv_punchtotal);
            waitFor(() -> total.getText().length() > 0);
            assertEquals("打卡合计:2次", total.getText().toString());
            assertEquals("打卡记录-张三", ((TextView) activity.findViewById(R.id.tv_navgation_title)).getText().toString());
            assertTrue(backend.requests.stream().anyMatch(r -> r.url().contains("/sign?") && r.url().contains("emplId=E7")));
            RecyclerView list = activity.findViewById(R.id.recy_punch);
            assertEquals(2, list.getAdapter().getItemCount());
            View punch = activity.findViewById(R.id.relat_punch);
            assertEquals(View.VISIBLE, punch.getVisibility());
            punch.performClick();
            // Robolectric records the started Intent instead of opening the screen, so its class
            // name is read from the shadow.
            assertEquals(PunchTheClockActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void lineStatisticsOpenAnEmployeesRecordsForTheDay() throws Exception {
        // The statistics below key their counts by code 1, matching this sign_type entry, which is
        // added to the application's static msgTypeList before the screen starts.
        MsgType late = new MsgType();
        late.setType("sign_type");
        late.setCode("1");
        late.setName("签到");
        SmartBusApplication.msgTypeList.add(late);
        String stats = "{\"map\":{\"1\":3},\"list\":[{\"emplId\":\"E7\",\"emplName\":\"张三\",\"map\":{\"1\":3}}]}";
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /dispatch/scheSignRecord/lineSignStatistics", ok(stats),
                "GET /dispatch/scheSignRecord/sign", ok(SIGNS),
                "GET /dispatch/scheSignRecord/phone", ok("{\"signDayCount\":20,\"restDayCount\":4,\"list\":[{\"date\":\"2024-05-10\",\"obj\":\"1\"}]}")))) {
            StatisticalRecordActivity stat = Robolectric.buildActivity(StatisticalRecordActivity.class, new Intent()
                    .putExtra("lineId", "L1").putExtra("lineName", "1路").putExtra("title", "打卡记录").putExtra("typeRos", "2")).setup().get();
            RecyclerView records = stat.findViewById(R.id.recy_statisticalrecord);
            // The employee is the second adapter item, so waiting for more than one item means the
            // list has been filled.
            waitFor(() -> records.getAdapter().getItemCount() > 1);
            assertTrue(backend.requests.get(0).url().contains("/lineSignStatistics?"));
            View employee = row(records, 1);
            assertEquals("张", ((TextView) employee.findViewById(R.id.text_firsttname)).getText().toString());
            employee.findViewById(R.id.linear_onclick).performClick();
            Intent open = shadowOf(stat).getNextStartedActivity();
            assertEquals(PunchRecordActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("E7", open.getStringExtra("emplId"));
            // planData is kept to compare with the punch screen's date and with the month shown
            // after the tab switch.
            String day = open.getStringExtra("planData");

            // B18/B19 from the statistics: the day's records, then the month of that day
            PunchRecordActivity punch = Robolectric.buildActivity(PunchRecordActivity.class, open).setup().get();
            TextView total = punch.findViewById(R.id.tv_punchtotal);
            waitFor(() -> total.getText().length() > 0);
            assertEquals(day, ((TextView) punch.findViewById(R.id.text_time)).getText().toString());
            ((AlphaTabsIndicator) punch.findViewById(R.id.tab_tabsindicator)).getChildAt(1).performClick();
            waitFor(() -> punch.findViewById(R.id.tv_signdaycount) != null
                    && ((TextView) punch.findViewById(R.id.tv_signdaycount)).getText().length() > 0);
            TextView signDays = punch.findViewById(R.id.tv_signdaycount);
            assertEquals("上班20天", signDays.getText().toString());
            // The right nav text is the day's first seven characters with the dash turned into a
            // dot, so yyyy-MM-dd reads yyyy.MM.
            assertEquals(day.substring(0, 7).replace('-', '.'), ((TextView) punch.findViewById(R.id.navi_right)).getText().toString());
            // The month request carries that same yyyy-MM prefix as listDate.
            assertTrue(backend.requests.stream().anyMatch(r -> r.url().contains("/phone?") && r.url().contains("listDate=" + day.substring(0, 7))));
        }
    }

    /** A false answer for another day leaves none of the last day's rows on the line statistics. */
    @Test
    public void aFalseAnswerForAnotherDayLeavesNoRowsOfTheLastDay() throws Exception {
        String stats = "{\"map\":{\"1\":3},\"list\":[{\"emplId\":\"E7\",\"emplName\":\"张三\",\"map\":{\"1\":3}}]}";
        try (BackendStandIn backend = BackendStandIn.start(Map.of("GET /dispatch/scheSignRecord/lineSignStatistics", ok(stats)))) {
            StatisticalRecordActivity stat = Robolectric.buildActivity(StatisticalRecordActivity.class, new Intent()
                    .putExtra("lineId", "L1").putExtra("lineName", "1路").putExtra("title", "打卡记录").putExtra("typeRos", "2")).setup().get();
            RecyclerView records = stat.findViewById(R.id.recy_statisticalrecord);
            waitFor(() -> records.getAdapter().getItemCount() > 1);
            // From here the statistics route answers with null data, a false flag and a message,
            // so the next load fails.
            backend.answer("GET /dispatch/scheSignRecord/lineSignStatistics", env(null, false, "无数据"));
            // The right nav button opens a dialog whose confirm asks for statistics again; that
            // becomes the second recorded request.
            stat.findViewById(R.id.navigationbar_textright).performClick();
            tapDialog("确定");
            waitFor(() -> backend.requests.size() == 2);
            // An emptied list gives no view change to wait on, so a set delay is used instead.
            long asked = System.currentTimeMillis();
            waitFor(() -> System.currentTimeMillis() - asked > 500); // the answer is read
            // Layout is run so the list's children match its adapter before they are searched.
            layout(records.getRootView());
            // No view reading 张 remains, so the previous day's employee row was dropped when the
            // false answer came.
            assertTrue(find(records, "张") == null);
        }
    }
}
