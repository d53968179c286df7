/*
 * Feeds SerchLineAdapter rows into a ListView from a list owned by the caller. Callers change the
 * list and then call notifyDataSetChanged. getView reuses a row view when one is given, binds a
 * fresh ViewHolder to it, and fills in the line name, both terminal names and the summer
 * up-direction time range.
 */
package com.valdato.smartbus.ui.serchline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.SerchLineBean;
import com.valdato.zhcxlibrary.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class SerchLineAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the caller's list, not a copy, so changes made there show after
     * notifyDataSetChanged. getCount would throw if it were null.
     */
    private List<SerchLineBean> lines;

    public SerchLineAdapter(Context context, List<SerchLineBean> lines) {
        this.context = context;
        this.lines = lines;
    }

    @Override
    public int getCount() {
        return lines.size();
    }

    @Override
    public Object getItem(int position) {
        return lines.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered or
        // reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_serchitem, null);
        }

        if (lines != null && lines.size() != 0) {
            // A new holder is bound on every call, even for a reused convertView, so each row runs
            // the view lookups again.
            ViewHolder holder = new ViewHolder(convertView);
            holder.tvLine.setText(lines.get(position).getLineName());
            holder.tvStart.setText(lines.get(position).getLineMasterName());
            holder.tvEnd.setText(lines.get(position).getLineSlaveName());
            // If either end of the time range is 0, the time is hidden. INVISIBLE keeps the space,
            // so rows stay aligned. For example, start 0 with end 3600000 hides it.
            if (lines.get(position).getSummerUpStartTime() == 0l ||
                    lines.get(position).getSummerUpEndTime() == 0l) {
                holder.tvTime.setVisibility(View.INVISIBLE);
            } else {
                holder.tvTime.setVisibility(View.VISIBLE);
                // Both values are epoch milliseconds wrapped in Date and formatted by
                // DateUtils.date2HHmm, then joined with a hyphen.
                holder.tvTime.setText(DateUtils.date2HHmm(new Date(lines.get(position).getSummerUpStartTime()))
                        + "-" + DateUtils.date2HHmm(new Date(lines.get(position).getSummerUpEndTime())));
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_line)
        TextView tvLine;
        @BindView(R.id.tv_first)
        TextView tvStart;
        @BindView(R.id.tv_last)
        TextView tvEnd;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
