/*
 * Pairs CarInfoBean lists for the down and up directions; both lists stay null until set.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class DataBusBean {
    private List<CarInfoBean> down;
    private List<CarInfoBean> up;

    public List<CarInfoBean> getDown() {
        return down;
    }

    public List<CarInfoBean> getUp() {
        return up;
    }

    public void setDown(List<CarInfoBean> down) {
        this.down = down;
    }

    public void setUp(List<CarInfoBean> up) {
        this.up = up;
    }
}
