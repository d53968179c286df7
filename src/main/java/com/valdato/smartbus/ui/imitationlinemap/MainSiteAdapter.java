/*
 * Renders CarInfoBean rows for a BaseQuickAdapter list of vehicles: the vehicle code, an im_car
 * icon picked from the online flag and two SmartBusApplication.getName lookups, and an optional
 * HH:mm plan time. Within each online state the warning icon beats the non-operation icon, which
 * beats the plain icon. Taps on linear_item reach the host through the adapter's child-click
 * listener.
 */
package com.valdato.smartbus.ui.imitationlinemap;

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

public class MainSiteAdapter extends BaseQuickAdapter<CarInfoBean, BaseViewHolder> {
    public MainSiteAdapter(int layoutResId, @Nullable List<CarInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarInfoBean item) {
        helper.setText(R.id.tv_vehiclecode, StringUtils.isEmptyStr(item.getVehicleCode()));
        ImageView im_car = helper.getView(R.id.im_car);
        // Only 1 and 0 set an icon; any other value leaves im_car showing whatever image the
        // recycled view last held.
        switch (item.getOnline()) {
            case 1:
                if (!StringUtils.isEmpty(SmartBusApplication.getName(item.getVolationType(), "dispatch_type")))
                    im_car.setImageResource(R.mipmap.icon_imitation_down_online_waring);
                else {
                    if (!StringUtils.isEmpty(SmartBusApplication.getName(item.getNonOperationStatusType(), "business_type")))
                        im_car.setImageResource(R.mipmap.icon_imitation_down_online_non);
                    else
                        im_car.setImageResource(R.mipmap.icon_imitation_down_online);
                }
                break;
            case 0:
                if (!StringUtils.isEmpty(SmartBusApplication.getName(item.getVolationType(), "dispatch_type")))
                    im_car.setImageResource(R.mipmap.icon_imitation_down_offline_waring);
                else {
                    if (!StringUtils.isEmpty(SmartBusApplication.getName(item.getNonOperationStatusType(), "business_type")))
                        im_car.setImageResource(R.mipmap.icon_imitation_down_offline_non);
                    else
                        im_car.setImageResource(R.mipmap.icon_imitation_down_offline);
                }
                break;
        }
        TextView tv_time = helper.getView(R.id.tv_vehicletime);
        // Visibility is set in both branches because rows are recycled, so a row without a plan
        // time cannot keep the previous row's visible time.
        if (!StringUtils.isEmpty(item.getPlanTime())) {
            tv_time.setVisibility(View.VISIBLE);
            // getPlanTime must be a decimal long string: for example "abc" makes Long.parseLong
            // throw NumberFormatException out of convert, while a numeric value is formatted by
            // DateUtils.date2String with the pattern HH:mm.
            tv_time.setText(StringUtils.isEmptyStr(DateUtils.date2String(Long.parseLong(item.getPlanTime()), "HH:mm"), ""));
        } else
            tv_time.setVisibility(View.GONE);
        helper.addOnClickListener(R.id.linear_item);
    }
}
