/*
 * Wraps one SerchLineBean list; the setter stores the given reference and the getter returns it,
 * null until set.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class SearchCallBackList {

    private List<SerchLineBean> serchLineList;

    public List<SerchLineBean> getSerchLineList() {
        return serchLineList;
    }

    public void setSerchLineList(List<SerchLineBean> serchLineList) {
        this.serchLineList = serchLineList;
    }
}
