/*
 * A list entry for a home screen: its item type is the type field, and it carries two optional
 * lists, trip rankings and violation rankings. Both lists start null. Nothing ties which list is
 * filled to the type value.
 */
package com.valdato.smartbus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HomeType implements MultiItemEntity{
    //0:运营数据 1:离场率 2:报警 3:违章信息
    private int type;
    //运营数据
    private List<TripTop> tripTopList;
    //报警排行
    private List<ViolationBean> violationList;

    /**
     * Type values 0 to 3. They differ from HomeRoleBean's constants of the same names, which start
     * at 1.
     */
    public static final int MILEAGE = 0;
    public static final int DEPARTURE = 1;
    public static final int WARN = 2;
    public static final int ILLEGAL = 3;

    /**
     * Returns the type field, so setType directly decides which layout a multi-type list uses.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public List<TripTop> getTripTopList() {
        return tripTopList;
    }

    public int getType() {
        return type;
    }

    public List<ViolationBean> getViolationList() {
        return violationList;
    }

    public void setTripTopList(List<TripTop> tripTopList) {
        this.tripTopList = tripTopList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViolationList(List<ViolationBean> violationList) {
        this.violationList = violationList;
    }
}
