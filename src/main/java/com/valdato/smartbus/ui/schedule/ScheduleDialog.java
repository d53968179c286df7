/*
 * Shows a schedule prompt dialog with optional title, content, subtitle, a two-column grid of
 * single-choice reasons, a switch, and an optional linkage section. Chained setters and
 * constructors store texts and flags in fields. onCreate inflates the layout and initViews applies
 * them, so configuration must happen before the first show. A tap on a grid item marks it as the
 * only checked reason and records its code in selectedType. Submit and cancel then pass the
 * confirm flag, the switch state and that code to the listener, and only cancel dismisses the
 * dialog.
 */
package com.valdato.smartbus.ui.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.entity.MsgType;
import com.valdato.smartbus.utils.CheckableItem;
import com.valdato.smartbus.utils.PromptScheduleAdapter;
import com.valdato.smartbus.widget.SwitchButton;
import com.valdato.zhcxlibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDialog extends Dialog implements View.OnClickListener {
    private String titleText, positiveText, negativeText, deTitleText,contentText;
    private TextView contentView,deputyContentView,deTitleView,submitView,cancelView,titleView;
    private RecyclerView recyclerView;
    private LinearLayout linkageLayout;
    private PromptScheduleAdapter adapter;
    private boolean canceledOnTouchOutside = false;
    /**
     * Rebuilt from application message types each time initViews runs, and shared with the adapter
     * as its data list.
     */
    private List<CheckableItem> items=new ArrayList<>();
    private SwitchButton switchView;
    /**
     * Stays null until the user taps a reason, so listeners can receive null.
     */
    private String selectedType;
    private OnScheduleClickListener listener;
    /**
     * Controls whether linearLinkage is visible. It defaults to hidden.
     */
    private boolean linkEnabled=false;
    private Context context;

    public ScheduleDialog(Context context) {
        // This constructor and the protected one leave contentText and listener null, so the
        // content view is hidden and the buttons report nothing.
        super(context);
        this.context = context;
    }

    public ScheduleDialog(Context context, String contentText) {
        super(context, R.style.dialog);
        this.context = context;
        this.contentText = contentText;
    }
    public ScheduleDialog(Context context, String contentText,OnScheduleClickListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.contentText = contentText;
        this.listener = listener;
    }

    public ScheduleDialog(Context context, int themeResId,String contentText) {
        super(context, themeResId);
        this.context = context;
        this.contentText = contentText;
    }
    public ScheduleDialog(Context context, int themeResId,String contentText,OnScheduleClickListener listener) {
        super(context, themeResId);
        this.context = context;
        this.contentText = contentText;
        this.listener = listener;
    }

    protected ScheduleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    private void initViews() {
        contentView = (TextView)findViewById(R.id.content);
        deputyContentView=(TextView)findViewById(R.id.textDeputyContent);
        titleView=(TextView)findViewById(R.id.title);
        switchView=(SwitchButton)findViewById(R.id.switchTrueor);
        submitView = (TextView) findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        recyclerView=(RecyclerView)findViewById(R.id.recySchedule);
        linkageLayout=(LinearLayout)findViewById(R.id.linearLinkage);
        deTitleView=(TextView)findViewById(R.id.textDeTitle);
        // Lays the reasons out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // Clearing first keeps a repeated onCreate from appending duplicate reasons.
        items.clear();
        List<MsgType> typeInfos=SmartBusApplication.getMsgTyep("guide_del_reason");
        // A null or empty result leaves the grid empty, and selectedType then stays null.
        if (typeInfos!=null&&typeInfos.size()>0){
            for (MsgType info:typeInfos) {
                // Each reason starts unchecked, and its code becomes the item's type used for
                // matching and reporting.
                items.add(new CheckableItem(info.getName(),false,info.getCode()));
            }
        }
        adapter=new PromptScheduleAdapter(R.layout.layout_schedule_dialog_item,items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice is kept by comparing types. Every item whose type equals the
                // tapped one is checked and all others are cleared, so two items sharing a code
                // would both show as checked.
                CheckableItem item = (CheckableItem) adapter.getItem(position);
                for (CheckableItem checkableItem : items) {
                    if (checkableItem.getType().equals(item.getType())) {
                        checkableItem.setCheck(true);
                    } else {
                        checkableItem.setCheck(false);
                    }
                }
                selectedType=item.getType();
                // Refreshes every row, because the previously checked item may be anywhere in the
                // list.
                ScheduleDialog.this.adapter.notifyDataSetChanged();
            }
        });
        if (!StringUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        } else {
            // With no content text, the content view is removed from the layout.
            contentView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            submitView.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            cancelView.setText(negativeText);
        }
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
            // Without a title, the content is shown at 16 sp.
            contentView.setTextSize(16);
        }
        if(linkEnabled){
            linkageLayout.setVisibility(View.VISIBLE);
        }else {
            linkageLayout.setVisibility(View.GONE);
        }
        // deTitleText is set unconditionally, so when no subtitle was given the view shows empty
        // text.
        deTitleView.setText(deTitleText);
    }

    public boolean isCanceledOnTouchOutsid() {
        return canceledOnTouchOutside;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (listener != null) {
                    // Submit leaves the dialog open, so the listener is responsible for dismissing
                    // it.
                    listener.onClick(this, true,switchView.isChecked(),selectedType);
                }
                break;
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false,switchView.isChecked(),selectedType);
                }
                // Dismisses after notifying, so the listener still sees the dialog while it is
                // showing.
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_schedule_prompt);
        // The stored flag is applied only here, at creation.
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        initViews();
    }

    public ScheduleDialog setCanceledOnTouchOutsid(boolean canceledOutside) {
        this.canceledOnTouchOutside = canceledOutside;
        return this;
    }
    public ScheduleDialog setDeTitle(String title) {
        this.deTitleText = title;
        return this;
    }

    public ScheduleDialog setLink(boolean show){
        this.linkEnabled=show;
        return this;
    }

    public ScheduleDialog setNegativeButton(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public ScheduleDialog setPositiveButton(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public ScheduleDialog setTitle(String title) {
        this.titleText = title;
        return this;
    }

    public interface OnScheduleClickListener {
        /**
         * selectedType is the code of the chosen reason, or null if none was picked.
         */
        public abstract void onClick(Dialog dialog, boolean confirm,boolean checked,String selectedType);
    }
}
