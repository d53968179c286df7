/*
 * Shows a full-screen popup for a push message, with a title chosen from the message type and the
 * message text as its content. The constructor only stores the context and message. showPop
 * inflates the layout, binds the views and shows the window once. setNetDate later rewrites the
 * title and content of an existing popup. Every way of dismissing the popup clears the shared
 * SmartBusApplication.progressWidget field. The look action posts EventBus events and, outside
 * HomePageActivity, also opens that activity.
 */
package com.valdato.smartbus.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.entity.EventMessage;
import com.valdato.smartbus.entity.PushMessageBean;
import com.valdato.smartbus.ui.HomePageActivity;
import com.valdato.zhcxlibrary.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class PushMessagePopup {
    private Context context;
    private PopupWindow popupWindow;
    private PushMessageBean message;
    private TextView titleView;
    private TextView contentView;

    public PushMessagePopup(Context context, PushMessageBean message) {
        this.context = context;
        this.message = message;
    }

    /**
     * 关闭Popup
     */
    public void closePop() {
        // Nulling the field lets the next showPop build a fresh window instead of returning early.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Replaces the stored message and refreshes both texts; it uses titleView and contentView,
     * which are assigned in showPop, so showPop must have run first. An empty type leaves the
     * title unchanged, types "1" and "2" pick fixed titles, and any other type gets a third title.
     */
    public void setNetDate(PushMessageBean message) {
        this.message = message;
        if (!StringUtils.isEmpty(message.getType())) {
            if (message.getType().equals("1")) {
                titleView.setText("调度通知");
            } else if (message.getType().equals("2")) {
                titleView.setText("报警通知");

            } else {
                titleView.setText("非营运通知");

            }
        }
        contentView.setText(StringUtils.isEmptyStr(message.getMessage()));

    }

    public void showPop() {
        // While a popup exists, showPop does nothing, so calling it twice never stacks two
        // windows.
        if (popupWindow == null) {
            View popupView = LayoutInflater.from(context).inflate(R.layout.layout_pushdialog, null);
            LinearLayout rootView = (LinearLayout) popupView.findViewById(R.id.rl_bg);

            titleView = (TextView) popupView.findViewById(R.id.text_title);
            contentView = (TextView) popupView.findViewById(R.id.text_content);

            TextView lookButton = (TextView) popupView.findViewById(R.id.text_look);

            Button cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);

            if (message != null) {
                // Comparing with the literal first means a null type falls to the else branch and
                // still gets a title.
                if ("1".equals(message.getType())) {
                    titleView.setText("调度通知");
                } else if ("2".equals(message.getType())) {
                    titleView.setText("报警通知");

                } else {
                    titleView.setText("非营运调度通知");

                }
                contentView.setText(StringUtils.isEmptyStr(message.getMessage()));
            }


            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    SmartBusApplication.progressWidget = null;
                }
            });

            lookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (context != null) {
                        // Class names are compared exactly, so only HomePageActivity itself gets
                        // both events; any other context, subclasses included, posts only the
                        // first event and starts HomePageActivity.
                        if (context.getClass().getName().equals(HomePageActivity.class.getName())) {
                            EventBus.getDefault().post(new EventMessage("0x1234", null, null));
                            EventBus.getDefault().post(new EventMessage("0x1089", null, null));

                        } else {
                            EventBus.getDefault().post(new EventMessage("0x1234", null, null));
                            Intent intent = new Intent(context, HomePageActivity.class);
                            context.startActivity(intent);
                        }

                    }

                }
            });

            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // This listener runs on every dismissal, from either button or from closePop, so
            // progressWidget is cleared however the popup closes.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    SmartBusApplication.progressWidget = null;
                }
            });
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // A non-null background together with focusable lets a back press or an outside touch
            // dismiss the window.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //设置获取焦点
            popupWindow.setFocusable(true);
            popupWindow.update();
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        }
    }
}
