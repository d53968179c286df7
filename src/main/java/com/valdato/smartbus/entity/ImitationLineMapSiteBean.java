/*
 * Holds two lists of CarInfoBean, main and slave. Both getters create and store an empty list when
 * the field is null. Callers can therefore add to the list the getter returns, and the addition is
 * kept.
 */
package com.valdato.smartbus.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主副板
 */


public class ImitationLineMapSiteBean {

    private List<CarInfoBean> main;

    public List<CarInfoBean> getMain() {
        if (null == main) {
            main = new ArrayList<>();
        }
        return main;
    }

    public List<CarInfoBean> getSlave() {
        if (null == slave) {
            slave = new ArrayList<>();
        }
        return slave;
    }

    private List<CarInfoBean> slave;

    public void setMain(List<CarInfoBean> main) {
        this.main = main;
    }

    /**
     * Storing null here is allowed; the next getSlave call replaces it with a new empty list.
     */
    public void setSlave(List<CarInfoBean> slave) {
        this.slave = slave;
    }
}
