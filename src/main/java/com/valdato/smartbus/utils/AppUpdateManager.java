/*
 * Checks a version endpoint for a newer build of the app, shows an update dialog, downloads the
 * APK with xUtils while mirroring progress in a custom notification, and hands the file to the
 * system installer once its signatures match the running app. checkVersion is the entry point. It
 * stores the application context that showButtonNotify, isSignedLikeThisApp and installApk later
 * rely on, so it must run before any of them. The dialog's confirm button calls downloadApk, which
 * creates the notification before the request starts so that every progress update has a
 * notification object to write into. All notification calls share id 2, so each update replaces
 * the previous one.
 */
package com.valdato.smartbus.utils;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.valdato.smartbus.R;
import com.valdato.smartbus.constants.AppConstants;
import com.valdato.smartbus.entity.ResponseBeans;
import com.valdato.smartbus.entity.UpdateBean;
import com.valdato.zhcxlibrary.utils.DeviceUtils;
import com.valdato.zhcxlibrary.utils.FileUtils;
import com.valdato.zhcxlibrary.utils.SPUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;
import com.valdato.zhcxlibrary.utils.ToastUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * APP内升级
 */
public class AppUpdateManager {
    /**
     * Single shared instance, volatile so the double-checked locking in getInstance publishes it
     * fully constructed to other threads.
     */
    private static volatile AppUpdateManager instance;
    private NotificationManager notificationManager;
    /**
     * Created by showButtonNotify and rewritten in place by updateDownloadProgress; null until the
     * first download starts.
     */
    private Notification notification;
    private String saveDir;
    /**
     * Application context set by checkVersion and used later for notifications, package checks and
     * starting the installer.
     */
    private Context context;
    /**
     * Set once when the singleton is built and used as the APK file name, so every download in one
     * process writes to <startTime>.apk in the same folder.
     */
    private long startTime;

