package com.valdato.smartbus.profile;

import static com.valdato.smartbus.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.smartbus.R;
import com.valdato.smartbus.server.BackendStandIn;
import com.valdato.smartbus.ui.feedback.FeedBackDetailActivity;
import com.valdato.smartbus.ui.feedback.FeedBackListActvity;
import com.valdato.smartbus.ui.feedback.FeedbackReplyActivity;
import com.valdato.smartbus.ui.feedback.MyFeedBackActivity;
import com.valdato.smartbus.ui.feedback.ReplyActivity;
import com.valdato.zhcxlibrary.widget.imagepicker.ImagePicker;
import com.valdato.zhcxlibrary.widget.imagepicker.activity.ImagePickerActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    static final List<?> FEEDBACK = Arrays.asList(map("uuid", 31, "userId", "42", "content", "地图太慢", "creatTime", "1577836800000",
            "photoList", Arrays.asList(map("url", "https://files.transit.example/p.jpg")), "feedBackInfoResp", Collections.emptyList()));

    /** Submitting feedback posts it, then the list tab shows my feedback; a row opens its detail. */
    @Test
    public void submitAndListMyFeedback() throws Exception {
        try (BackendStandIn backend = BackendStandIn.start(Map.of("POST /basedata/feedback", ok(null), "GET /basedata/feedback", ok(FEEDBACK)))) {
            signIn("调度员");
            MyFeedBackActivity activity = Robolectric.buildActivity(MyFeedBackActivity.class, new Intent().putExtra("title", "意见反馈")).setup().get();
            ((EditText) activity.findViewById(R.id.edit_content)).setText("  地图太慢  ");
            activity.findViewById(R.id.text_submint).performClick();
            ViewPager pager = activity.findViewById(R.id.pager_fragement);
            waitFor(() -> !sent(backend, "POST /basedata/feedback").isEmpty() && pager.getCurrentItem() == 1);
            JSONObject body = JSON.parseObject(sent(backend, "POST /basedata/feedback").get(0).body());
            assertEquals("地图太慢", body.getString("content"));
            assertEquals("42", body.getString("userId"));
            RecyclerView list = activity.findViewById(R.id.recy_feedback);
            waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
            row(list, 0).performClick();   // a row opens its detail
            assertEquals(FeedBackDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The picker's camera cell hands the camera a content uri, which Android 7+ lets leave the app. */
    @Test
    public void theCameraGetsAContentUri() throws Exception {
        try (BackendStandIn backend = BackendStandIn.start(Map.of("GET /basedata/feedback", ok(FEEDBACK)))) {
            signIn("调度员");
            ComponentName camera = new ComponentName("host.camera", "host.camera.Camera");
            IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
            MyFeedBackActivity activity = Robolectric.buildActivity(MyFeedBackActivity.class).setup().get();
            GridView tiles = activity.findViewById(R.id.grid_image);
            tiles.performItemClick(tiles.getChildAt(0), 0, 0);   // the add tile
            ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            GridView cells = picker.findViewById(R.id.picker_grid);
            cells.performItemClick(null, 0, 0);   // the camera cell
            Uri output = shadowOf(picker).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("content", output.getScheme());
        }
    }

    /** Staff list users' feedback and reply to one; the list reloads. */
    @Test
    public void replyToFeedback() throws Exception {
        try (BackendStandIn backend = BackendStandIn.start(Map.of("GET /basedata/feedback/feed", ok(FEEDBACK),
                "POST /basedata/feedback/back", env(null, true, "回复成功")))) {
            signIn("调度员");
            FeedbackReplyActivity activity = Robolectric.buildActivity(FeedbackReplyActivity.class, new Intent().putExtra("title", "反馈回复")).setup().get();
            RecyclerView rv = activity.findViewById(R.id.recy_feedbackreply);
            waitFor(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 1);
            row(rv, 0).findViewById(R.id.tv_reply).performClick();
            ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            ((EditText) reply.findViewById(R.id.edit_content)).setText("已优化");
            reply.findViewById(R.id.navigationbar_text_submit).performClick();
            waitFor(() -> reply.isFinishing() && sent(backend, "GET /basedata/feedback/feed").size() == 2);
            JSONObject body = JSON.parseObject(sent(backend, "POST /basedata/feedback/back").get(0).body());
            assertEquals("31", body.getString("parentId"));
            assertEquals("已优化", body.getString("content"));
        }
    }

    /** Empty feedback is refused before anything is sent, and the button works again. */
    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        try (BackendStandIn backend = BackendStandIn.start(Map.of("GET /basedata/feedback", ok(FEEDBACK)))) {
            signIn("调度员");
            MyFeedBackActivity activity = Robolectric.buildActivity(MyFeedBackActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.edit_content)).setText("   ");
            activity.findViewById(R.id.text_submint).performClick();
            assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.findViewById(R.id.text_submint).isEnabled());
            assertTrue(sent(backend, "POST /basedata/feedback").isEmpty());
        }
    }

    /** Text typed and sent right after an empty submit leaves 提交 usable. */
    @Test
    public void aQuickSecondSubmitLeavesTheButtonUsable() throws Exception {
        try (BackendStandIn backend = BackendStandIn.start(Map.of("GET /basedata/feedback", ok(FEEDBACK)))) {
            signIn("调度员");
            MyFeedBackActivity activity = Robolectric.buildActivity(MyFeedBackActivity.class).setup().get();
            activity.findViewById(R.id.text_submint).performClick();
            ((EditText) activity.findViewById(R.id.edit_content)).setText("地图太慢");
            activity.findViewById(R.id.text_submint).performClick();
            assertTrue(activity.findViewById(R.id.text_submint).isEnabled());
        }
    }

    /** Coming back to 我的反馈 after a second page was loaded lists each feedback once. */
    @Test
    public void returningAfterASecondPageListsEachFeedbackOnce() throws Exception {
        try (BackendStandIn backend = BackendStandIn.start(Map.of("GET /basedata/feedback", ok(FEEDBACK)))) {
            signIn("调度员");
            org.robolectric.android.controller.ActivityController<FeedBackListActvity> screen =
                    Robolectric.buildActivity(FeedBackListActvity.class).setup();
            RecyclerView list = screen.get().findViewById(R.id.recy_feedback);
            waitFor(() -> data(list).size() == 1);
            loadMore(screen.get().findViewById(R.id.refreshLayout));
            waitFor(() -> data(list).size() == 2);   // the stand-in answers every page alike
            screen.pause().resume();
            waitFor(() -> sent(backend, "GET /basedata/feedback").size() == 3);
            waitFor(() -> data(list).size() == 1);
        }
    }

    /** With single type set, a video can't join a picked picture, nor a photo a picked video. */
    @Test
    public void singleTypeKeepsPicturesAndVideosApart() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.mp4");
        gallery(picture, video);
        ImagePicker.getInstance().showCamera(true).showImage(true).showVideo(true).setSingleType(true).setMaxCount(3).setImagePaths(null);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        GridView cells = picker.findViewById(R.id.picker_grid);
        cells.performItemClick(null, 2, 0);   // the picture (the video is newer, so first)
        cells.performItemClick(null, 1, 0);   // the video
        assertEquals(List.of(picture.getPath()), field(picker, "selected"));
        assertEquals("图片和视频不能同时选择", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        cells.performItemClick(null, 2, 0);   // off again
        cells.performItemClick(null, 1, 0);   // the video
        cells.performItemClick(null, 0, 0);   // the camera
        assertEquals(List.of(video.getPath()), field(picker, "selected"));
        assertEquals("图片和视频不能同时选择", ShadowToast.getTextOfLatestToast());
    }

    /** Picks made in the picker stay when it is made again (a turn of the phone, a return from the camera). */
    @Test
    public void picksSurviveThePickerBeingRemade() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
        gallery(picture, new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.mp4"));
        ImagePicker.getInstance().showCamera(true).showImage(true).showVideo(false).setMaxCount(3).setImagePaths(null);
        ActivityController<ImagePickerActivity> picker = Robolectric.buildActivity(ImagePickerActivity.class).setup();
        ((GridView) picker.get().findViewById(R.id.picker_grid)).performItemClick(null, 1, 0);
        picker.recreate();
        assertEquals(List.of(picture.getPath()), field(picker.get(), "selected"));
    }

    /** The device's gallery: one picture, and one newer video. */
    private static void gallery(File picture, File video) throws Exception {
        assertTrue(picture.createNewFile() && video.createNewFile());
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? new Object[]{video.getPath(), 2L} : new Object[]{picture.getPath(), 1L});
                return cursor;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String where, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
    }
}
