package com.valdato.smartbus.callback;

import com.valdato.smartbus.entity.CarSchedulingChild;

import org.jetbrains.annotations.NotNull;

/**
 * parentIndex picks the group, and childIndex picks the row inside that group.
 */
public interface CarSchedulingSelectListener {

    /**
     *
     * @param child 选中的子项实体
     * @param parentIndex 父级分组Index
     * @param childIndex 子级Index
     * @param selectStatus 当前item的选中状态
     */
    void onSetSelectedIndex(@NotNull CarSchedulingChild child,int parentIndex, int childIndex, int selectStatus);
}
