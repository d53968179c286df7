/*
 * Binds one Organize record to an employee list row: name, work number, card, phone, ID number and
 * the first post rule, plus an initial badge whose colour follows the row position. Click
 * listeners on the role, row and phone views hand those taps to whatever child-click listener the
 * hosting list sets.
 */
package com.valdato.smartbus.ui.organizeemployees

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.Organize
import com.valdato.zhcxlibrary.utils.StringUtils

/**
 * selectedtype is read on every bind. When it is 2, the next arrow and the role view are hidden.
 */
class OrganizeEmployeesAdapter(layoutResId: Int, data: MutableList<Organize>?, var selectedtype: Int) :
        BaseQuickAdapter<Organize, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: Organize?) {
       holder.run {
           // item is dereferenced with !!, so a null entry throws while binding instead of leaving
           // the row blank.
           setText(R.id.tv_driversname, StringUtils.isEmptyStr(item!!.name, ""))
           setText(R.id.tv_workno, StringUtils.isEmptyStr(item.workNo, ""))
           setText(R.id.tv_cardnumber, StringUtils.isEmptyStr(item.cardNumber, ""))
           setText(R.id.tv_mphoneno, StringUtils.isEmptyStr(item.mphoneNo, ""))
           setText(R.id.tv_idcnum, StringUtils.isEmptyStr(item.idcNum, ""))
           if (selectedtype == 2) {
               setVisible(R.id.image_next, false)
               setVisible(R.id.tv_role, false)
           }
           // Only the first post rule is shown. With no rules, the post and group labels are
           // cleared.
           if (item.postRules.isNotEmpty()) {
               setText(R.id.tv_postname, StringUtils.isEmptyStr(item.postRules[0].postName, ""))
               setText(R.id.tv_groupname, StringUtils.isEmptyStr(item.postRules[0].groupName, ""))
           } else {
               setText(R.id.tv_postname, "")
               setText(R.id.tv_groupname, "")
           }
           // The badge is only set when the name is non-empty, so firstOrNull is not reached for
           // an empty name here.
           if (!StringUtils.isEmpty(item.name)) {
//                    获取名字首位，也就是姓：如张三。截取到张
               item.name.let {
                   setText(R.id.tv_namefirst, StringUtils.isEmptyStr(it.firstOrNull().toString()))
               }
           }
           // Badge colours cycle by position: blue, yellow, green. For example, position 4 gives 4
           // % 3 = 1, which is yellow. A position of -1 gives -1 % 3 = -1 in Kotlin, so no branch
           // matches and the previous background stays.
           if (adapterPosition % 3 == 0) {
               setBackgroundRes(R.id.tv_namefirst, R.drawable.blue_shape_point)
           } else if (adapterPosition % 3 == 1){
               setBackgroundRes(R.id.tv_namefirst, R.drawable.yellow_shape_point)
           } else if (adapterPosition % 3 == 2){
               setBackgroundRes(R.id.tv_namefirst, R.drawable.green_shape_point)
           }
//           添加子控件的点击事件
           addOnClickListener(R.id.tv_role)//设置权限
           // These taps are reported through the adapter's child-click callback, told apart by
           // view id.
           addOnClickListener(R.id.linear_onclick)
           addOnClickListener(R.id.tv_mphoneno)
       }
    }
}
