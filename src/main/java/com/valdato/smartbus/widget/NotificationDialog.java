/*
 * Shows a message with two image buttons and reports which one was tapped to an optional listener.
 * The message from the constructor and the outside-touch flag are both applied in onCreate, so
 * setCanceledOnTouchOutsid must be called before the dialog is first shown. Tapping cancel calls
 * the listener with false and then dismisses. Tapping submit only calls it with true and leaves
 * the dialog open, so the listener has to dismiss it.
 */
package com.valdato.smartbus.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdato.smartbus.R;
import com.valdato.zhcxlibrary.utils.StringUtils;

public class NotificationDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String message;
    private String negativeText;
    private String positiveText;
    private Context context;
    private ImageView submitButton;
    private ImageView cancelButton;
    private TextView contentView;

    /**
     * Uses the platform's default dialog theme; the constructors that take a message use
     * R.style.dialog or the given theme.
     */
    public NotificationDialog(Context context) {
        super(context);
        this.context = context;
    }

    public NotificationDialog(Context context, String message) {
        super(context, R.style.dialog);
        this.context = context;
        this.message = message;
    }

    public NotificationDialog(Context context, String message, OnDialogButtonListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.message = message;
        this.listener = listener;
    }


    public NotificationDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        this.context = context;
        this.message = message;
    }

    public NotificationDialog(Context context, int themeResId, String message, OnDialogButtonListener listener) {
        super(context,themeResId);
        this.context = context;
        this.message = message;
        this.listener = listener;
    }

    protected NotificationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }
    /**
     * Read in onCreate; false by default, so outside taps leave the dialog open.
     */
    private boolean canceledOnTouchOutside = false;
    private OnDialogButtonListener listener;
    /**
     * With a String argument this overload is chosen over Dialog.setTitle(CharSequence), so the
     * call stores the text and returns this without changing the window title.
     */
    public NotificationDialog setTitle(String title){
        this.title = title;
        return this;
    }

    public NotificationDialog setPositiveButton(String text){
        this.positiveText = text;
        return this;
    }

    public NotificationDialog setNegativeButton(String text){
        this.negativeText = text;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        initViews();
    }

    private void initViews() {
        contentView = (TextView)findViewById(R.id.content);
        submitButton = (ImageView)findViewById(R.id.submit);
        cancelButton = (ImageView)findViewById(R.id.cancel);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // A message that StringUtils.isEmpty rejects leaves the layout's own text in place.
        if (!StringUtils.isEmpty(message)){
            contentView.setText(message);
        }
    }

    public NotificationDialog setCanceledOnTouchOutsid(boolean canceledOnTouchOutside){
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public boolean isCanceledOnTouchOutsid(){
        return canceledOnTouchOutside;
    }
    @Override
    public void onClick(View v) {
        // Clicks from any other id are ignored.
        switch (v.getId()){
            case R.id.submit:
                if (listener!=null){
                    // The dialog is passed so the listener can dismiss it.
                    listener.onClick(this,true);
                }
                break;
            case R.id.cancel:
               if (listener!=null){
                   listener.onClick(this,false);
               }
                // Dismissal comes after the listener runs, so the callback still sees the dialog
                // showing.
                dismiss();
                break;
        }
    }


    public interface  OnDialogButtonListener {

        /**
         * @param positive 是否点击了确认按钮
         */
        void onClick(Dialog dialog, boolean positive);
    }
}
