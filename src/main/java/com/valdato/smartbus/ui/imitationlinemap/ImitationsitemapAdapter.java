/*
 * Renders each CarInfoBean row for a BaseQuickAdapter list: the vehicle code goes into
 * tv_vehiclecode, and im_car gets one of six icons chosen by the online flag and by two
 * SmartBusApplication.getName lookups. Within each online state the warning icon wins over the
 * non-operation icon, which wins over the plain icon. Taps on linear_item are registered as child
 * clicks, so the host handles them through the adapter's child-click listener.
 */
package com.valdato.smartbus.ui.imitationlinemap;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.entity.CarInfoBean;
import com.valdato.zhcxlibrary.utils.StringUtils;

import java.util.List;

public class ImitationsitemapAdapter extends BaseQuickAdapter<CarInfoBean, BaseViewHolder> {
    public ImitationsitemapAdapter(int layoutResId, @Nullable List<CarInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarInfoBean item) {
        helper.setText(R.id.tv_vehiclecode, item.getVehicleCode());
        // Any value other than 1, not only 0, takes the offline branch, so every row gets an icon.
        if (item.getOnline() == 1) {//1 在线  0 离线
            // A non-empty name for getVolationType under "dispatch_type" picks the warning icon
            // before the non-operation status is checked at all.
            if (!StringUtils.isEmpty(SmartBusApplication.getName(item.getVolationType(), "dispatch_type")))
                helper.setImageResource(R.id.im_car, R.mipmap.icon_imitation_down_online_waring);
            else {
                if (!StringUtils.isEmpty(SmartBusApplication.getName(item.getNonOperationStatusType(), "business_type")))
                    helper.setImageResource(R.id.im_car, R.mipmap.icon_imitation_down_online_non);
                else
                    helper.setImageResource(R.id.im_car, R.mipmap.icon_imitation_down_online);
            }

        } else {
            if (!StringUtils.isEmpty(SmartBusApplication.getName(item.getVolationType(), "dispatch_type")))
                helper.setImageResource(R.id.im_car, R.mipmap.icon_imitation_down_offline_waring);
            else {
                if (!StringUtils.isEmpty(SmartBusApplication.getName(item.getNonOperationStatusType(), "business_type")))
                    helper.setImageResource(R.id.im_car, R.mipmap.icon_imitation_down_offline_non);
                else
                    helper.setImageResource(R.id.im_car, R.mipmap.icon_imitation_down_offline);
            }
        }
        helper.addOnClickListener(R.id.linear_item);
    }
}
