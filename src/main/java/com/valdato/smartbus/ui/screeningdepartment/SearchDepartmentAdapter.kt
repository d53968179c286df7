/*
 * Backs a ListView of Children entries, showing each entry's label and a right-hand icon whose
 * image depends on type. Changing type or selectPosition, or swapping the list through setNewData,
 * calls notifyDataSetChanged so the ListView binds its rows again through getView.
 */
package com.valdato.smartbus.ui.screeningdepartment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.Children

/**
 * 筛选部门列表
 */
class SearchDepartmentAdapter(private val context: Context, private var children: List<Children>) : BaseAdapter() {
    /**
     * 选中的item position
     */
    var selectPosition = -1
        set(selectPosition) {
            // The default -1 matches no row position, so no row shows the selected image.
            field = selectPosition
            notifyDataSetChanged()
        }
    /**
     * 列表的显示样式（1为普通，2为选择）
     */
    var type = 1
        set(type) {
            // In getView, 1 gives every row the arrow icon and 2 gives the noselect/selected
            // icons; any other value leaves a recycled row's previous image untouched.
            field = type
            notifyDataSetChanged()
        }

    override fun getCount(): Int {
        return children.size
    }

    override fun getItem(position: Int): Any {
        return children[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder

        // A row view is inflated only when none is recycled, and its ViewHolder is kept in the tag
        // so reused rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_departmentitem, null)
            holder = ViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        if (children.isNotEmpty()) {
            holder.tvInfo.text = children[position].label
            when (type) {
                1 -> holder.ivRight.setImageResource(R.mipmap.icon_mine_next)
                2 -> {
                    // The unselected image is set on every bind first, so a recycled row that was
                    // selected before is reset; with selectPosition 3, rows 0 to 2 show noselect
                    // and row 3 shows selected.
                    holder.ivRight.setImageResource(R.mipmap.noselect)
                    if (position == selectPosition) {
                        holder.ivRight.setImageResource(R.mipmap.selected)
                    }
                }
            }
        }

        return convertView
    }

    /**
     * Swaps the list reference only; selectPosition keeps its value.
     */
    fun setNewData(childList: List<Children>) {
        this.children = childList
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) {
        var tvInfo: TextView = view.findViewById(R.id.tv_info) as TextView
        var ivRight: ImageView = view.findViewById(R.id.iv_right) as ImageView
    }
}
