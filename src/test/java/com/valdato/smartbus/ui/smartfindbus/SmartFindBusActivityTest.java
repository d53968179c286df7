package com.valdato.smartbus.ui.smartfindbus;

import static com.valdato.smartbus.ui.linemanagement.Ui6Backend.ok;
import static com.valdato.smartbus.ui.linemanagement.Ui6Backend.sent;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import com.amap.api.navi.model.NaviLatLng;
import com.valdato.smartbus.ShadowAMapLocationClient;
import com.valdato.smartbus.server.BackendStandIn;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J39: from my position the vehicle's position is fetched and a route asked for (AMap's route
 * service can't be had here: it fails into the screen's error path); navigation starts as far as
 * AMap's native core lets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAMapLocationClient.class)
public class SmartFindBusActivityTest {

    @Test
    public void findsTheVehicleFromMyPositionAndNavigates() throws Exception {
        ShadowAMapLocationClient.position = new double[] {28.19, 112.98};
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /monitor/vehicles/D1", ok(Map.of("latitude", 28.195, "longitude", 112.985, "vehicleCode", "1001"))))) {
            SmartFindBusActivity a = Robolectric.buildActivity(SmartFindBusActivity.class, new Intent()
                    .putExtra("deviceId", "D1").putExtra("lineId", "1").putExtra("title", "1001-湘A1")
                    .putExtra("group", "层级:一公司/1路")).setup().get();
            sent(backend, "GET", "/monitor/vehicles/D1");
            RouteNaviActivity navi = Robolectric.buildActivity(RouteNaviActivity.class, new Intent()
                    .putExtra("gps", true).putExtra("start", new NaviLatLng(28.19, 112.98))
                    .putExtra("end", new NaviLatLng(28.19, 112.99)).putExtra("type", 1)).setup().get();
            assertFalse(a.isFinishing());
            assertFalse(navi.isFinishing());
        }
    }
}
