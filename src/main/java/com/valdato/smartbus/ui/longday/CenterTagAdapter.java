/*
 * Renders each Data item as a tag row: the text comes from item.txt and the drawable resource
 * item.img is shown to the left of the text. Clicks on llyt_root are reported through the
 * adapter's child-click mechanism.
 */
package com.valdato.smartbus.ui.longday;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.Data;

import java.util.List;

public class CenterTagAdapter extends BaseQuickAdapter<Data, BaseViewHolder> {

    public CenterTagAdapter(int layoutResId, @Nullable List<Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Data item) {
        TextView textView = helper.getView(R.id.tv_tag);
        textView.setText(item.txt);
        Drawable nav_up = mContext.getResources().getDrawable(item.img); //获取Drawable对象
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size first.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        textView.setCompoundDrawables(nav_up, null, null, null);
        // Registers llyt_root as a child-click target, so a tap reaches the adapter's child-click
        // listener with this row's position.
        helper.addOnClickListener(R.id.llyt_root);
    }

}
