/*
 * Feeds a ListView with one row per DepartureTimeDetailBean from a list the caller owns and keeps
 * changing. The constructor stores that reference rather than a copy, so callers refresh the rows
 * by editing the list and calling notifyDataSetChanged. getView reuses or inflates a row and binds
 * its views through ViewHolder. It then fills in the shift label, vehicle, driver, planned time
 * and start site, and alternates the row background color by position.
 */
package com.valdato.smartbus.ui.departuretimetable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.DepartureTimeDetailBean;
import com.valdato.zhcxlibrary.utils.StringUtils;

import java.util.List;

public class DepartureTimeableAdapter extends BaseAdapter {

    private Context context;
    private List<DepartureTimeDetailBean> data;
    //奇数行颜色
    private int oddRowColor = 0xffffffff;
    //偶数行颜色
    private int evenRowColor = 0xfff6f8fa;

    public DepartureTimeableAdapter(Context context, List<DepartureTimeDetailBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is on offer, so a fresh row is inflated without
        // attaching it to parent.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_departuretimeitem, null);
        }
        // A new holder is bound on every call, recycled rows included, so its fields always point
        // into the current convertView.
        ViewHolder viewHolder = new ViewHolder(convertView);
        if (null != data && data.size() != 0) {
            String banci = "";
            // A shift of "1" gives the main-shift marker, and any other non-empty shift gives the
            // secondary marker; with an empty shift the prefix stays empty and the label holds
            // only the shift-number part.
            if (!StringUtils.isEmpty(data.get(position).getShift())) {
                if (data.get(position).getShift().equals("1")) {
                    banci = "主";
                } else {
                    banci = "副";
                }
            } else {
                viewHolder.tvBanci.setText("");
            }
            viewHolder.tvBanci.setText(banci + StringUtils.isEmptyStr(data.get(position).getShiftNum(), ""));
            viewHolder.tvCarnum.setText(data.get(position).getVehicleCode());
            viewHolder.tvDrivername.setText(data.get(position).getEmplName());
            viewHolder.tvSendtime.setText(StringUtils.isEmptyStr(data.get(position).getPlanTime(), ""));
            viewHolder.tvSendaddress.setText(data.get(position).getStartSiteName());

            // The odd color is set first because convertView may be a recycled row last painted
            // with the even color; positions 0, 2, 4 then switch to evenRowColor, while 1, 3, 5
            // keep oddRowColor.
            viewHolder.llBg.setBackgroundColor(oddRowColor);
            if (position % 2 == 0) {
                viewHolder.llBg.setBackgroundColor(evenRowColor);
            }
        }

        return convertView;
    }

    private String formatMinutes(int minutes) {
        int hour = minutes / 60;
        String strHour = "" + hour;
        int minute = minutes % 60;
        String strMinute = "" + minute;
        if (hour < 10) {
            strHour = "0" + strHour;
        }
        if (minute < 10) {
            strMinute = "0" + strMinute;
        }
        return strHour + ":" + strMinute;
    }

    /**
     * Holds the six views of one row; the annotated fields are filled from the row view by the
     * ButterKnife.bind call in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.tv_banci)
        TextView tvBanci;
        @BindView(R.id.tv_carnum)
        TextView tvCarnum;
        @BindView(R.id.tv_drivername)
        TextView tvDrivername;
        @BindView(R.id.tv_sendtime)
        TextView tvSendtime;
        @BindView(R.id.tv_sendaddress)
        TextView tvSendaddress;
        @BindView(R.id.ll_bg)
        LinearLayout llBg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
