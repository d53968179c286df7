/*
 * Binds each vehicle record of the slave list to one card showing its vehicle code, a bus icon
 * chosen from its online state and status, and a planned time shown only when one exists. The
 * card's linear_item area is registered as a clickable child, so the hosting activity's item-child
 * click listener receives taps on it.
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

public class DeputySiteAdapter extends BaseQuickAdapter<CarInfoBean, BaseViewHolder> {


    public DeputySiteAdapter(int layoutResId, @Nullable List<CarInfoBean> listDatas) {
        super(layoutResId,listDatas);

    }

    @Override
    protected void convert(BaseViewHolder helper, CarInfoBean item) {
        helper.setText(R.id.tv_vehiclecode, StringUtils.isEmptyStr(item.getVehicleCode()));
        ImageView imageView = helper.getView(R.id.im_car);
        // Within each online state the icon has a fixed priority. A non-empty name looked up under
        // dispatch_type wins, then a non-empty name under business_type, then the plain icon.
        // Online values other than 0 and 1 set no icon, and the ImageView keeps whatever it showed
        // before.
        switch (item.getOnline()){
            case 0: // 离线
                if(!StringUtils.isEmpty(SmartBusApplication.getName(item.getVolationType(),"dispatch_type"))){//违规
                    imageView.setImageResource(R.mipmap.icon_imitation_up_offline_waring);
                }else if(!StringUtils.isEmpty(SmartBusApplication.getName(item.getNonOperationStatusType(),"business_type"))){//非运营
                    imageView.setImageResource(R.mipmap.icon_imitation_up_offline_non);
                }else{
                    imageView.setImageResource(R.mipmap.icon_imitation_up_offline);
                }
                break;
            case 1://在线
                if(!StringUtils.isEmpty(SmartBusApplication.getName(item.getVolationType(),"dispatch_type"))){//实时违规
                    imageView.setImageResource(R.mipmap.icon_imitation_up_online_waring);
                }else if(!StringUtils.isEmpty(SmartBusApplication.getName(item.getNonOperationStatusType(),"business_type"))){//非运营
                    imageView.setImageResource(R.mipmap.icon_imitation_up_online_non);
                }else{
                    imageView.setImageResource(R.mipmap.icon_imitation_up_online);
                }
                break;
        }
        TextView tvVehicletime = helper.getView(R.id.tv_vehicletime);

        // A non-empty planTime must parse as a long, because Long.parseLong throws on any other
        // text. An empty value hides the time view with GONE, so it takes no space in the card.
        if(!StringUtils.isEmpty(item.getPlanTime())){
            tvVehicletime.setVisibility(View.VISIBLE);
            tvVehicletime.setText(StringUtils.isEmptyStr(DateUtils.date2String(Long.parseLong(item.getPlanTime()),"HH:mm"),""));
        }else{
            tvVehicletime.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.linear_item);

    }

}
