package com.valdato.smartbus.ui.staffrotation;

import static com.valdato.smartbus.ui.operationdaily.RecordsTestSupport.await;
import static com.valdato.smartbus.ui.operationdaily.RecordsTestSupport.ok;
import static com.valdato.smartbus.ui.operationdaily.RecordsTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.valdato.smartbus.R;
import com.valdato.smartbus.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** B15: a line's rotation by day; a past day is refused, a future day is sent. */
@RunWith(RobolectricTestRunner.class)
public class StaffRotationActivityTest {
    @Test
    public void swipingADriverToRestOnlyForTodayOrLater() throws Exception {
        int next = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /schedule/driverstatuses/lineMonthRotation", ok("{\"list\":[{\"listDate\":\"2024-05-10\",\"restDay\":1,\"workDay\":5}]}"),
                "GET /schedule/driverstatuses/emplOneDayRotation", ok("{\"list\":[{\"emplId\":\"E7\",\"emplName\":\"张三\",\"restDay\":0}]}"),
                "PUT /schedule/driverstatuses/", ok("")))) {
            StaffRotationActivity activity = Robolectric.buildActivity(StaffRotationActivity.class, new Intent()
                    .putExtra("lineId", "L1").putExtra("lineName", "1路").putExtra("title", "人员轮休").putExtra("typeRos", "2")).setup().get();
            await(() -> activity.findViewById(R.id.calendarView) != null);
            CalendarView calendar = activity.findViewById(R.id.calendarView);
            RecyclerView drivers = activity.findViewById(R.id.recy_mothday);

            calendar.scrollToCalendar(2024, 5, 10);
            await(() -> drivers.getAdapter().getItemCount() > 1);
            assertEquals("上班", ((TextView) row(drivers, 1).findViewById(R.id.tv_typename)).getText().toString());
            row(drivers, 1).findViewById(R.id.right_menu_2).performClick();
            assertEquals("不能对历史时间设置轮休", ShadowToast.getTextOfLatestToast());

            calendar.scrollToCalendar(next, 1, 15);
            await(() -> backend.requests.stream().filter(r -> r.url().contains("listDate=" + next + "-01-15")).count() > 0);
            await(() -> drivers.getAdapter().getItemCount() > 1);
            row(drivers, 1).findViewById(R.id.right_menu_2).performClick();
            await(() -> backend.requests.stream().anyMatch(r -> r.method().equals("PUT")));
            String body = backend.requests.stream().filter(r -> r.method().equals("PUT")).findFirst().get().body();
            assertTrue(body, body.contains("\"date\":\"" + next + "-01-15\"") && body.contains("\"emplId\":\"E7\"") && body.contains("\"status\":\"1\""));
        }
    }
}
