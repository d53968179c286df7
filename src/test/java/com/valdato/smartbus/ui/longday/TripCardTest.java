/*
 * Opens a running trip's card from the all-day dispatch queue against BackendStandIn, then checks
 * the card's texts, its tab pages, and the requests each page or dispatch action sends. line
 * builds the backend answers for one trip as a queue row plus its detail, and openCard waits for
 * the queue, lays it out, taps the row and waits for the dialog fragment tagged "android". tag
 * taps a function tag by its text, and shown returns the visible child page. The screen is started
 * through AnalogLineActivityTest, so the routes added here extend those that allDay supplies.
 */
package com.valdato.smartbus.ui.longday;

import static com.valdato.smartbus.TestSupport.ok;
import static com.valdato.smartbus.TestSupport.operatingStatus;
import static com.valdato.smartbus.TestSupport.sent;
import static com.valdato.smartbus.TestSupport.tap;
import static com.valdato.smartbus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valdato.smartbus.R;
import com.valdato.smartbus.server.BackendStandIn;
import com.valdato.smartbus.utils.ClickThrottle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** A7: a running trip's card shows its details and each tab's content; A8: the card's dispatch actions send their calls. */
@RunWith(RobolectricTestRunner.class)
public class TripCardTest {

    /**
     * One argument sets the status twice, as a number in the queue row and as a string in the
     * detail the card reads; the detail's ids G1, VH7 and D7 are what later request checks look
     * for.
     */
    private static Map<String, String> line(String status) {
        Map<String, String> m = AnalogLineActivityTest.allDay(List.of(Map.of("planTime", "07:00", "upDown", 1,
                "status", Integer.parseInt(status), "emplName", "李四", "plateNumber", "湘A1", "planDate", "2026-12-16", "uuid", "G1")));
        m.put("GET /newdispatch/divingSketch/queryGuideBoardDetail", ok(Map.of("uuid", "G1", "status", status, "emplName", "李四",
                "phone", "139", "vehicleCode", "V7", "plateNumber", "湘A1", "vehicleId", "VH7", "deviceId", "D7", "signInStatus", "2")));
        return m;
    }

    /** Opens the all-day dispatch screen, its queue, and the card of the queue's one trip. */
    private static DialogFragment openCard(AnalogLineActivity activity) throws Exception {
        // The queue fills asynchronously, so this waits until the view exists and its adapter
        // holds exactly the one trip from line.
        waitFor(() -> activity.findViewById(R.id.rvQueueoDriving) != null
                && ((RecyclerView) activity.findViewById(R.id.rvQueueoDriving)).getAdapter().getItemCount() == 1);
        RecyclerView queue = activity.findViewById(R.id.rvQueueoDriving);
        // Laying out to 480x1600 makes the RecyclerView create its row views; without that,
        // getChildAt(0) would be null.
        queue.measure(0, 0);
        queue.layout(0, 0, 480, 1600);
        // openCard runs several times in one test and the throttle field is static, so it is
        // pushed far into the past before every tap.
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", -100_000L);   // no click just before
        queue.getChildAt(0).findViewById(R.id.content).performClick();
        // Waiting for the fragment's view as well as the fragment means its layout is inflated
        // before callers read from it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("android") != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("android")).getView() != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("android");
    }

    /** Taps the text of the card's function tag. */
    private static void tag(DialogFragment card, String text) {
        // The tag list gets the same manual layout so that tap can find a row holding the text.
        RecyclerView tags = card.getView().findViewById(R.id.recy_centertag);
        tags.measure(0, 0);
        tags.layout(0, 0, 480, 1600);
        tap(tags, text);
    }

