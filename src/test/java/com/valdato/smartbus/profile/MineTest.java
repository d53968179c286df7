package com.valdato.smartbus.profile;

import static com.valdato.smartbus.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.server.BackendStandIn;
import com.valdato.smartbus.ui.fragment.ClipImageActivity;
import com.valdato.smartbus.ui.fragment.MineNewFragment;
import com.valdato.smartbus.widget.listdialog.CropDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private static Map<String, String> answers() {
        Map<String, String> m = new HashMap<>();
        m.put("GET /org/empl/getEmplByUserId", ok(map("name", "张三", "mphoneNo", "13900000000", "workNo", "A1",
                "postRules", List.of(map("emplId", "5", "postName", "调度员", "groupName", "一车队")))));
        m.put("GET /corp/commEnterprise/user", ok(List.of(map("corpId", "7", "enterpriseName", "一公司"), map("corpId", "8", "enterpriseName", "二公司"))));
        m.put("GET /ope/version/find", ok(map("versionCode", "1")));
        m.put("POST /uaa/updateCorp", env(null, true, "切换成功"));
        return m;
    }

    /** The profile shows the employee and the company; switching company posts it and stores it. */
    @Test
    public void profileAndSwitchCompany() throws Exception {
        try (BackendStandIn backend = BackendStandIn.start(answers())) {
            signIn("调度员");
            MineNewFragment fragment = new MineNewFragment();
            host(fragment);
            View view = fragment.requireView();
            waitFor(() -> ((TextView) view.findViewById(R.id.enterpriseName)).getText().toString().equals("一公司")
                    && ((TextView) view.findViewById(R.id.text_username)).getText().toString().equals("张三"));
            assertEquals("部门:一车队", ((TextView) view.findViewById(R.id.tvGroup)).getText().toString());

            view.findViewById(R.id.image_companylogo).performClick();
            waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("cropDialog") != null);
            CropDialog dialog = (CropDialog) fragment.getChildFragmentManager().findFragmentByTag("cropDialog");
            waitFor(() -> dialog.getView() != null);
            row((RecyclerView) dialog.getView().findViewById(R.id.rvCrop), 1).findViewById(R.id.llSelected).performClick();
            waitFor(() -> !sent(backend, "POST /uaa/updateCorp").isEmpty() && "8".equals(SmartBusApplication.prefs.getString("USER_CORPID")));
            assertTrue(sent(backend, "POST /uaa/updateCorp").get(0).body().contains("8"));
        }
    }

    /** A picked photo is cropped, uploaded and becomes the avatar. */
    @Test
    public void cropUploadAndShowAvatar() throws Exception {
        Map<String, String> m = answers();
        m.put("POST /basedata/fileUpload/logo", ok(List.of("img/a.jpg")));
        m.put("POST /uaa/user/modifyUserImg", ok(null));
        try (BackendStandIn backend = BackendStandIn.start(m)) {
            signIn("调度员");
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class,
                    new Intent().putExtra("type", 1).setData(Uri.fromFile(photo))).setup().get();
            clip.findViewById(R.id.clipViewLayout1).layout(0, 0, 1000, 1000);
            clip.findViewById(R.id.bt_ok).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
            Intent result = shadowOf(clip).getResultIntent();
            assertTrue(new File(result.getData().getPath()).isFile());

            MineNewFragment fragment = new MineNewFragment();
            host(fragment);
            fragment.onActivityResult(3, Activity.RESULT_OK, result);
            waitFor(() -> "https://files.transit.example/img/a.jpg".equals(SmartBusApplication.prefs.getString("user_img")));
            BackendStandIn.Request sent = sent(backend, "POST /uaa/user/modifyUserImg").get(0);
            assertTrue((sent.body() + sent.url()).contains("a.jpg"));
        }
    }

    /** A switch the server refuses leaves the company shown and stored as it was. */
    @Test
    public void refusedSwitchKeepsTheCompany() throws Exception {
        Map<String, String> m = answers();
        m.put("POST /uaa/updateCorp", env(null, false, "切换失败"));
        try (BackendStandIn backend = BackendStandIn.start(m)) {
            signIn("调度员");
            MineNewFragment fragment = new MineNewFragment();
            host(fragment);
            View view = fragment.requireView();
            waitFor(() -> ((TextView) view.findViewById(R.id.enterpriseName)).getText().toString().equals("一公司"));

            view.findViewById(R.id.image_companylogo).performClick();
            waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("cropDialog") != null);
            CropDialog dialog = (CropDialog) fragment.getChildFragmentManager().findFragmentByTag("cropDialog");
            waitFor(() -> dialog.getView() != null);
            row((RecyclerView) dialog.getView().findViewById(R.id.rvCrop), 1).findViewById(R.id.llSelected).performClick();
            waitFor(() -> "切换失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("7", SmartBusApplication.prefs.getString("USER_CORPID"));
            assertEquals("一公司", ((TextView) view.findViewById(R.id.enterpriseName)).getText().toString());
        }
    }

    /** The avatar popup opens again after back or a touch outside closed it. */
    @Test
    public void avatarPopupOpensAgainAfterItIsClosed() throws Exception {
        try (BackendStandIn backend = BackendStandIn.start(answers())) {
            signIn("调度员");
            MineNewFragment fragment = new MineNewFragment();
            host(fragment);
            View head = fragment.requireView().findViewById(R.id.iv_changehead);
            head.performClick();
            ((PopupWindow) field(fragment, "popupWindow")).dismiss(); // what back and a touch outside do
            head.performClick();
            PopupWindow popup = (PopupWindow) field(fragment, "popupWindow");
            assertTrue(popup != null && popup.isShowing());
        }
    }

    /** A photo larger than the screen is decoded at a smaller size, not whole. */
    @Test
    public void aLargePhotoIsDecodedSmaller() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "large.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class,
                new Intent().putExtra("type", 1).setData(Uri.fromFile(photo))).setup().get();
        ImageView image = (ImageView) ((ViewGroup) clip.findViewById(R.id.clipViewLayout1)).getChildAt(0);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() < 2000);
    }
}
