/*
 * Binds CarInfoBean rows in a list. Each row shows the vehicle code and a car icon picked from the
 * online state plus whether the violation or non-operation type resolves to a name through
 * SmartBusApplication.getName. It also shows the planned time as HH:mm, or hides it. Taps on
 * linear_item are reported as child clicks.
 */
package com.valdato.smartbus.ui.longday;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.entity.CarInfoBean;
import com.valdato.zhcxlibrary.utils.DateUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;

import java.util.List;

public class DeputySiteAdapter extends BaseQuickAdapter<CarInfoBean, BaseViewHolder> {

    public DeputySiteAdapter(int layoutResId, @Nullable List<CarInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarInfoBean item) {

        helper.setText(R.id.tv_vehiclecode, StringUtils.isEmptyStr(item.getVehicleCode()));

        ImageView view = helper.getView(R.id.im_car);
        // Only 0 and 1 are handled; for any other value no image is set, and a recycled row keeps
        // its previous icon.
        switch (item.getOnline()) {
            case 0://离线
                // Priority: a named violation type selects the warning icon, otherwise a named
                // non-operation type selects the "non" icon, otherwise the plain icon. Example:
                // online 1 with both types named shows the online warning icon.
                if (!StringUtils.isEmpty(SmartBusApplication.getName(item.getVolationType(), "dispatch_type"))) {
                    view.setImageResource(R.mipmap.icon_imitation_up_offline_waring);
                } else {
                    if (!StringUtils.isEmpty(SmartBusApplication.getName(item.getNonOperationStatusType(), "business_type"))) {
                        view.setImageResource(R.mipmap.icon_imitation_up_offline_non);
                    } else {
                        view.setImageResource(R.mipmap.icon_imitation_up_offline);
                    }
                }
                break;
            case 1://上线
                if (!StringUtils.isEmpty(SmartBusApplication.getName(item.getVolationType(), "dispatch_type"))) {
                    view.setImageResource(R.mipmap.icon_imitation_up_online_waring);
                } else {
                    if (!StringUtils.isEmpty(SmartBusApplication.getName(item.getNonOperationStatusType(), "business_type"))) {
                        view.setImageResource(R.mipmap.icon_imitation_up_online_non);
                    } else {
                        view.setImageResource(R.mipmap.icon_imitation_up_online);
                    }
                }
                break;
        }

        TextView vehicleTime = helper.getView(R.id.tv_vehicletime);
        if (!StringUtils.isEmpty(item.getPlanTime())) {
            vehicleTime.setVisibility(View.VISIBLE);
            // planTime must be a numeric string, because Long.parseLong throws
            // NumberFormatException otherwise; the number is formatted with the "HH:mm" pattern.
            vehicleTime.setText(StringUtils.isEmptyStr(DateUtils.date2String(Long.parseLong(item.getPlanTime()), "HH:mm"), ""));
        } else {
            // GONE both hides the time and frees its space in the row.
            vehicleTime.setVisibility(View.GONE);
        }

        // The whole item registers as a child-click target for the adapter's child-click listener.
        helper.addOnClickListener(R.id.linear_item);
    }

}
