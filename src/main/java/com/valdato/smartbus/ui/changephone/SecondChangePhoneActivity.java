/*
 * Drives the step where the user enters a new phone number, answers an image captcha, requests an
 * SMS code and submits it to change the account's phone number. A captcha is fetched when data is
 * initialised and again on each tap of the image. Its uuid is kept so the SMS request can pair the
 * typed answer with the image that was shown. A successful SMS request starts a background
 * countdown thread that posts ticks to the shared handler, which updates the request button and
 * re-enables it at the end. On a successful submit every activity is finished, the login screen is
 * opened and the new number is saved as the login name.
 */
package com.valdato.smartbus.ui.changephone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.valdato.smartbus.R;
import com.valdato.smartbus.base.BaseBusActivity;
import com.valdato.smartbus.entity.ResponseBeans;
import com.valdato.smartbus.ui.login.LoginActivity;
import com.valdato.smartbus.utils.HttpManager;
import com.valdato.zhcxlibrary.utils.AppManager;
import com.valdato.zhcxlibrary.utils.SPUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;
import com.valdato.zhcxlibrary.utils.ToastUtils;
import com.valdato.zhcxlibrary.widget.clearedit.ClearEditText;

import java.io.ByteArrayInputStream;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class SecondChangePhoneActivity extends BaseBusActivity {

    @BindView(R.id.navigationbar_text_title)
    TextView navigationbarTextTitle;
    @BindView(R.id.navigationbar_image_back)
    ImageView navigationbarImageBack;
    @BindView(R.id.navigationbar_image_serch)
    ImageView navigationbarImageSerch;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.tv_marquee)
    TextView tvMarquee;
    @BindView(R.id.edit_phone)
    ClearEditText editPhone;
    @BindView(R.id.edit_imagenum)
    ClearEditText editImagenum;
    @BindView(R.id.image_code)
    ImageView imageCode;
    @BindView(R.id.edit_verificationcode)
    ClearEditText editVerificationcode;
    @BindView(R.id.text_requestcode)
    TextView textRequestcode;

    /**
     * Worker that ticks the SMS resend countdown; startCountdown replaces it, and the handler
     * interrupts it and drops the reference.
     */
    private Thread countdownThread;
    /**
     * Loop flag for the countdown thread; the thread clears it itself after posting the final
     * message.
     */
    private boolean counting = true;
    private Bitmap captchaBitmap;
    /**
     * Uuid of the captcha currently displayed, sent with the typed answer; it stays null until a
     * captcha load succeeds and keeps its old value when a load returns an empty body.
     */
    private String captchaUuid;

    /**
     * Preferences file where the new login name is stored after a successful change.
     */
    private static String spFileName = "SMART_BUS_USERCONF";
    private SPUtils spUtils;

    /**
     * Created on the thread that constructs the activity, so messages are handled on the main
     * looper and may touch views; what 0 is a tick, 1 ends the countdown, 200 shows captchaBitmap
     * and 500 reports a network failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // arg1 holds the seconds left, so a tick carrying 59 shows "59S".
                    textRequestcode.setText(msg.arg1 + "S");
                    break;
                case 1:
                    // Countdown over: restore the button label and let the user request another
                    // code.
                    textRequestcode.setText("获取验证码");
                    textRequestcode.setEnabled(true);
                    if (countdownThread != null) {
                        countdownThread.interrupt();
                        countdownThread = null;
                    }
                    break;
                case 200:
                    if (captchaBitmap != null) {
                        imageCode.setImageBitmap(captchaBitmap);
                    }

                    if (countdownThread != null) {
                        countdownThread.interrupt();
                        countdownThread = null;
                    }

                    break;
                case 500://网络中断
                    // Reached from the error paths of both the captcha load and the phone change;
                    // it also drops the countdown thread reference.
                    ToastUtils.show(getApplicationContext(), "网络连接中断", 100);

                    if (countdownThread != null) {
                        countdownThread.interrupt();
                        countdownThread = null;
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_changephonedetail;
    }

    @Override
    protected int getStatusBarMode() {
        return 5;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must exist before modifyPhone succeeds, because its success path writes the login name
        // through it.
        spUtils = new SPUtils(getApplicationContext(), spFileName);
        navigationbarImageBack.setVisibility(View.VISIBLE);
        navigationbarTextTitle.setText("更换手机号");
    }

    @OnClick({R.id.navigationbar_image_back, R.id.image_code, R.id.text_requestcode, R.id.tvFinish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigationbar_image_back:
                finish();
                break;
            case R.id.image_code:
                loadCaptcha();
                break;
            case R.id.text_requestcode:
                // Checks run in order and stop at the first failure, so only one toast shows:
                // empty phone, empty captcha answer, then phone format.
                if (StringUtils.isEmpty(editPhone.getText().toString())) {
                    ToastUtils.show(getApplicationContext(), "手机不能为空", 100);
                    return;
                }
                if (StringUtils.isEmpty(editImagenum.getText().toString())) {
                    ToastUtils.show(getApplicationContext(), "图形码不能为空", 100);
                    return;
                }
                if(!StringUtils.isPhoneNumber(editPhone.getText().toString())) {
                    ToastUtils.show(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG);
                    return;
                }
                // Disabled before the request so repeated taps cannot send duplicates;
                // sendVerifyCode re-enables it on failure and the countdown re-enables it after
                // success.
                textRequestcode.setEnabled(false);

                sendVerifyCode(editPhone.getText().toString(), editImagenum.getText().toString());
                break;
            case R.id.tvFinish:
                // Same checks as the SMS request plus a non-empty SMS code; the captcha answer is
                // required here even though modifyPhone does not send it.
                if (StringUtils.isEmpty(editPhone.getText().toString())) {
                    ToastUtils.show(getApplicationContext(), "手机不能为空", 100);
                    return;
                }
                if (StringUtils.isEmpty(editImagenum.getText().toString())) {
                    ToastUtils.show(getApplicationContext(), "图形码不能为空", 100);
                    return;
                }
                if(!StringUtils.isPhoneNumber(editPhone.getText().toString())) {
                    ToastUtils.show(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG);
                    return;
                }
                if (StringUtils.isEmpty(editVerificationcode.getText().toString())) {
                    ToastUtils.show(getApplicationContext(), "验证码不能为空", 100);
                    return;
                }
                modifyPhone();
                break;
        }
    }

    private void modifyPhone() {
        RequestParams params = new RequestParams("https://auth.transit.example/uaa/user/modifyAccount");
        params.addBodyParameter("phoneNew", editPhone.getText().toString());
        // Read from the intent that started this screen under the "phoneCode" extra;
        // getStringExtra gives null when the extra is absent.
        params.addBodyParameter("code", getIntent().getStringExtra("phoneCode"));
        params.addBodyParameter("phoneVerifyCode", editVerificationcode.getText().toString());
        HttpManager.getInstance().post(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(result);
                ResponseBeans beans = JSON.parseObject(result, ResponseBeans.class);
                // On success the whole activity stack is finished and the login screen opened, so
                // the user signs in again; the new number is then saved as the stored login name.
                if (beans.getResult()) {
                    AppManager.getAppManager().finishAllActivity();
                    Intent intent = new Intent(SecondChangePhoneActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    spUtils.putString("LOGIN_NAME",editPhone.getText().toString());
                }else{
                    // A rejected change keeps the user on this screen with the server's
                    // description shown.
                    ToastUtils.show(getApplicationContext(), beans.getResultDesc(), 100);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e(ex.getMessage());
                // Routed through the handler so the network toast is shown there.
                handler.sendEmptyMessage(500);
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
     * 加载验证码接口
     */
    private void loadCaptcha() {
        RequestParams params = new RequestParams("http://auth.transit.example/uaa/captcha");
        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body leaves the previous image and uuid in place.
                if (!StringUtils.isEmpty(result)) {
                    CaptchaInfo captchaInfo = JSON.parseObject(result, CaptchaInfo.class);
                    // Stored before decoding so sendVerifyCode sends the uuid that matches this
                    // image.
                    captchaUuid = captchaInfo.getUuid();

                    // The decoded bytes go to BitmapFactory, which returns null for data it cannot
                    // decode, and the image view is then left without a picture.
                    byte[] bytes = Base64.decode(captchaInfo.getImage(), Base64.DEFAULT);
                    imageCode.setImageBitmap(BitmapFactory.decodeStream(new ByteArrayInputStream(bytes)));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the network toast is shown; the old captcha image and uuid stay as they
                // were.
                handler.sendEmptyMessage(500);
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
     * Restarts the SMS resend timer at 60: any previous thread is interrupted first, then a new
     * thread sleeps one second per loop, decrements countdownSeconds and posts the value as a what
     * 0 tick. Starting from 60 it posts 59 down to 0 over 60 seconds; on the next wake it finds 0,
     * posts what 1 and clears counting, so the button re-enables about 61 seconds after the start.
     */
    private void startCountdown() {
        if (countdownThread != null) {
            countdownThread.interrupt();
            countdownThread = null;
        }

        countdownSeconds = 60;
        counting = true;
        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (counting) {
                    try {
                        Thread.sleep(1000);//休眠毫秒数
                        if (countdownSeconds > 0) {
                            countdownSeconds--;
                            Message message = new Message();
                            message.what = 0;
                            message.arg1 = countdownSeconds;
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(1);
                            counting = false;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (UnsupportedOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        countdownThread.start();
    }

    /**
     * Seconds left in the countdown; decremented by the worker thread and reset to 60 by
     * startCountdown.
     */
    int countdownSeconds = 60;

    @Override
    protected void initData() {
        // Shows a captcha as soon as the screen's data is initialised, so the user has one to
        // answer.
        loadCaptcha();
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode(String phone, String captchaAuthCode) {
        RequestParams params = new RequestParams("https://auth.transit.example/uaa/user/sendMPhoneVerfityCode");
        params.addBodyParameter("captcha", captchaAuthCode);
        params.addBodyParameter("phone", phone);
        // Pairs the typed answer with the uuid of the captcha loaded last, which is null if none
        // has loaded yet.
        params.addBodyParameter("captchaUuid", captchaUuid);
        HttpManager.getInstance().post(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(result);
                ResponseBeans beans = JSON.parseObject(result, ResponseBeans.class);
                if (beans.getResult()) {
                    // The button stays disabled while the countdown runs; the handler re-enables
                    // it when the countdown ends.
                    startCountdown();
                } else {
                    if (!StringUtils.isEmpty(beans.getResultDesc())) {
                        ToastUtils.show(getApplicationContext(), beans.getResultDesc(), 100);
                    }
                    // A rejected request fetches a fresh captcha and gives the button back, so the
                    // user retries with a new answer.
                    loadCaptcha();
                    textRequestcode.setEnabled(true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Re-enabled on a network error so the user can retry; no new captcha is fetched
                // on this path.
                textRequestcode.setEnabled(true);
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

}
