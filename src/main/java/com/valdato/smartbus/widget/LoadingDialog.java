/*
 * Wraps a Dialog with a custom progress style that shows a message and an animated loading
 * indicator. The constructor builds the dialog and sets its text. show displays the dialog and
 * then starts the indicator. cancel dismisses only while the dialog is showing, so repeated show
 * or cancel calls do nothing extra.
 */
package com.valdato.smartbus.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;
import com.valdato.smartbus.R;
import com.valdato.zhcxlibrary.utils.StringUtils;

public class LoadingDialog {
  private Context context = null;
    private Dialog dialog;
    private AVLoadingIndicatorView loadingIndicator;

    public LoadingDialog(Context context,String onMessgeStr) {
        this.context = context;
        dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.customprogressdialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        TextView loadingTV = dialog.findViewById(R.id.id_tv_loadingmsg);
        // Touching outside the dialog cannot close it, so only cancel or a back press ends the
        // loading state.
        dialog.setCanceledOnTouchOutside(false);
        // The message view may be missing from the layout, so text is set only when it is found;
        // an empty message falls back to the default loading text.
        if (null != loadingTV){
            if (!StringUtils.isEmpty(onMessgeStr)){
                loadingTV.setText(onMessgeStr);
            }else {
                loadingTV.setText("加载中...");
            }
        }
    }

    public void cancel() {
        if (isShow()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        if (dialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (dialog == null) {
            return;
        }
    }

    public Dialog setMessage(String message) {
        TextView tv = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        if (tv != null) {
            tv.setText(message);
        }
        return dialog;
    }

    public void show() {
        if (!isShow()) {
            if (dialog != null) {
                dialog.show();
            }

            if (dialog == null) {
                return;
            }
            // The indicator is looked up on each show and started only after the dialog is
            // displayed.
            loadingIndicator = (AVLoadingIndicatorView) dialog.findViewById(R.id.avi);
            loadingIndicator.show();
        }
    }
}
