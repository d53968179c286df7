/*
 * Supplies a list view with one row per vehicle record, showing the plate number, plate color,
 * operating status, group, fuel type and vehicle code. getView inflates a row when none is
 * recycled, binds a holder to it and fills the TextViews from the record at that position.
 * Code-valued fields are turned into display names through SmartBusApplication.getName with a
 * category key. The adapter reads the caller's list directly rather than a copy.
 */
package com.valdato.smartbus.ui.vehiclemanagement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.entity.VehicleManageBean;
import com.valdato.zhcxlibrary.utils.StringUtils;

import java.util.List;

public class VehicleManageAdapter extends BaseAdapter {

    private Context context;

    /**
     * Kept by reference. getCount and getItem read it with no null check, so it must be non-null
     * and positions must fall within its size.
     */
    private List<VehicleManageBean> beans;

    static class ViewHolder {
        @BindView(R.id.tv_vehicle)
        TextView tvVehicle;
        @BindView(R.id.tv_carnum)
        TextView tvCarnum;
        @BindView(R.id.tv_carnumcolor)
        TextView tvCarnumcolor;
        @BindView(R.id.tv_phonecard)
        TextView tvPhonecard;
        @BindView(R.id.tv_cartype)
        TextView tvCartype;
        @BindView(R.id.tv_group)
        TextView tvGroup;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public VehicleManageAdapter(Context context, List<VehicleManageBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so an id does not follow its record when items are
        // inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is. Only a null convertView leads to an inflate, with no
        // parent, so no layout params come from viewGroup.
        if (view == null) {
            view = View.inflate(context, R.layout.layout_vehiclemanage, null);
        }
        if (beans != null && beans.size() > 0) {
            // A new holder binds all six fields on every call, even for a recycled row, since the
            // holder is not stored on the view.
            ViewHolder holder = new ViewHolder(view);
            // Empty values are written as "" so that text left from the recycled row's previous
            // record is cleared.
            if (StringUtils.isEmpty(beans.get(i).getPlateNumber())) {
                holder.tvCarnum.setText("");
            } else {
                holder.tvCarnum.setText(beans.get(i).getPlateNumber());
            }
            if (StringUtils.isEmpty(beans.get(i).getColorCode())) {
                holder.tvCarnumcolor.setText("");
            } else {
                // The color code must be a decimal string. For example, "2" becomes getName(2,
                // "vehicle_color"). Non-numeric text makes parseInt throw NumberFormatException.
                holder.tvCarnumcolor.setText(SmartBusApplication.getName(Integer.parseInt(beans.get(i).getColorCode()),"vehicle_color"));
            }
            if (StringUtils.isEmpty(beans.get(i).getStatus())) {
                holder.tvCartype.setText("");
            } else {
                // The status is shown in the cartype view and looked up under the "operating"
                // category, with the same parsing rule as the color code.
                holder.tvCartype.setText(SmartBusApplication.getName(Integer.parseInt(beans.get(i).getStatus()),"operating"));
            }
            if (StringUtils.isEmpty(beans.get(i).getGroupName())) {
                holder.tvGroup.setText("");
            } else {
                holder.tvGroup.setText(beans.get(i).getGroupName());
            }
            // The fuel type goes to getName with no empty check or parsing, and the resulting name
            // fills the tvPhonecard view.
            holder.tvPhonecard.setText(SmartBusApplication.getName(beans.get(i).getFuelType(),"fuel_type"));
            if (StringUtils.isEmpty(beans.get(i).getVehicleCode())) {
                holder.tvVehicle.setText("");
            } else {
                holder.tvVehicle.setText(beans.get(i).getVehicleCode());
            }

        }
        return view;
    }
}
