/*
 * Feeds a two-level expandable list from a list of Children. Each top-level Children is a group,
 * and its getChildren() list supplies that group's child rows; both levels display getLabel. Group
 * and child views are recycled through a holder stored in the view's tag. setData swaps in a new
 * group list unless it is null or empty.
 */
package com.valdato.smartbus.ui.longday;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.Children;

import java.util.List;

public class DepartmentExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<Children> groups;

    private LayoutInflater inflater;

    public DepartmentExpandableAdapter(Context context, List<Children> groups) {
        this.context = context;
        this.groups = groups;

        // The inflater is created once here and reused for every group and child row.
        inflater = LayoutInflater.from(context);
    }

    /**
     * 获取一级标签总数
     */
    @Override
    public int getGroupCount() {
        // groups is stored as passed in, so it must be non-null.
        return groups.size();
    }

    /**
     * 获取一级标签内容
     *
     * @param groupPosition 一级标签位置
     */
    @Override
    public Children getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * 获取一级标签的ID
     */
    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions, and hasStableIds returns false, so an ID identifies a row only
        // until the data changes.
        return groupPosition;
    }

    /**
     * 获取一级标签下二级标签的总数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group or a null child list counts as zero children, so the group expands to no
        // rows.
        if (groups.get(groupPosition) != null && groups.get(groupPosition).getChildren() != null) {
            return groups.get(groupPosition).getChildren().size();
        } else {
            return 0;
        }
    }

    /**
     * 获取一级标签下二级标签的内容
     *
     * @param groupPosition 一级标签位置
     * @param childPosition 二级标签位置
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No null check here; this relies on getChildrenCount having reported a positive count for
        // the group.
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    /**
     * 获取一级标签下二级标签的ID
     *
     * @param groupPosition 一级标签位置
     * @param childPosition 二级标签位置
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 指定位置相应的组视图
     * 当对一级进行排版时
     * 该方法被调用
     *
     * @param groupPosition 组位置
     * @param isExpanded    该组是展开状态还是伸缩状态
     * @param convertView   重用已有的视图对象
     * @param parent        返回的视图对象,始终依附于的视图组
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // The first inflation stores a holder in the view's tag; recycled views reuse it, so
        // findViewById runs once per view.
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            // Inflated with no parent, so the layout parameters on the item layout's root are not
            // applied.
            convertView = inflater.inflate(R.layout.item_expandable_parent, null);
            holder.departmentView = (TextView) convertView.findViewById(R.id.tv_department);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The text is set on every call because a recycled view may still show another group's
        // label.
        holder.departmentView.setText(groups.get(groupPosition).getLabel());
        return convertView;
    }

    /**
     * 指定位置相应的组视图
     * 当对二级标签排版时
     * 该方法被调用
     *
     * @param groupPosition 一级标签位置
     * @param childPosition 二级标签位置
     * @param isExpanded    组是展开状态还是伸缩状态
     * @param convertView   重用已有的视图对象
     * @param parent        返回的视图对象,始终依附于的视图组
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_expandable_child, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Looks up the same group and child as getChild, with the same non-null child-list
        // requirement.
        Children children = groups.get(groupPosition).getChildren().get(childPosition);
        holder.nameView.setText(children.getLabel());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 指定组位置的ID是否是一致的
     */
    @Override
    public boolean hasStableIds() {
        // Reported as not stable, matching the position-based IDs above.
        return false;
    }

    /**
     * Null or empty input is ignored and the old groups stay. Nothing here notifies the list, so
     * the caller has to trigger a refresh.
     */
    public void setData(List<Children> resultDatas) {
        if (resultDatas != null && resultDatas.size() > 0) {
            this.groups = resultDatas;
        }
    }

    /**
     * 一级标签视图
     */
    class GroupViewHolder {

        /**
         * Label view of a group row, cached so recycling skips the lookup.
         */
        public TextView departmentView;

    }

    /**
     * 二级标签视图
     */
    class ChildViewHolder {

        /**
         * Label view of a child row, cached the same way.
         */
        public TextView nameView;

    }

}
