/*
 * Holds one trip-statistics row made of a trip type key, a count, a key value and a selection
 * flag. getName turns the stored key into a display label through getCallBackName, so the label is
 * worked out on each call and never stored.
 */
package com.valdato.smartbus.ui.drivingrecordoperation;

public class TripStatItem {
    private String tripType;
    private int count;
    private String keyValue;
    private boolean selected = false;

    public TripStatItem() {
    }



    public TripStatItem(String tripType, int count, String keyValue, boolean selected) {
        this.tripType = tripType;
        this.count = count;
        this.keyValue = keyValue;
        this.selected = selected;
    }
    public String getKeyvalue() {
        return keyValue;
    }

    public String getName() {
        return getCallBackName(tripType);
    }

    /**
     *
     * @param name  有效 : effectiveTrip,无效 : invalidTrip,人工有效 : artificialEffectiveTrip,
     *              人工无效 : artificialInvalidTrip,违规 :violationTrip ,补录 : recordTrip
     * @return   对应的中文名称，未匹配时返回空字符串
     */
    public String getCallBackName(String name) {
        // Chained ternaries compare name with each key in turn: "violationTrip" gives 违规, and an
        // unknown key gives an empty string. A null name throws NullPointerException, so getName
        // throws if tripType was never set.
        return name.equals("effectiveTrip") ? "有效" : name.equals("invalidTrip") ? "无效" :
                name.equals("artificialEffectiveTrip") ? "人工有效" : name
                .equals("artificialInvalidTrip") ? "人工无效" :
                name.equals("violationTrip") ? "违规" : name.equals("recordTrip") ? "补录" : "";
    }

    public int getNum() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setKeyvalue(String keyValue) {
        this.keyValue = keyValue;
    }

    /**
     * Stores the raw key, not a label: after setName("recordTrip"), getName returns 补录.
     */
    public void setName(String name) {
        this.tripType = name;
    }

    public void setNum(int num) {
        this.count = num;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
