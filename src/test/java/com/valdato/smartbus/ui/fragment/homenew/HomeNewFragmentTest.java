package com.valdato.smartbus.ui.fragment.homenew;

import static com.valdato.smartbus.TestSupport.ok;
import static com.valdato.smartbus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.server.BackendStandIn;
import com.valdato.smartbus.ui.HomePageActivity;
import com.valdato.smartbus.ui.HomePageActivityTest;
import com.valdato.smartbus.ui.mileagestatistics.MileageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** J4: the home cards of a dispatcher (calendar, operation briefing, mileage top) load and open their report. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewFragmentTest {
    /** Lays the card list out tall enough for every card to be bound (the test screen is small). */
    static boolean tall(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        return true;
    }

    @Test
    public void dispatcherCardsShowTheirFiguresAndOpenTheReport() throws Exception {
        SmartBusApplication.prefs.putString("USER_ID", "u3");
        SmartBusApplication.prefs.putString("USER_CORPID", "c3");
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /org/empl/getEmplByUserId", ok("{\"name\":\"王五\",\"postRules\":[{\"emplId\":\"e3\",\"postName\":\"调度员\"}]}"),
                "GET /basedata/tree/queryTopGroup", ok("{\"groupCode\":\"g1\"}"),
                "GET /report/bus_index", ok("{\"allLine\":\"12\",\"allVeh\":\"80\",\"allEmpl\":\"150\",\"allMile\":\"3456\"}"),
                "GET /report/phone/mileageTop", ok("[{\"lineName\":\"101路\",\"mileage\":\"523.4\"}]")))) {
            HomePageActivity home = HomePageActivityTest.open();
            waitFor(() -> tall(home.findViewById(R.id.rvHomeCards)) && home.findViewById(R.id.tv_line_num) != null
                    && "12".contentEquals(((TextView) home.findViewById(R.id.tv_line_num)).getText())
                    && home.findViewById(R.id.ll_statistics) != null);
            assertEquals("80", ((TextView) home.findViewById(R.id.tv_car_num)).getText().toString());
            assertEquals("3456", ((TextView) home.findViewById(R.id.tv_address_num)).getText().toString());
            assertEquals(true, backend.requests.stream().anyMatch(r -> r.url().contains("mileageTop") && r.url().contains("groupCode=g1")));

            home.findViewById(R.id.ll_statistics).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(MileageActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("里程统计", opened.getStringExtra("title"));
        }
    }
}