    private static Fragment shown(DialogFragment card) {
        // Tab pages are child fragments switched by hiding, so the first one not hidden is the
        // current page, or null if all are hidden.
        return card.getChildFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).findFirst().orElse(null);
    }

    @Test
    public void cardShowsDetailsAndEachTab() throws Exception {
        Map<String, String> answers = line("2");
        // deviceNo N7 from this answer is what the video URL request must carry.
        answers.put("GET /newdispatch/divingSketch/queryVedioByDeviceId", ok(Map.of("channel", 2, "deviceType", "T", "deviceNo", "N7", "vehicleId", "VH7")));
        answers.put("GET /newdispatch/divingSketch/queryStopOverInfo", ok(List.of(Map.of("siteName", "中转站"))));
        try (BackendStandIn backend = BackendStandIn.start(answers)) {
            DialogFragment card = openCard(AnalogLineActivityTest.openQueue(1));
            View v = card.getView();
            assertEquals("进行中", ((TextView) v.findViewById(R.id.tvStatus)).getText().toString());
            // The labels join two detail fields with two spaces: the name, then phone 139, and
            // vehicleCode V7, then the plate.
            assertEquals("李四  139", ((TextView) v.findViewById(R.id.tvDriverInfo)).getText().toString());
            assertEquals("V7  湘A1", ((TextView) v.findViewById(R.id.tvCarInfo)).getText().toString());
            // signInStatus "2" from the detail answer must read as 已签到.
            assertEquals("已签到", ((TextView) v.findViewById(R.id.tvDriverCall)).getText().toString());
            // the card is opaque and its details, tabs and tab content scroll under the header
            assertEquals(255, v.findViewById(R.id.llyt_root).getBackground().getAlpha());
            // Alpha 255 above is full opacity; the main looper is idled so pending layout finishes
            // before the check, since canScrollVertically(1) is true only when content extends
            // below the bottom.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(v.findViewById(R.id.scroll).canScrollVertically(1));

            // The video page is the card's starting tab and is shown without any tap.
            assertTrue(shown(card) instanceof VideoPlayFragment);
            waitFor(() -> backend.requests.stream().anyMatch(r -> r.path().endsWith("/getVideoUrl") && r.url().contains("deviceNo=N7")));

            v.findViewById(R.id.rb_location).performClick();
            assertTrue(shown(card) instanceof LocationMonitoringFragment);
            // The request is polled because the location page loads only after the tab switch.
            waitFor(() -> !sent(backend, "GET /basedata/lines/L1/location").isEmpty());

            v.findViewById(R.id.rb_track).performClick();
            assertTrue(shown(card) instanceof TrackReplayFragment);
            // The track page's history query carries deviceId D7 from the detail, not the vehicle
            // id.
            waitFor(() -> backend.requests.stream().anyMatch(r -> r.path().endsWith("/monitor/history/timeseries") && r.url().contains("deviceId=D7")));

            v.findViewById(R.id.rb_transit).performClick();
            Fragment stops = shown(card);
            assertTrue(stops instanceof TransitFragment);
            // One stop in the queryStopOverInfo answer gives one row, and that query's
            // guideBoardId is the detail's uuid G1.
            waitFor(() -> ((RecyclerView) stops.getView().findViewById(R.id.recycle)).getAdapter().getItemCount() == 1);
            assertTrue(sent(backend, "GET /newdispatch/divingSketch/queryStopOverInfo").get(0).url().contains("guideBoardId=G1"));
        }
    }

    /** Leaving the card's video tab for another closes the player (the card does it through the video page's onDestroy). */
    @Test
    public void leavingTheVideoTabReleasesThePlayer() throws Exception {
        Map<String, String> answers = line("2");
        answers.put("GET /newdispatch/divingSketch/queryVedioByDeviceId", ok(Map.of("channel", 1, "deviceType", "T", "deviceNo", "N7", "vehicleId", "VH7")));
        try (BackendStandIn backend = BackendStandIn.start(answers)) {
            DialogFragment card = openCard(AnalogLineActivityTest.openQueue(1));
            // The player is taken from the video page while that page is still the shown tab, so
            // it can be checked after the switch; calls holds the names of methods invoked on it.
            com.tencent.liteav.demo.play.SuperPlayerView player = shown(card).getView().findViewById(R.id.video);
            card.getView().findViewById(R.id.rb_location).performClick();
            assertTrue(player.calls.contains("release"));
        }
    }

    @Test
    public void dispatchActionsSendTheirCalls() throws Exception {
        // Status "8" with label 维修 is set up as an operating status, which the picker confirms and
        // the update then sends as nonescheStatus.
        operatingStatus("8", "维修");
        Map<String, String> answers = line("2");
        // Each dispatch action's POST route answers with an empty ok so that the action can
        // complete.
        for (String call : List.of("divingSketch/updateVehicle", "guideboard/backGuideBoard", "guideboard/resetGuideBoard", "guideboard/startGuideBoard")) {
            answers.put("POST /newdispatch/" + call, ok(""));
        }
        try (BackendStandIn backend = BackendStandIn.start(answers)) {
            AnalogLineActivity activity = AnalogLineActivityTest.openQueue(1);
            tag(openCard(activity), "营运状态");
            // The status picker is a PopupWindow and not a dialog, so it is fetched through the
            // application shadow.
            View picker = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            picker.findViewById(R.id.tv_ok).performClick();
            // Comparing whole maps means the body must hold exactly these three keys, with
            // vehicleId VH7 taken from the card's detail.
            assertEquals(Map.of("vehicleId", "VH7", "nonescheStatus", "8", "lineId", "L1"),
                    JSON.parseObject(sent(backend, "POST", "/updateVehicle")));

            // The card is reopened for each action, and the confirm dialog's app_yes sends the
            // POST; back and reset each carry only the trip uuid and line id.
            tag(openCard(activity), "手工回场");
            ShadowDialog.getLatestDialog().findViewById(R.id.app_yes).performClick();
            assertEquals(Map.of("uuid", "G1", "lineId", "L1"), JSON.parseObject(sent(backend, "POST", "/backGuideBoard")));

            tag(openCard(activity), "手工重置");
            ShadowDialog.getLatestDialog().findViewById(R.id.app_yes).performClick();
            assertEquals(Map.of("uuid", "G1", "lineId", "L1"), JSON.parseObject(sent(backend, "POST", "/resetGuideBoard")));

            // Replacing the detail answer makes the next card load G2 with status "1", so the
            // start request carrying G2 shows the card reread the detail instead of reusing G1.
            backend.answer("GET /newdispatch/divingSketch/queryGuideBoardDetail", ok(Map.of("uuid", "G2", "status", "1")));
            tag(openCard(activity), "手工发车");   // on a trip not yet started
            assertEquals(false, ShadowDialog.getLatestDialog().findViewById(R.id.rg_valid).isShown());   // no 有效/无效 here
            ShadowDialog.getLatestDialog().findViewById(R.id.app_yes).performClick();
            assertEquals(Map.of("uuid", "G2", "lineId", "L1"), JSON.parseObject(sent(backend, "POST", "/startGuideBoard")));
        }
    }

    /** The remark dialog (one layout for every use): 修改车次有效性's title first, its radios, then the named remark field, then 确定/取消. */
    @Test
    public void remarkDialogTitleFirstFieldBeforeButtons() {
        // A bare Activity is enough as host, because the dialog is built directly, with no
        // dispatch screen or backend.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new com.valdato.smartbus.widget.dialog.RemarkDialog(activity, "修改车次有效性", "", "1").showAtLocation(android.view.Gravity.CENTER, 0, 0);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Title, radios, field and buttons are checked as children of app_yes's parent, so they
        // must share that container, with child 0 as the title.
        android.view.ViewGroup box = (android.view.ViewGroup) d.findViewById(R.id.app_yes).getParent();
        assertEquals("修改车次有效性", ((TextView) box.getChildAt(0)).getText().toString());
        // The validity radios show for this title, unlike the start dialog above, where rg_valid
        // is hidden.
        assertTrue(d.findViewById(R.id.rbtn_valid).isShown());
        assertEquals("请输入备注", ((TextView) d.findViewById(R.id.editRemark)).getHint().toString());
        assertTrue(box.indexOfChild(d.findViewById(R.id.editRemark)) < box.indexOfChild(d.findViewById(R.id.app_yes))
                && box.indexOfChild(d.findViewById(R.id.app_yes)) < box.indexOfChild(d.findViewById(R.id.app_no)));
    }
}