    private AppUpdateManager() {
        startTime = System.currentTimeMillis();
        // Root of external storage with a trailing separator, so the update folder name can be
        // appended directly.
        saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static AppUpdateManager getInstance() {
        // The first, unlocked check avoids synchronizing on every call. The second check inside
        // the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检测升级
     *
     * @param context
     */
    public void checkVersion(final Context context, final View view, final int type, SPUtils spUtils) {
        // Keeps only the application context so the long-lived singleton does not hold the
        // caller's activity; the dialog below still uses the caller's own context.
        this.context = context.getApplicationContext();
        RequestParams params = new RequestParams("https://apis.transit.example/ope/version/find");
        params.addBodyParameter("systemCode", AppConstants.packageName);
        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(result);
                // The reply is parsed twice: first as a ResponseBeans wrapper, then its data
                // string as an UpdateBean. If result is false nothing below runs, so the view and
                // toast are left untouched.
                final ResponseBeans responseBean = JSON.parseObject(result, ResponseBeans.class);
                if (responseBean.getResult()) {
                    if (!StringUtils.isEmpty(responseBean.getData())) {
                        // The view is shown as soon as the server returns data, and hidden again
                        // below if the version turns out not to be newer.
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                        final UpdateBean updateBean = JSON.parseObject(responseBean.getData(), UpdateBean.class);
                        // If the data parses to null, the view stays visible and nothing else
                        // happens.
                        if (updateBean != null) {
                            // Both version codes are compared as floats. A server value "12"
                            // against an installed "11" gives 12.0 > 11.0 and opens the dialog;
                            // equal or lower values fall to the up-to-date branch.
                            if (Float.parseFloat(updateBean.getVersionCode()) > Float.parseFloat(DeviceUtils.getVersionCode(context))) {
                                showUpdateDialog(context, updateBean.getUpgradeType(), updateBean.getUpdatedMessage(), updateBean.getDownAddress(), updateBean.getVersionName());
                            } else {
                                if (view != null) {
                                    view.setVisibility(View.GONE);
                                }
                                // Only type 1 reports an up-to-date result with a toast; any other
                                // type stays silent.
                                if (type == 1) {
                                    ToastUtils.show(context, "当前已是最新版本", Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    } else {
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        if (type == 1) {
                            ToastUtils.show(context, "当前已是最新版本", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }

            // Network errors, cancellation and completion are ignored, so a failed check changes
            // nothing on screen.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * Posts the download notification with an empty progress bar under id 2; it depends on context
     * having been set by checkVersion. An IllegalArgumentException from notify is swallowed, so
     * the download goes on even if the notification cannot be shown.
     */
    public void showButtonNotify() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(R.mipmap.icon_launcher, "新版本下载", System.currentTimeMillis());
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notify_update);
        notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
        try {
            notificationManager.notify(2, notification);
        } catch (IllegalArgumentException localIllegalArgumentException) {
        }
    }

    /**
     * 版本更新
     *
     * @param context
     * @param upType
     * @param message
     * @param downAddress
     * @param versionName
     */
    private void showUpdateDialog(final Context context, final String upType, String message, final String downAddress, String versionName) {
        // Uses the caller's context rather than the stored application context, since a Dialog has
        // to attach to the caller's window.
        final Dialog dialog = new Dialog(context, R.style.updatedialog);
        View view = View.inflate(context, R.layout.layout_update, null);
        dialog.setContentView(view);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        TextView bt_true = view.findViewById(R.id.bt_true);
        TextView tv_version = view.findViewById(R.id.tv_version);
        ImageView ivCancel = view.findViewById(R.id.iv_cancel);
        // Hiding the cancel icon leaves the confirm button as the only way out, because
        // setCancelable(false) below also blocks the back key. Any value other than "0" shows the
        // icon.
        if (upType.equals("0")) {//0 强制升级  1手动升级
            ivCancel.setVisibility(View.GONE);
        } else {
            ivCancel.setVisibility(View.VISIBLE);
        }

        tvMessage.setText(StringUtils.isEmptyStr(message, ""));
        tv_version.setText("v" + versionName);

        bt_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //安装包
                if (!DeviceUtils.isSDCardAvailable()) {
                    ToastUtils.show(context, "请检查您的SD卡", Toast.LENGTH_SHORT);
                    return;
                }
                // The download goes to saveDir/SmartBusUpdate/<startTime>.apk. If the folder
                // cannot be created no download starts, yet the dialog is still dismissed below.
                if (FileUtils.createOrExistsDir(saveDir + "SmartBusUpdate")) {
                    downloadApk(downAddress, saveDir + "SmartBusUpdate" + File.separator + startTime + ".apk");
                }
                dialog.dismiss();
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        // Consumes the search key so it cannot act while the dialog is up; every other key falls
        // through to default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) //监听按键
                {
                    return true;
                } else
                    return false; //默认返回 false

            }
        });

        dialog.show();
        //调整 dialog 宽高
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sizes the window as a square taken from the screen width: 40% on tablets and 80%
        // otherwise. For example, a 1080-pixel-wide phone gets 864 x 864.
        if (DeviceUtils.isTabletDevice(context)) {
            lp.width = (int) ((double) DeviceUtils.deviceWidth(context) * 0.4);
            lp.height = (int) ((double) DeviceUtils.deviceWidth(context) * 0.4);
        } else {
            lp.width = (int) ((double) DeviceUtils.deviceWidth(context) * 0.8);
            lp.height = (int) ((double) DeviceUtils.deviceWidth(context) * 0.8);
        }
        dialogWindow.setAttributes(lp);
    }

    /**
     * 下载apk
     */
    private void downloadApk(String url, String saveFile) {
        // Must run before the request so the notification exists by the time onLoading and onError
        // write to it.
        showButtonNotify();
        RequestParams params = new RequestParams(url);
        params.setAutoResume(true);                  //设置断点续传
        params.setAutoRename(true);                  //是否根据头信息自动命名文件
        params.setExecutor(new PriorityExecutor(2, true));      //自定义线程池
        params.setMaxRetryCount(2);                 //网络请求错误时的最大重试次数
        params.setCancelFast(true);                 //是否可以被立即停止.
        // Because auto-rename is on, the saved file may end up under a name other than saveFile,
        // so onSuccess works with the File it is handed.
        params.setSaveFilePath(saveFile);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onCancelled(CancelledException arg0) {
                LogUtils.e("onCancelled");
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // A failed download leaves the notification up with the failure text and a 0% bar;
                // it is not cancelled.
                updateDownloadProgress("下载失败", 0);
            }

            @Override
            public void onFinished() {
                LogUtils.e("onFinished");
            }

            @Override
            public void onLoading(long total, long current,
                                  boolean arg2) {
                // Percent of bytes received; 3,000,000 of 12,000,000 bytes gives 25. Integer
                // division rounds down, so only current equal to total reaches 100 and switches
                // the label to complete.
                int progress = (int) (current * 100 / total);
                LogUtils.e(progress);
                if (progress >= 100) {
                    updateDownloadProgress("下载完成", progress);
                } else {
                    updateDownloadProgress("正在下载", progress);
                }
            }

            @Override
            public void onWaiting() {
                LogUtils.e("onWaiting");
            }

            @Override
            public void onSuccess(File arg0) {
                // The progress notification is removed before installing; installApk posts id 2
                // again if the signature check fails.
                notificationManager.cancel(2);
                LogUtils.e(arg0.getName() + "  " + arg0.getPath());
                installApk(arg0);
            }

            @Override
            public void onStarted() {

            }
        });
    }

    /**
     * 更新进度条
     * @param str
     * @param progress
     */
    private void updateDownloadProgress(String str, int progress) {
        // Writes into the RemoteViews created by showButtonNotify and re-posts under the same id,
        // which replaces the visible notification instead of adding another.
        notification.contentView.setProgressBar(R.id.pb, 100, progress, false);
        notification.contentView.setTextViewText(R.id.tvProgress, progress + "%");
        notification.contentView.setTextViewText(R.id.down_tv, str);
        try {
            notificationManager.notify(2, notification);
        } catch (IllegalArgumentException localIllegalArgumentException) {
        }
    }

    /**
     * 安装软件
     * @param file
     */
    private void installApk(File file) {
        // A file that fails the signature check is deleted and the failure text is shown, which
        // brings notification id 2 back after onSuccess cancelled it.
        if (!isSignedLikeThisApp(file)) {
            file.delete();
            updateDownloadProgress("下载失败", 0);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the stored context is the application context, not an
        // activity; the read grant lets the installer open a content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A plain file URI below API 24 and a FileProvider content URI from there on, as in
        // UpdateDownloader.
        intent.setDataAndType(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file)
                : FileProvider.getUriForFile(context, "com.valdato.smartbus.provider", file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Accepts the archive only when it parses, declares this app's package name, carries at least
     * one signature, and has a signature set equal to the installed app's. Comparing HashSets
     * ignores order. Any exception counts as a mismatch.
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
        } catch (Exception e) {
            return false;
        }
    }
}
