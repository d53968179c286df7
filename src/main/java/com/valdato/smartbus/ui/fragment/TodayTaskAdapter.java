/*
 * Turns a list of TodayTaskBean into rows for a list view. getView reuses or inflates the row
 * layout and wraps it in a ViewHolder that ButterKnife binds. It then fills in send time, vehicle
 * code, direction and line name. The status label comes from bindGuideStatus, which hands off to
 * bindStatus when the guide status is 3 and otherwise picks a fixed label and color. Counts and
 * items read the list the adapter was given, by reference.
 */
package com.valdato.smartbus.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.TodayTaskBean;

import java.util.List;

public class TodayTaskAdapter extends BaseAdapter {

    private Context context;

    /**
     * getCount and getItem read this list directly, while getView checks for null and empty before
     * using it.
     */
    private List<TodayTaskBean> tasks;


    public TodayTaskAdapter(Context context, List<TodayTaskBean> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int i) {
        return tasks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates only when the list view has no recycled row to hand over.
            view = LayoutInflater.from(context).inflate(R.layout.layout_todaytaskitem, null);
        }
        if (null != tasks && tasks.size() > 0) {
            // A new holder is built and bound on every call, so the recycled view's children are
            // looked up again each time.
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.tvTime.setText(tasks.get(i).getSendTime());
            // String concatenation turns the vehicle code into text whatever its type, so setText
            // never gets a bare int that it would take as a resource id.
            viewHolder.tvCarnum.setText("" + tasks.get(i).getVehCode());
            viewHolder.tvUpordown.setText(toUpDownText(tasks.get(i).getUpDown()));
            viewHolder.tvLine.setText(tasks.get(i).getLineName());

            // tvType is the one field not set above; its text and color depend on the guide
            // status, as set by bindGuideStatus.
            bindGuideStatus(viewHolder, i);
        }
        return view;
    }

    /**
     * Only 1 gives the first label; any other value, including 0 or 2, gives the second.
     */
    private String toUpDownText(int upDown) {
        if (1 == upDown)
            return "上行";
        return "下行";
    }

    static class ViewHolder {

        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.tv_carnum)
        TextView tvCarnum;

        @BindView(R.id.tv_upordown)
        TextView tvUpordown;

        @BindView(R.id.tv_type)
        TextView tvType;

        @BindView(R.id.tv_line)
        TextView tvLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Guide statuses 0, 1, 4 and 5 get fixed labels in #666666, 2 gets #2C83F2, and 3 defers to
     * bindStatus. Any other value leaves tvType as it was, so a recycled row keeps its earlier
     * label and color.
     */
    private void bindGuideStatus(ViewHolder holder, int position) {
        switch (tasks.get(position).getGuideStatus()) {
            case 0:
                holder.tvType.setText("未开始");
                holder.tvType.setTextColor(Color.parseColor("#666666"));
                break;
            case 1:
                holder.tvType.setText("待发车");
                holder.tvType.setTextColor(Color.parseColor("#666666"));
                break;
            case 2:
                holder.tvType.setText("运营中");
                holder.tvType.setTextColor(Color.parseColor("#2C83F2"));
                break;
            case 3:
                // For guide status 3 the label comes from the record's separate status field.
                bindStatus(holder, position);
                break;
            case 4:
                holder.tvType.setText("失效");
                holder.tvType.setTextColor(Color.parseColor("#666666"));
                break;
            case 5:
                holder.tvType.setText("营运中失效");
                holder.tvType.setTextColor(Color.parseColor("#666666"));
                break;
        }
    }

    /**
     * Statuses 0 to 7 each map to their own label, all in #666666. Other values change nothing, so
     * tvType keeps whatever the row showed before.
     */
    private void bindStatus(ViewHolder holder, int position) {
        switch (tasks.get(position).getStatus()) {
            case 0:
                holder.tvType.setText("无效");
                holder.tvType.setTextColor(Color.parseColor("#666666"));
                break;
            case 1:
                holder.tvType.setText("有效");
                holder.tvType.setTextColor(Color.parseColor("#666666"));
                break;
            case 2:
                holder.tvType.setText("人工无效");
                holder.tvType.setTextColor(Color.parseColor("#666666"));
                break;
            case 3:
                holder.tvType.setText("人工有效");
                holder.tvType.setTextColor(Color.parseColor("#666666"));
                break;
            case 4:
                holder.tvType.setText("补录");
                holder.tvType.setTextColor(Color.parseColor("#666666"));
                break;
            case 5:
                holder.tvType.setText("违规");
                holder.tvType.setTextColor(Color.parseColor("#666666"));
                break;
            case 6:
                holder.tvType.setText("提前出场");
                holder.tvType.setTextColor(Color.parseColor("#666666"));
                break;
            case 7:
                holder.tvType.setText("未按时发车");
                holder.tvType.setTextColor(Color.parseColor("#666666"));
                break;
        }
    }
}
