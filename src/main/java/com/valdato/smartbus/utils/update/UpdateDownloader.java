/*
 * Downloads the app's APK into the external cache and shows its progress in an ongoing
 * notification and an UpdateListener. When the download ends, it installs the APK if its
 * signatures match the running app. startDownload prepares a fresh target file and hands it to a
 * FileDownloader, which calls back into this class from its own threads. Each callback only posts
 * a message to the handler, so notification, listener and installer work run on the thread that
 * created this object. Because MSG_START is posted before the request is queued and the handler
 * runs messages in order, the notification exists before any progress message reads it.
 */
package com.valdato.smartbus.utils.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.valdato.smartbus.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateDownloader implements FileDownloader.DownloadListener {
    private static final int MSG_START = 1;
    private static final int MSG_SUCCESS = 2;
    private static final int MSG_PROGRESS = 3;
    private static final int MSG_FAILURE = 4;
    private static final String TAG = "apkupdate";
    private static final int NOTIFICATION_ID = 101030;
    private Context context;
    /**
     * Starts empty, holds the cache folder during prepareFilePath, and holds the full APK path
     * after it succeeds.
     */
    private String filePath = "";
    private String fileName = "smartbus_release_latest.apk";
    /**
     * Last percent shown, used to skip progress messages that would repeat the same value.
     */
    private int lastProgress = 0;
    private UpdateListener listener;
    private Notification notification;
    private NotificationManager notificationManager;
    private FileDownloader fileDownloader;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START:
                    listener.onUpdateStart();
                    showDownloadNotification();
                    break;
                case MSG_SUCCESS:
                    // Success and failure both end the listener's session and remove the
                    // notification, before installing or before showing the failure toast.
                    listener.onUpdateEnd();
                    notificationManager.cancel(NOTIFICATION_ID);
                    installApk();
                    break;
                case MSG_FAILURE:
                    listener.onUpdateEnd();
                    notificationManager.cancel(NOTIFICATION_ID);
                    Toast.makeText(context, R.string.update_fail, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_PROGRESS:
                    int progress = msg.arg1;
                    // FileDownloader can report many reads per percent; only a change, such as 24
                    // to 25, updates the listener and the notification.
                    if (progress != lastProgress) {
                        listener.onUpdateProgress(progress);
                        lastProgress = progress;
                        RemoteViews contentView = notification.contentView;
                        // Below 100 the status shows the percent, such as "25%"; at 100 it shows
                        // the completion text.
                        String tip = progress < 100 ? progress + "%" : context.getString(R.string.update_complete);
                        contentView.setTextViewText(R.id.status, tip);
                        contentView.setProgressBar(R.id.progressbar, 100, progress, false);
                        notificationManager.notify(NOTIFICATION_ID, notification);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    public UpdateDownloader(Context context, UpdateListener listener) {
        // Keeps the application context, which is why installApk must add NEW_TASK to start the
        // installer.
        this.context = context.getApplicationContext();
        this.listener = listener;
        fileDownloader = new FileDownloader(this);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDownloadFailure() {
        handler.sendEmptyMessage(MSG_FAILURE);
        Log.d("yyy", "下载失败");
    }

    @Override
    public void onDownloadProgress(long totalSize, long downloadedSize) {
        // Percent of bytes so far; 1,048,576 of 4,194,304 gives 25. The value travels in arg1 and
        // is read back by MSG_PROGRESS.
        int progress = (int) (downloadedSize * 100 / totalSize);
        handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, progress, progress));
        Log.d("yyy", "下载中");
    }

    @Override
    public void onDownloadStart() {
        handler.sendEmptyMessage(MSG_START);
        Log.d("yyy", "开始更新");
    }

    @Override
    public void onDownloadSuccess(String url, String savePath) {
        handler.sendEmptyMessage(MSG_SUCCESS);
        Log.d("yyy", "下载成功");
    }

    /**
     * If the target file cannot be created, nothing is downloaded and no listener call is made.
     */
    public void startDownload(String url) {
        if (prepareFilePath()) {
            fileDownloader.startDownload(url, filePath);
        }
    }

    /**
     * Runs on the handler's thread after MSG_SUCCESS. An APK that fails the signature check is
     * deleted and reported with the same toast as a failed download.
     */
    private void installApk() {
        File apk = new File(filePath);
        if (!isSignedLikeThisApp(apk)) {
            apk.delete();
            Toast.makeText(context, R.string.update_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//版本在7.0以上是不能直接通过uri访问的
            File file = new File(filePath);
            Uri fileUri = FileProvider.getUriForFile(context, "com.valdato.smartbus.provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(fileUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the installer open the FileProvider content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } else {
            Intent inte = new Intent(Intent.ACTION_VIEW);
            inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            inte.setDataAndType(Uri.fromFile(new File(filePath)),
                    "application/vnd.android.package-archive");
            context.startActivity(inte);
        }
    }

    /**
     * Same rule as in AppUpdateManager: the archive must parse, name this package, carry at least
     * one signature and have exactly the installed app's signature set. Any exception counts as a
     * mismatch.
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
            Log.e(TAG, "apk check error", e);
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    private void showDownloadNotification() {
        String tickerText = context.getString(R.string.app_name) + context.getString(R.string.update_start);
        long when = System.currentTimeMillis();
        notification = new Notification(R.mipmap.icon_launcher, tickerText, when);
        // The ongoing flag keeps the user from swiping the notification away while the download
        // runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.update_download_notification_layout);
        rv.setTextViewText(R.id.status, tickerText);
        // Starts from lastProgress, which is 0 for a new instance.
        rv.setProgressBar(R.id.progressbar, 100, lastProgress, false);
        notification.contentView = rv;
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private boolean prepareFilePath() {
        // Target is <external cache>/apk/smartbus_release_latest.apk. Any earlier file there is
        // deleted, so each download starts from an empty file.
        filePath = context.getExternalCacheDir().getAbsolutePath() + "/apk/";
        Log.d(TAG, "apk path =" + filePath);
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File apkFile = new File(filePath + fileName);
        if (apkFile.exists()) {
            apkFile.delete();
        }
        try {
            apkFile.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "init file error", e);
            return false;
        }
        // Only on success does filePath gain the file name; after a failure it still holds just
        // the folder.
        filePath += fileName;
        return true;
    }

    public interface UpdateListener {
        void onUpdateStart();

        void onUpdateProgress(int progress);

        void onUpdateEnd();
    }

}
