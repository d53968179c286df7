/*
 * Collects a feedback message of up to 100 characters and up to three photos from the camera or
 * gallery, then posts them to the server. Picked photos come back through onActivityResult, which
 * appends their file paths to imagePaths. The grid adapter holds that same list, so adding here
 * and deleting in the adapter both edit one list. A submit tap first passes a three-second repeat
 * guard and an empty-text check. With photos, it compresses them with Luban, uploads them in
 * uploadFile and hands the returned URLs to submitFeedback; with none, it calls submitFeedback
 * directly. The loading dialog is shown before this chain and cancelled in its success and error
 * callbacks.
 */
package com.valdato.smartbus.ui.feedback;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.igexin.sdk.PushManager;
import com.valdato.smartbus.R;
import com.valdato.smartbus.base.BaseBusActivity;
import com.valdato.smartbus.entity.FeedBackBean;
import com.valdato.smartbus.entity.ResponseBeans;
import com.valdato.smartbus.ui.picturebrowser.PictureBrowserActivity;
import com.valdato.smartbus.utils.EmojiFilter;
import com.valdato.smartbus.utils.HttpManager;
import com.valdato.smartbus.widget.LoadingDialog;
import com.valdato.zhcxlibrary.utils.SPUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;
import com.valdato.zhcxlibrary.utils.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import top.zibin.luban.Luban;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseBusActivity {

    @BindView(R.id.navigationbar_text_title)
    TextView                       mNavigationbarTextTitle;
    @BindView(R.id.navigationbar_image_back)
    ImageView                      mNavigationbarImageBack;
    @BindView(R.id.grid_image)
    GridView                       mGridImage;
    @BindView(R.id.edit_content)
    EditText                       mEditContent;
    @BindView(R.id.text_submint)
    TextView                       mTextSubmint;
    @BindView(R.id.text_num)
    TextView                       mTextNum;
    /**
     * Adapter for the photo grid. It is given the imagePaths instance itself, so calling
     * notifyDataSetChanged after any change to that list is enough to redraw.
     */
    private FeedBackImageAdapter   imageAdapter;
    /**
     * Local paths of the chosen photos, shared by reference with imageAdapter, which removes
     * entries when a delete icon is tapped. The add cell is refused once this list holds three
     * paths.
     */
    private List<String>           imagePaths;
    private PopupWindow            popupWindow;
    /**
     * Set by openCamera before the camera starts and read back in onActivityResult, because the
     * camera branch there never looks at the result intent to find the photo.
     */
    private String                 cameraPhotoPath;
    private SPUtils                spUtils;
    private LoadingDialog          loadingDialog;
    /**
     * Trimmed text kept as a field because uploadFile's success callback needs it after the
     * asynchronous compress-and-upload steps have finished.
     */
    private String                 content;
    /**
     * URLs returned by the upload; uploadFile replaces this list on each successful response. The
     * no-photo path also sends it, and there it is still the empty list from the constructor
     * unless an earlier upload filled it.
     */
    List<String>                   uploadedUrls;
    /**
     * Read in initView for both the counter text and the LengthFilter, so changing it after
     * initView does not change the filter already installed.
     */
    private int                    maxContentLength = 100;
    /**
     * Time in milliseconds of the last accepted submit tap. Starting at 0 makes the first tap
     * always pass the three-second check.
     */
    private long                   lastSubmitTime   = 0;

    /**
     * Creating both lists here, before initView runs, gives the adapter the live imagePaths
     * instance. Because it is an ArrayList, the item click can also cast it for
     * putStringArrayListExtra.
     */
    public FeedBackActivity() {
        imagePaths = new ArrayList<>();
        uploadedUrls = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected int getStatusBarMode() {
        return R.color.main_default_color;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Kept for submitFeedback, which reads the stored "USER_ID" value through it.
        spUtils = new SPUtils(getApplicationContext());
        mNavigationbarTextTitle.setText("新增反馈");
        mNavigationbarImageBack.setVisibility(View.VISIBLE);
        loadingDialog = new LoadingDialog(this, null);
        imageAdapter = new FeedBackImageAdapter(this, imagePaths);
        mGridImage.setAdapter(imageAdapter);
        mGridImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last visible child is treated as the add cell. With two photos the grid
                // shows three cells: position 2 opens the camera/gallery popup, and positions 0
                // and 1 open the picture browser.
                if (position == parent.getChildCount() - 1) {
                    // 添加图片
                    if (imagePaths.size() == 3) {
                        ToastUtils.show(getApplicationContext(), "最多添加3张图片", Toast.LENGTH_SHORT);
                    } else {
                        showPopup();
                    }
                } else {
                    // Passes the whole path list and the tapped index so the browser opens at that
                    // picture.
                    Intent intent = new Intent(FeedBackActivity.this, PictureBrowserActivity.class);
                    intent.putStringArrayListExtra("FILELISTURL", (ArrayList<String>) imagePaths);
                    intent.putExtra("INDEX", position);
                    startActivity(intent);
                }
            }
        });

        // Updates the counter after every edit; for example, typing the 37th character shows
        // 37/100.
        mEditContent.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int          editStart;
            private int          editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
                mTextNum.setText(number + "/" + maxContentLength);
                editStart = mEditContent.getSelectionStart();
                editEnd = mTextNum.getSelectionEnd();
                if (temp.length() > maxContentLength) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editEnd;
                    mTextNum.setText(s);
                    mEditContent.setSelection(tempSelection);
                }
            }
        });

        // The LengthFilter rejects input beyond maxContentLength before it reaches the text,
        // alongside EmojiFilter, so the counter normally stops at 100/100.
        mEditContent.setFilters(new InputFilter[]{new EmojiFilter((getApplicationContext())),
                new InputFilter.LengthFilter((maxContentLength))});

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks add nothing. Request code 1 is the camera launched by
        // openCamera, and 2 is the gallery launched by openGallery.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // 调用相机返回
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inSampleSize = 10;    //定义图片大小
                BitmapFactory.decodeFile(cameraPhotoPath, options);
                // The camera wrote the photo to cameraPhotoPath through EXTRA_OUTPUT, so that path
                // is what gets added to the list.
                File file = new File(cameraPhotoPath);
                String path = file.getAbsolutePath();
                imagePaths.add(path);
                imageAdapter.notifyDataSetChanged();
            } else if (requestCode == 2 && data != null) {
                Uri uri = data.getData();
                String stringPath = null;
                // A URI with an authority is resolved through the content resolver to the file
                // path in the MediaStore DATA column. A URI without one adds nothing.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = getContentResolver()
                            .query(uri,
                                    new String[]{MediaStore.Images.Media.DATA},
                                    null,
                                    null,
                                    null);
                    // A null cursor means the query could not run, so the method shows a toast and
                    // returns without adding a path.
                    if (null == cursor) {
                        ToastUtils.show(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        return;
                    }
                    // Only the first row is read, since an ACTION_PICK result URI points at a
                    // single image.
                    cursor.moveToFirst();
                    stringPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inSampleSize = 10;    //定义图片大小
                    BitmapFactory.decodeFile(stringPath, options);
                    cursor.close();

                    // Appending to the shared list and notifying makes the new photo appear just
                    // before the add cell.
                    imagePaths.add(stringPath);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling the dialog here keeps its window from outliving the activity while a request
        // is still running.
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @SuppressLint("CheckResult")
    @OnClick({R.id.navigationbar_image_back, R.id.text_submint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigationbar_image_back:
                finish();
                break;
            case R.id.text_submint:
                // Trimmed so that whitespace-only text counts as empty.
                content = mEditContent.getText().toString().trim();
                // 3秒内不重复提交
                if (System.currentTimeMillis() - lastSubmitTime <= 3000) {
                    return;
                }
                // The timestamp is set before the empty check, so an empty attempt also starts a
                // three-second window. For example, after an accepted tap at 10000 ms, a tap at
                // 12500 ms is ignored (difference 2500 ≤ 3000), but one at 13001 ms is accepted.
                lastSubmitTime = System.currentTimeMillis();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showCenter(getApplicationContext(), "请输入您的意见");
                    return;
                }
                // With images the order is compress, upload, then submitFeedback with the returned
                // URLs. The dialog stays up until the upload callback or a compression error.
                if (imagePaths != null && imagePaths.size() > 0) {
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    // Flowable.just emits on the subscribing main thread, and observeOn(io) moves
                    // Luban's blocking get() off it. The second observeOn returns to the main
                    // thread for uploadFile and the dialog. An IOException from compression
                    // reaches the error consumer, which cancels the dialog and logs the message.
                    Flowable.just(imagePaths)
                            .observeOn(Schedulers.io())
                            .map(new Function<List<String>, List<File>>() {
                                @Override
                                public List<File> apply(@NonNull List<String> list) throws IOException {
                                    return Luban.with(FeedBackActivity.this)
                                            .load(list)
                                            .get();
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<File>>() {
                                @Override
                                public void accept(List<File> files) {
                                    // The files returned by Luban are what get uploaded;
                                    // imagePaths itself is left unchanged.
                                    List<String> list = new ArrayList<>();
                                    for (File file : files) {
                                        list.add(file.getPath());
                                    }
                                    uploadFile(list);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    if (loadingDialog != null) {
                                        loadingDialog.cancel();
                                    }
                                    LogUtils.e(throwable.getMessage());
                                }
                            });
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    // Without photos, the dialog is shown and the feedback is posted at once.
                    submitFeedback(content, uploadedUrls);
                }
                break;
        }
    }

    public void uploadFile(List<String> paths) {
        // Multipart POST of the compressed photos. Each one is added under the same part name
        // "file", so the request carries one repeated field.
        RequestParams params = new RequestParams("https://api.busapp.example/basedata/fileUpload/logo");
        params.setMultipart(true);
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                params.addBodyParameter("file", new File(paths.get(i)), null);
            }
        }
        // A usable response has a true result flag and data holding a JSON array of URL strings,
        // which replaces uploadedUrls. An empty array counts as failure and shows a toast; a false
        // flag shows the server's resultDesc.
        HttpManager.getInstance().post(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is cancelled before submitFeedback starts, so no dialog is visible
                // while the feedback request itself runs.
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                LogUtils.e(result);
                ResponseBeans responseBeans = JSON.parseObject(result, ResponseBeans.class);
                if (responseBeans.getResult()) {
                    uploadedUrls = JSON.parseArray(responseBeans.getData(), String.class);
                    if (uploadedUrls != null && uploadedUrls.size() > 0) {
                        submitFeedback(content, uploadedUrls);
                    } else {
                        ToastUtils.show(getApplicationContext(), "图片上传失败", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.show(getApplicationContext(), responseBeans.getResultDesc(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error only cancels the dialog and logs the message. No toast is shown,
                // and the user can tap submit again once three seconds have passed.
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                LogUtils.e(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // The capture intent tells the camera where to write, so the full-size photo lands in a
        // known file.
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        cameraPhotoPath = Environment.getExternalStorageDirectory() + "/" + format.format(date) + ".jpg";
        // 根据文件地址创建文件
        File file1 = new File(cameraPhotoPath);
        // 把文件地址转换成Uri格式
        Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file1)
                : FileProvider.getUriForFile(this, "com.valdato.smartbus.fileprovider", file1);
        captureIntent.putExtra("orientation", 0);
        // 设置系统相机拍摄照片完成后图片文件的存放地址
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 1 selects the camera branch of onActivityResult.
        startActivityForResult(captureIntent, 1);
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // Picks one image from the external MediaStore images; request code 2 selects the gallery
        // branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.startActivityForResult(intent, 2);
    }

    /**
     * Nulling the field after dismissing lets showPopup build and show a fresh popup next time,
     * since showPopup does nothing while a popup exists.
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void showPopup() {
        // The popup is built only when none exists, so repeated taps on the add cell while it is
        // open do not stack popups.
        if (popupWindow == null) {
            View popupView = getLayoutInflater().inflate(R.layout.layout_pophead, null);
            RelativeLayout relativeLayout = (RelativeLayout) popupView.findViewById(R.id.rl_bg);
            // Alpha 100 of 255 dims the background behind the three buttons.
            relativeLayout.getBackground().setAlpha(100);
            // 设置点击哪个向
            TextView takePhotoBtn = (TextView) popupView.findViewById(R.id.btn_take_photo);
            takePhotoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each choice dismisses the popup after launching its intent; cancel only
                    // dismisses.
                    openCamera();
                    dismissPopup();
                }
            });
            TextView pickPhotoBtn = (TextView) popupView.findViewById(R.id.btn_pick_photo);
            pickPhotoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery();
                    dismissPopup();
                }
            });
            TextView cancelBtn = (TextView) popupView.findViewById(R.id.btn_cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();
                }
            });
            // Full width and full display height, so the popup's dimmed background covers the
            // screen.
            int w = ActionBar.LayoutParams.FILL_PARENT;
            @SuppressWarnings("deprecation")
            int h = getWindowManager().getDefaultDisplay().getHeight();
            popupWindow = new PopupWindow(popupView, w, h);
            // Being focusable and outside-touchable, with a non-null background drawable, lets a
            // tap outside the content or the back key dismiss the popup.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                }
            });
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The bottom offset is the part of the decor view below the visible frame. For
            // example, a decor height of 1920 and a visible bottom of 1800 give 120 px, which
            // lifts the popup above a bar covering the bottom of the window.
            int y = getWindow().getDecorView().getHeight();
            // 设置popupwindow的位置。
            popupWindow.showAtLocation(getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, y - rect.bottom);

        }
    }

    private void submitFeedback(String content, List<String> pictureUrlList) {
        // JSON POST of the feedback. pictureUrlList is either the upload result or, with no
        // photos, the current uploadedUrls.
        RequestParams params = new RequestParams("https://api.busapp.example/basedata/feedback");
        FeedBackBean feedBackBean = new FeedBackBean();
        feedBackBean.setAppId("YOUR_APP_ID");
        // The device is identified by the push client id, and the user by the value stored under
        // "USER_ID".
        String cid = PushManager.getInstance().getClientid(this.getApplicationContext());
        feedBackBean.setCid(cid);
        feedBackBean.setContent(content);
        // parentId and replyStatus are sent as the fixed value 0 on every submit.
        feedBackBean.setParentId(0);
        feedBackBean.setPathList(pictureUrlList);
        feedBackBean.setReplyStatus(0);
        feedBackBean.setUserId(spUtils.getString("USER_ID"));
        params.setBodyContent(JSON.toJSONString(feedBackBean));
        params.setAsJsonContent(true);
        HttpManager.getInstance().post(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only a true result flag shows the confirmation toast and closes the screen. A
                // false flag just cancels the dialog and leaves the text and photos in place for
                // another try.
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                LogUtils.e(result);
                ResponseBeans responseBeans = JSON.parseObject(result, ResponseBeans.class);
                if (responseBeans.getResult()) {
                    ToastUtils.show(getApplicationContext(), "您的意见已提交", Toast.LENGTH_SHORT);
                    finish();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors cancel the dialog without showing a message.
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
