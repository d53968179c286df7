/*
 * ListView adapter that shows department names from a list shared with
 * ScreeningDepartmentActivity. In browse mode each row shows a next arrow. In select mode each row
 * shows an unselected mark, except the row at selectPosition, which shows a selected mark. The
 * activity mutates the list and the two flags, then calls notifyDataSetChanged.
 */
package com.valdato.smartbus.ui.screeningdepartment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.DepartmentBean;

import java.util.List;

public class ScreeningDepartmentAdapter extends BaseAdapter {

    /**
     * The same instance the activity clears and refills. The adapter never replaces or copies it.
     */
    private List<DepartmentBean> departments;
    private Context context;
    private boolean ableSelect = false;
    /**
     * -1 means no row is marked, since row positions start at 0.
     */
    private int selectPosition = -1;

    public ScreeningDepartmentAdapter(List<DepartmentBean> departments, Context context) {
        this.departments = departments;
        this.context = context;
    }

    @Override
    public int getCount() {
        return departments.size();
    }

    @Override
    public Object getItem(int position) {
        return departments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectPosion() {
        return selectPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_departmentitem, null);
        }
        // A new holder is bound on each call, even for a recycled convertView, so the fields
        // always point at this row's views.
        ViewHolder viewHolder = new ViewHolder(convertView);
        if (departments != null && departments.size() != 0) {
            viewHolder.tvInfo.setText(departments.get(position).getGroupName());
            // The icon is set in both branches so that a recycled row never keeps the previous
            // row's icon.
            if (isAbleSelect()) {
                viewHolder.ivRight.setImageResource(R.mipmap.noselect);
                if(position == getSelectPosion()){
                    viewHolder.ivRight.setImageResource(R.mipmap.selected);
                }


            } else {
                viewHolder.ivRight.setImageResource(R.mipmap.icon_mine_next);
            }

        }
        return convertView;
    }

    public boolean isAbleSelect() {
        return ableSelect;
    }

    public void setAbleSelect(boolean ableSelect) {
        this.ableSelect = ableSelect;
    }

    public void setSelectPosion(int position) {
        this.selectPosition = position;
    }

    static class ViewHolder {
        @BindView(R.id.tv_info)
        TextView tvInfo;
        @BindView(R.id.iv_right)
        ImageView ivRight;

        ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
