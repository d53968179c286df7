/*
 * Feeds a BaseAdapter list with ranking rows from one of two lists: tops wins whenever it is
 * non-empty, and otherwise violations is shown. Each row gets a medal image, the line name and an
 * info text whose form depends on type. Both lists are kept by reference, so a caller that changes
 * them must call notifyDataSetChanged for the list to redraw.
 */
package com.valdato.smartbus.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.TripTop;
import com.valdato.smartbus.entity.ViolationBean;
import com.valdato.zhcxlibrary.utils.StringUtils;

import java.util.List;

/** The ranking rows of the older home cards: type 1 mileage, 2 trip completion, 0 alarms (or violations when no tops are given). */
public class PhoneStationAdapter extends BaseAdapter {
    /**
     * Only three images exist, so any position past 2 reuses index 0; position 5, for example,
     * shows the first medal.
     */
    private static final int[] TOP_IDS = {R.mipmap.icon_main_first, R.mipmap.icon_main_second, R.mipmap.icon_main_third};
    private final Context context;
    private final List<TripTop> tops;
    private final int type;
    private final List<ViolationBean> violations;

    public PhoneStationAdapter(Context context, List<TripTop> tops, int type, List<ViolationBean> violations) {
        this.context = context;
        this.tops = tops;
        this.type = type;
        this.violations = violations;
    }

    private boolean hasTops() {
        return tops != null && !tops.isEmpty();
    }

    @Override
    public int getCount() {
        // Falls back to violations only when tops is null or empty; when both are null, the list
        // has 0 rows.
        return hasTops() ? tops.size() : violations == null ? 0 : violations.size();
    }

    @Override
    public Object getItem(int position) {
        return hasTops() ? tops.get(position) : violations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given; both kinds of row share this one layout, so any
        // recycled view fits.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.layout_phonestationitem, parent, false);
        ((ImageView) view.findViewById(R.id.iv_top)).setImageResource(TOP_IDS[position > 2 ? 0 : position]);
        TextView line = view.findViewById(R.id.tv_line);
        TextView info = view.findViewById(R.id.tv_info);
        if (!hasTops()) {
            line.setText(violations.get(position).getLineName());
            info.setText(violations.get(position).getUuid() + "次");
            return view;
        }
        TripTop top = tops.get(position);
        line.setText(top.getLineName());
        if (type == 1) {
            // An empty mileage shows 0.00km; otherwise the string is parsed, so "12.345" gives
            // "12.35km". String.format uses the default locale, so the decimal separator may be a
            // comma.
            info.setText(String.format("%.2f", StringUtils.isEmpty(top.getMileage()) ? 0f : Float.parseFloat(top.getMileage())) + "km");
        } else if (type == 2) {
            String rate = top.getCompletionRate();
            // The rate is a fraction scaled by 100, so "0.8567" shows 85.67%, followed by the real
            // trip count.
            info.setText("完成率" + String.format("%.2f", StringUtils.isEmpty(rate) ? 0f : Float.parseFloat(rate) * 100) + "%  实际" + top.getRealTrip());
        } else {
            // Any type other than 1 or 2, including 0, shows the alarm total.
            info.setText(top.getTotalAlarm() + "次");
        }
        return view;
    }
}
