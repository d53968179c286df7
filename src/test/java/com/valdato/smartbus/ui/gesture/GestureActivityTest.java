package com.valdato.smartbus.ui.gesture;

import static com.valdato.smartbus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.entity.GestureBean;
import com.valdato.smartbus.server.BackendStandIn;
import com.valdato.smartbus.widget.gesturepassword.GestureLockViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;

import java.util.Map;

/** J15: set a gesture (drawn twice, sent to the server, stored), and the forgotten-gesture check. */
@RunWith(RobolectricTestRunner.class)
public class GestureActivityTest {

    @Test
    public void setGestureIsSentAndStored() throws Exception {
        SmartBusApplication.prefs.putString("USER_ID", "u1");
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "POST /uaa/user/modifyGesturePwd", "{\"result\":true,\"statusCode\":\"200\",\"resultDesc\":\"ok\"}"))) {
            GestureActivity activity = Robolectric.buildActivity(GestureActivity.class,
                    new Intent().putExtra("GESTURETYPE", 0)).setup().get();
            GestureLockViewGroup lock = activity.findViewById(R.id.gesturelock);
            lock.measure(300, 300);
            lock.layout(0, 0, 300, 300);
            com.valdato.smartbus.widget.gesturepassword.GestureLockViewGroupTest.draw(lock, 1, 4, 7, 8);
            assertEquals("再次绘制手势密码", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
            com.valdato.smartbus.widget.gesturepassword.GestureLockViewGroupTest.draw(lock, 1, 4, 7, 8);
            waitFor(() -> !backend.requests.isEmpty() && activity.isFinishing());
            assertEquals("gesturePwd=1478", backend.requests.get(0).body());
            GestureBean bean = x.getDb(SmartBusApplication.daoConfig).selector(GestureBean.class).where("userId", "=", "u1").findFirst();
            assertTrue(bean.getOpen());
            assertEquals("1478", bean.getPwd());
        }
    }

    @Test
    public void forgottenGestureChecksThePasswordThenOpensReset() throws Exception {
        SmartBusApplication.prefs.putString("USER_PHONE", "13800000000");
        SmartBusApplication.prefs.putString("USER_NAME", "张三");
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "POST /uaa/user/verifyAccount", "{\"result\":true,\"statusCode\":\"200\"}"))) {
            GestureForGetActivity activity = Robolectric.setupActivity(GestureForGetActivity.class);
            assertEquals("13800000000", ((EditText) activity.findViewById(R.id.edGesturePhone)).getText().toString());
            ((EditText) activity.findViewById(R.id.edGesturePwd)).setText("abc123");
            activity.findViewById(R.id.tvSub).performClick();
            waitFor(activity::isFinishing);
            assertTrue(backend.requests.get(0).body().contains("phone=13800000000"));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(GestureActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(3, next.getIntExtra("GESTURETYPE", -1));
        }
    }
}
