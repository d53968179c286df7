/*
 * Runs a gesture-lock screen whose mode comes from the GESTURETYPE extra: set a new pattern (0),
 * change it by first matching the old one (1), unlock (2), or reset (3). initView reads stored
 * user data for the avatar and line setting and opens the database. initEvents attaches three
 * listeners to the lock view and then applies the mode's hints. Drawing results reach those
 * listeners, which update the hint text. A confirmed new pattern is posted to the server; only on
 * success is it written to the current USER_ID's GestureBean row and every open GestureActivity
 * finished.
 */
package com.valdato.smartbus.ui.gesture;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.base.BaseBusActivity;
import com.valdato.smartbus.constants.AppConstants;
import com.valdato.smartbus.entity.GestureBean;
import com.valdato.smartbus.entity.ResponseBeans;
import com.valdato.smartbus.utils.HttpManager;
import com.valdato.smartbus.widget.dialog.DialogFactory;
import com.valdato.smartbus.widget.gesturepassword.GestureLockViewGroup;
import com.valdato.smartbus.widget.gesturepassword.listener.GestureEventListener;
import com.valdato.smartbus.widget.gesturepassword.listener.GesturePasswordSettingListener;
import com.valdato.smartbus.widget.gesturepassword.listener.UnmatchedExceedListener;
import com.valdato.zhcxlibrary.utils.AppManager;
import com.valdato.zhcxlibrary.utils.SPUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GestureActivity extends BaseBusActivity {
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.gesturelock)
    GestureLockViewGroup gesturelock;
    @BindView(R.id.tv_closegesture)
    TextView tvClosegesture;
    @BindView(R.id.app_common_back)
    ImageView mBack;
    /**
     * Circular, centered avatar options with the default header icon shown if loading fails.
     */
    private ImageOptions imageOptions = null;
    /**
     * Mode chosen from the GESTURETYPE extra: 0 and 3 clear the pattern for setup, 1 checks the
     * old pattern first, and 2 makes Back send the app to the background.
     */
    private int gestureType = 0;
    /**
     * True only while mode 1 still needs the old pattern matched; the first match clears it, so
     * later matches take the save branch.
     */
    private boolean isVerifyingOld = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture;
    }

    private SPUtils spUtils;
    private DbManager dbManager;


    @Override
    protected void initView(Bundle savedInstanceState) {
        spUtils = new SPUtils(getApplicationContext());
        // A missing extra gives 0, so the screen opens in setup mode.
        gestureType = getIntent().getIntExtra("GESTURETYPE", 0);

        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setFailureDrawableId(R.mipmap.icon_header)
                .setCircular(true)
                .build();

        // When no avatar is stored, or the stored value is the one address treated as no avatar,
        // the first character of the stored name is shown as text instead; an empty name leaves
        // that text view as laid out.
        if (StringUtils.isEmpty(spUtils.getString("user_img"))) {
            ivHead.setVisibility(View.GONE);
            tvHead.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(spUtils.getString(AppConstants.empIdNameKey))) {
                tvHead.setText(spUtils.getString(AppConstants.empIdNameKey).substring(0, 1));
            }
        } else if (spUtils.getString("user_img").equals("https://files.transit.example/null")) {
            tvHead.setVisibility(View.VISIBLE);
            ivHead.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(spUtils.getString(AppConstants.empIdNameKey))) {
                tvHead.setText(spUtils.getString(AppConstants.empIdNameKey).substring(0, 1));
            }
        } else {
            ivHead.setVisibility(View.VISIBLE);
            tvHead.setVisibility(View.GONE);
            // Loads the stored avatar address into the image view with the circular options above.
            x.image().bind(ivHead, spUtils.getString("user_img"), imageOptions);
        }
        // Stored preference for drawing connecting lines; true when nothing is stored.
        gesturelock.setLineType(spUtils.getBoolean("show_line", true));
        // This database handle is used by both the match handler and the upload callback, so it
        // must exist before any gesture completes.
        dbManager = x.getDb(SmartBusApplication.daoConfig);



    }

    @Override
    protected int getStatusBarMode() {
        return 0;
    }


    //手势验证回调
    private void initGestureEventListener() {
        gesturelock.setGestureEventListener(new GestureEventListener() {
            @Override
            public void onGestureEvent(boolean matched) {
                if (!matched) {
                    tvType.setTextColor(Color.RED);
                    // A retry count of zero or more is shown as the attempts left; a negative
                    // value falls back to a plain error message.
                    int retry = gesturelock.getRetryTimes();
                    if (retry >= 0) {
                        tvType.setText("绘制手势密码输入错误，你还可以绘制" + retry + "次");
                    } else {
                        tvType.setText("绘制手势密码错误");
                    }
                } else {
                    // In mode 1 the first match only confirms the old pattern: the flag drops and
                    // the lock view is cleared, so the next drawing starts from an empty view.
                    if (isVerifyingOld) {
                        isVerifyingOld = false;
                        tvType.setTextColor(Color.BLACK);
                        tvType.setText("绘制新手势密码");
                        gesturelock.resetTheGestures();
                        gesturelock.resetView();
                    } else {
                        try {
                            tvType.setTextColor(Color.BLACK);
                            tvType.setText("手势密码正确");
                            // Any other match rewrites the stored pattern for the current user and
                            // finishes every GestureActivity instance; if the user has no row,
                            // nothing is saved and the screen stays open.
                            GestureBean gestureBean = dbManager.selector(GestureBean.class).where("userId", "=", spUtils.getString("USER_ID")).findFirst();
                            if (gestureBean != null) {
                                gestureBean.setPwd(gesturelock.getPassword());
                                dbManager.saveOrUpdate(gestureBean);
                                for (Activity activity : AppManager.getAppManager().getAllActivity()) {
                                    if (GestureActivity.class == activity.getClass()) {
                                        activity.finish();
                                    }
                                }
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    //设置密码回调
    private void initSettingListener() {
        gesturelock.setGesturePasswordSettingListener(new GesturePasswordSettingListener() {
            @Override
            public boolean onFirstInputComplete(int len) {
                // A first pattern of 4 or more points is accepted and confirmation is requested; 3
                // points or fewer returns false and shows the four-point minimum.
                if (len > 3) {
                    tvType.setTextColor(Color.BLACK);
                    tvType.setText("再次绘制手势密码");
                    return true;
                } else {
                    tvType.setTextColor(Color.RED);
                    tvType.setText("最少连接4个点，请重新输入!");
                    return false;
                }
            }

            @Override
            public void onSuccess() {
                tvType.setTextColor(Color.BLACK);
                tvType.setText("设置完成");
                // The confirmed pattern is only uploaded here; local storage waits for the
                // server's answer.
                String s = gesturelock.getPassword();
                uploadGesturePwd(s);
            }

            @Override
            public void onFail() {
                tvType.setTextColor(Color.RED);
                tvType.setText("与上一次绘制不一致，请重新绘制");
            }
        });

    }

    //错误超过次数回调
    private void initUnmatchedListener() {
        // The limit is 3 unmatched attempts. On reaching it, mode 1 also shows the forgot link and
        // opens GestureForGetActivity at once, while the other modes only show the wait hint.
        gesturelock.setGestureUnmatchedExceedListener(3, new UnmatchedExceedListener() {
            @Override
            public void onUnmatchedExceedBoundary() {
                tvType.setTextColor(Color.RED);
                tvType.setText("错误次数过多，请稍后再试!");
                if (gestureType == 1) {//忘记手势密码
                    tvClosegesture.setVisibility(View.VISIBLE);
                    tvClosegesture.setText("忘记手势密码");
                    Intent intent = new Intent(GestureActivity.this, GestureForGetActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Removes the pattern held by the lock view and clears the drawing, so the next input begins a
     * fresh setup; modes 0 and 3 use this.
     */
    private void resetGesture() {
        gesturelock.removePassword();
        gesturelock.resetView();
    }

    //刷新提示文字
    private void refreshHintText() {

        // The draw prompt replaces the hint only when the lock view reports no pattern set.
        if (!gesturelock.isSetPassword()) {
            tvType.setTextColor(Color.BLACK);
            tvType.setText("绘制手势密码");
        }
    }


    //点击事件
    @OnClick({R.id.tv_closegesture, R.id.app_common_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_closegesture:
                // Modes 1 and 2 treat this text as a forgot link to the recovery screen; any other
                // mode asks for confirmation before closing.
                if (gestureType == 2 || gestureType == 1) {//忘记手势密码
                    Intent intent = new Intent(GestureActivity.this, GestureForGetActivity.class);
                    startActivity(intent);
                } else {
                    showCloseDialog();
                }
                break;
            case R.id.app_common_back:
                finish();
                break;
        }
    }

    //解锁时按返回键将应用移至后台
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In unlock mode, Back moves the whole task to the background rather than finishing this
        // screen, and returning true consumes the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (gestureType == 2)) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showCloseDialog() {
        // Confirming only finishes this activity; stored pattern data is left unchanged.
        DialogFactory.showHintDialog(this, "提示", "手势密码用于保障App信息安全，确认要关闭吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

    private void initViewByType() {

        // The header back button appears only in change and reset modes; unlock and setup hide it.
        if (gestureType == 1 || gestureType == 3) {
            mBack.setVisibility(View.VISIBLE);
        } else {
            mBack.setVisibility(View.GONE);
        }

        // Values outside 0 to 3 leave the hint and close text as laid out.
        switch (gestureType) {
            case 0://设置手势密码
                tvType.setTextColor(Color.BLACK);
                tvType.setText("设置密码，保障信息安全");
                tvClosegesture.setVisibility(View.VISIBLE);
                //重置设置
                resetGesture();
                break;
            case 1://修改手势密码
                isVerifyingOld = true;
                tvType.setTextColor(Color.BLACK);
                tvType.setText("请绘制原手势密码");
                gesturelock.resetView();
                tvClosegesture.setVisibility(View.VISIBLE);
                tvClosegesture.setText("忘记手势密码");
                break;
            case 2://解锁手势密码
                tvClosegesture.setVisibility(View.VISIBLE);
                // Unlock mode clears the hint and does not reset, so the pattern held by the lock
                // view stays available for matching.
                tvType.setText("");
                tvClosegesture.setText("忘记手势密码");
                break;
            case 3://重置手势密码
                tvType.setTextColor(Color.BLACK);
                tvType.setText("设置新手势密码");
                tvClosegesture.setVisibility(View.GONE);
                resetGesture();
                break;
        }
    }

    /**
     * Listeners are attached before initViewByType applies mode state to the lock view.
     */
    @Override
    protected void initEvents() {
        initGestureEventListener();
        initSettingListener();
        initUnmatchedListener();
        initViewByType();
    }

    private void uploadGesturePwd(final String pwd) {
        // The pattern string is sent as the gesturePwd body field.
        RequestParams requestParams = new RequestParams("https://auth.transit.example/uaa/user/modifyGesturePwd");
        requestParams.addBodyParameter("gesturePwd", pwd);

        HttpManager.getInstance().post(requestParams, new HttpManager.RequestCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                ResponseBeans responseBeans = JSON.parseObject(result, ResponseBeans.class);
                // On a positive result the user's row is set open with the pattern, or created
                // with lines shown and a gesture time of 10; then every GestureActivity instance
                // finishes. A negative result only toasts the server's description.
                if (responseBeans.getResult()) {
                    try {
                        GestureBean gestureBean = dbManager.selector(GestureBean.class).where("userId", "=", spUtils.getString("USER_ID")).findFirst();
                        if (gestureBean != null) {
                            LogUtils.e(gestureBean.toString());
                            gestureBean.setOpen(true);
                            // The pattern is read from the lock view again rather than from pwd.
                            gestureBean.setPwd(gesturelock.getPassword());
                            dbManager.saveOrUpdate(gestureBean);
                            for (Activity activity : AppManager.getAppManager().getAllActivity()) {
                                if (GestureActivity.class == activity.getClass()) {
                                    activity.finish();
                                }
                            }
                        } else {
                            GestureBean gestureBean1 = new GestureBean();
                            gestureBean1.setOpen(true);
                            gestureBean1.setUserId(spUtils.getString("USER_ID"));
                            gestureBean1.setPwd(gesturelock.getPassword());
                            gestureBean1.setShowLine(true);
                            gestureBean1.setGestureTime(10);
                            dbManager.saveOrUpdate(gestureBean1);
                            for (Activity activity : AppManager.getAppManager().getAllActivity()) {
                                if (GestureActivity.class == activity.getClass()) {
                                    activity.finish();
                                }
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(responseBeans.getResultDesc());
                }
            }

            // Errors show a failure hint; cancellation leaves the hint at set complete. Neither
            // stores anything.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e(ex);
                tvType.setTextColor(Color.RED);
                tvType.setText("设置失败，请检查网络后重试");
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
