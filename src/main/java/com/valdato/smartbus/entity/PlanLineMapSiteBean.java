/*
 * Holds two lists of PlanModule, main and slave, whose getters never return null.
 */
package com.valdato.smartbus.entity;

import java.util.ArrayList;
import java.util.List;

public class PlanLineMapSiteBean {

    private List<PlanModule> main;
    private List<PlanModule> slave;

    public List<PlanModule> getMain() {
        // A null list is replaced by a new empty ArrayList and stored, so items added through the
        // returned list stay in this object; after setMain(null) the next call creates a fresh
        // list.
        if (main == null) main = new ArrayList<>();
        return main;
    }

    public List<PlanModule> getSlave() {
        if (slave == null) slave = new ArrayList<>();
        return slave;
    }

    public void setMain(List<PlanModule> main) {
        this.main = main;
    }

    public void setSlave(List<PlanModule> slave) {
        this.slave = slave;
    }
}
