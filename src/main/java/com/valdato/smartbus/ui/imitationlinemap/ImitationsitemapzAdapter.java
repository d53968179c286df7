/*
 * Serves CarInfoBean entries to an AdapterView from a list held by reference: the count and items
 * read the list directly, and ids are positions. getView inflates layout_imitationsitemapmain_item
 * only when no recycled view is offered, binds a ViewHolder to it and stores the holder in the
 * tag, so a recycled row gets its holder back without another view lookup.
 */
package com.valdato.smartbus.ui.imitationlinemap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.CarInfoBean;

import java.util.List;

public class ImitationsitemapzAdapter extends BaseAdapter {
    private List<CarInfoBean> carInfoList;
    private Context context;

    public ImitationsitemapzAdapter(Context context, List<CarInfoBean> carInfoList) {
        this.context = context;
        this.carInfoList = carInfoList;
    }

    @Override
    public int getCount() {
        // carInfoList is not checked in the constructor, so a null list throws
        // NullPointerException here.
        return carInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return carInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row the parent's layout params and
            // leaves attaching to the AdapterView.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_imitationsitemapmain_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_vehiclecode)
        TextView mTvVehiclecode;
        @BindView(R.id.im_car)
        ImageView mImCar;
        @BindView(R.id.linear_item)
        LinearLayout mLinearItem;

        ViewHolder(View view) {
            // The Unbinder returned by ButterKnife.bind is not kept, so these fields are never
            // cleared.
            ButterKnife.bind(this, view);
        }
    }
}
