/*
 * Shows a non-cancellable progress dialog as soon as it is constructed. Once start is called, an
 * UpdateDownloader it creates drives the dialog's progress bar. Callers construct it and then call
 * start with the APK URL, and the dialog closes through onUpdateEnd on both success and failure.
 */
package com.valdato.smartbus.utils.update;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import com.valdato.smartbus.R;

public class UpdateProgressDialog implements UpdateDownloader.UpdateListener {
    private Dialog dialog;
    private View view;
    private ProgressBar progressBar;
    private UpdateDownloader downloader;

    public UpdateProgressDialog(Context context) {
        view = View.inflate(context, R.layout.update_progress_dialog_layout, null);
        progressBar = view.findViewById(R.id.progress_Bar);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Loading_dialog);
        builder.setCancelable(false);// 设置是否可以通过点击Back键取消
        // builder.show() displays the dialog before its content is set; setContentView then
        // replaces the builder's layout with the inflated view.
        dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
        dialog.setContentView(view);
    }

    @Override
    public void onUpdateStart() {

    }

    @Override
    public void onUpdateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onUpdateEnd() {
        dialog.dismiss();
    }

    public void start(String url) {
        downloader = new UpdateDownloader(dialog.getContext(), this);
        downloader.startDownload(url);
    }
}
