/*
 * Groups a line's station lists by down and up direction; both lists stay null until set.
 */
package com.valdato.smartbus.entity;

import java.util.List;

/**
 * 站点
 */
public class DataBean {
    private List<SiteBean> down;
    private List<SiteBean> up;

    public List<SiteBean> getDown() {
        return down;
    }

    public List<SiteBean> getUp() {
        return up;
    }

    public void setDown(List<SiteBean> down) {
        this.down = down;
    }

    public void setUp(List<SiteBean> up) {
        this.up = up;
    }
}
