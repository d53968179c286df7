/*
 * Shows a confirm/cancel dialog with a switch and reports the user's choice to a listener. Chained
 * setters store the title, button texts and touch-outside flag in fields. onCreate then inflates
 * the layout and applies them through initViews, so the setters must be called before the first
 * show. The submit button reports confirm=true together with the switch state and leaves the
 * dialog open. The cancel button reports confirm=false and then dismisses the dialog.
 */
package com.valdato.smartbus.ui.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valdato.smartbus.R;
import com.valdato.smartbus.widget.SwitchButton;

public class ChangeTimeDialog extends Dialog implements View.OnClickListener {
    private String titleText, positiveText, negativeText;
    private TextView submitView,cancelView,titleView;
    private SwitchButton switchView;
    /**
     * Defaults to false, so tapping outside does not close the dialog unless
     * setCanceledOnTouchOutsid(true) is called before show.
     */
    private boolean canceledOnTouchOutside = false;
    private OnTimeClickListener listener;
    private Context context;

    public ChangeTimeDialog(Context context) {
        // This constructor and the protected one leave listener null, so submit does nothing and
        // cancel only dismisses.
        super(context);
        this.context = context;
    }

    public ChangeTimeDialog(Context context, OnTimeClickListener listener) {
        // Uses the app's R.style.dialog theme instead of the platform default theme.
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
    }

    public ChangeTimeDialog(Context context, int themeResId, OnTimeClickListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    protected ChangeTimeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Runs only from onCreate, after setContentView, because the findViewById lookups need the
     * inflated layout.
     */
    private void initViews() {
        titleView = (TextView)findViewById(R.id.title);
        switchView=(SwitchButton)findViewById(R.id.switchTime);
        submitView = (TextView) findViewById(R.id.submit);
        cancelView = (TextView) findViewById(R.id.cancel);
        submitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // An empty or null text keeps whatever label the layout defines.
        if (!TextUtils.isEmpty(positiveText)) {
            submitView.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            cancelView.setText(negativeText);
        }
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            // Without a title, the title view is removed from the layout instead of being left
            // blank.
            titleView.setVisibility(View.GONE);
        }
    }

    public boolean isCanceledOnTouchOutsid() {
        return canceledOnTouchOutside;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submit does not dismiss the dialog, so the listener must close it if needed.
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, true,switchView.isChecked());
                }
                break;
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false,switchView.isChecked());
                }
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_changetime_prompt);
        // Applies the stored flag to Dialog at creation time, which is why later calls to the
        // setter have no effect.
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        initViews();
    }

    public ChangeTimeDialog setCanceledOnTouchOutsid(boolean canceledOutside) {
        this.canceledOnTouchOutside = canceledOutside;
        return this;
    }

    public ChangeTimeDialog setNegativeButton(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public ChangeTimeDialog setPositiveButton(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) and does not override it. A String argument
     * lands here and is shown only when the dialog is created.
     */
    public ChangeTimeDialog setTitle(String title) {
        this.titleText = title;
        return this;
    }

    public interface OnTimeClickListener {
        abstract void onClick(Dialog dialog, boolean confirm,boolean time);
    }
}
