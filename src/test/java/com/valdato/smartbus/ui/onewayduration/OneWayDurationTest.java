/*
 * Checks a line's one-way duration plan screens: the list loaded for the lineId extra, the add
 * screen reached from the title bar's right text, and a row's rename dialog and delete menu. Each
 * change is read back from the body the backend received. A reload is recognised by swapping the
 * list answer before acting and then waiting for the rows to match it.
 */
package com.valdato.smartbus.ui.onewayduration;

import static com.valdato.smartbus.TestSupport.data;
import static com.valdato.smartbus.TestSupport.env;
import static com.valdato.smartbus.TestSupport.find;
import static com.valdato.smartbus.TestSupport.ok;
import static com.valdato.smartbus.TestSupport.row;
import static com.valdato.smartbus.TestSupport.sent;
import static com.valdato.smartbus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdato.smartbus.R;
import com.valdato.smartbus.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** E1/E2: a line's duration plans are listed; "新增" adds one by name (names of 30 characters or more are refused); a plan is renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class OneWayDurationTest {

    @Test
    public void listThenAddPlan() throws Exception {
        // One plan with uuid 3; the POST of a new plan is accepted with an empty answer.
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /schedule/timeplan/list/L1", ok(List.of(Map.of("uuid", 3, "planName", "夏季时长"))),
                "POST /schedule/timeplan", ok("")))) {
            Intent intent = new Intent().putExtra("lineId", "L1").putExtra("lineName", "1路").putExtra("title", "单程时长")
                    .putExtra("group", "一公司").putExtra("groupname", "一公司").putExtra("typeRos", "2").putExtra("driveTypeCode", "1");
            OneWayDurationActivity list = Robolectric.buildActivity(OneWayDurationActivity.class, intent).setup().get();
            RecyclerView rows = list.findViewById(R.id.recy_oneway);
            waitFor(() -> rows.getAdapter().getItemCount() == 1);

            // The title bar's right text starts the add screen; its intent is taken from the
            // shadow and built as a separate activity.
            list.findViewById(R.id.navigationbar_textright).performClick();
            Intent add = shadowOf(list).getNextStartedActivity();
            AddOneWayDurationActivity adding = Robolectric.buildActivity(AddOneWayDurationActivity.class, add).setup().get();
            EditText name = adding.findViewById(R.id.edit_planname);
            // Exactly 30 characters already gets the refusal toast, so a name may have at most 29.
            name.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");   // 30 characters
            adding.findViewById(R.id.navigationbar_textright).performClick();
            assertEquals("请输入30个字以内名称", ShadowToast.getTextOfLatestToast());

            name.setText("冬季时长");
            adding.findViewById(R.id.navigationbar_textright).performClick();
            waitFor(adding::isFinishing);
            // The first POST the backend saw carries the four-character name, so the refused name
            // sent nothing.
            JSONObject sent = JSON.parseObject(backend.requests.stream().filter(r -> r.method().equals("POST")).findFirst().get().body());
            assertEquals("L1", sent.getString("lineId"));
            assertEquals("冬季时长", sent.getString("planName"));
            // Only the add screen finishes; the list screen stays.
            assertFalse(list.isFinishing());
        }
    }

    /** E1: renaming PUTs the plan under its new name and reloads; deleting after confirming sends DELETE and reloads. */
    @Test
    public void renameAndDeletePlan() throws Exception {
        // The PUT and DELETE of plan 3 succeed with the messages the screen must toast.
        try (BackendStandIn backend = BackendStandIn.start(Map.of(
                "GET /schedule/timeplan/list/L1", ok(List.of(Map.of("uuid", 3, "planName", "夏季时长"))),
                "PUT /schedule/timeplan/3", env("", true, "修改成功"),
                "DELETE /schedule/timeplan/3", env("", true, "删除成功")))) {
            OneWayDurationActivity list = Robolectric.buildActivity(OneWayDurationActivity.class,
                    new Intent().putExtra("lineId", "L1").putExtra("lineName", "1路").putExtra("title", "单程时长")).setup().get();
            RecyclerView rows = list.findViewById(R.id.recy_oneway);
            waitFor(() -> data(rows).size() == 1);

            // The list answer is changed before renaming, so the reload shows as the row count
            // going from 1 to 2, with the first row taking the new name.
            backend.answer("GET /schedule/timeplan/list/L1", ok(List.of(Map.of("uuid", 3, "planName", "冬季时长"), Map.of("uuid", 4, "planName", "春季时长"))));
            // Tapping the row's top opens the rename dialog fragment, found by the tag "android".
            row(rows, 0).findViewById(R.id.linear_topclick).performClick();
            waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("android") != null);
            View dialog = list.getSupportFragmentManager().findFragmentByTag("android").getView();
            ((EditText) dialog.findViewById(R.id.edit_planname)).setText("冬季时长");
            dialog.findViewById(R.id.text_submint).performClick();
            // The PUT to plan 3 must carry the new name.
            assertEquals("冬季时长", JSON.parseObject(sent(backend, "PUT", "/schedule/timeplan/3")).getString("planName"));
            waitFor(() -> data(rows).size() == 2);   // reloaded
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            assertEquals("冬季时长", ((TextView) row(rows, 0).findViewById(R.id.text_planname)).getText().toString());

            // Emptied before deleting, so the reload after it shows as no rows.
            backend.answer("GET /schedule/timeplan/list/L1", ok(List.of()));
            // The swipe menu's delete asks first; the confirm dialog's positive button sends the
            // DELETE.
            row(rows, 0).findViewById(R.id.right_menu_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.linear_positive).performClick();
            sent(backend, "DELETE", "/schedule/timeplan/3");
            waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && data(rows).isEmpty());   // reloaded
            // Runs 100 ms of main-looper time so the views of the removed row are gone before the
            // search.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));   // a frame draws
            // No view in the list may still show the renamed plan.
            assertNull(find(rows, "冬季时长"));
        }
    }
}
