package com.valdato.smartbus.utils;

import static com.valdato.smartbus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.valdato.smartbus.R;
import com.valdato.smartbus.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** J20: a newer version on the server shows the update dialog with its version and notes. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        String data = "{\\\"versionCode\\\":\\\"99\\\",\\\"upgradeType\\\":\\\"1\\\",\\\"versionName\\\":\\\"2.0.0\\\",\\\"updatedMessage\\\":\\\"修复问题\\\",\\\"downAddress\\\":\\\"http://download.transit.example/a.apk\\\"}";
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /ope/version/find", "{\"result\":true,\"statusCode\":\"200\",\"data\":\"" + data + "\"}"))) {
            Activity activity = Robolectric.setupActivity(Activity.class);
            AppUpdater.Checker.getInstance(activity).checkVersion(activity, 0, null);
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            assertTrue(backend.requests.get(0).url().contains("systemCode=com.valdato.smartbus"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("v2.0.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
            assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        }
    }
}
