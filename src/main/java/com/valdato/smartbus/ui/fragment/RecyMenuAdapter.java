/*
 * Binds each string of the list to the text_sitenum view of the row layout passed in, so that
 * layout must contain a view with that id.
 */
package com.valdato.smartbus.ui.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdato.smartbus.R;

import java.util.List;

/** A plain list of texts, one per row. */
public class RecyMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public RecyMenuAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.text_sitenum, item);
    }
}
