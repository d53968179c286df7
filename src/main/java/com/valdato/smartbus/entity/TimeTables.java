/*
 * Holds two lists of TimeTableSite, named master and slave, as a serializable pair. Both getters
 * return the stored lists directly and create nothing, so each list is null until its setter runs.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;
import java.util.List;

public class TimeTables implements Serializable {

    private List<TimeTableSite> master;
    private List<TimeTableSite> slave;

    public List<TimeTableSite> getMaster() {
        return master;
    }

    public List<TimeTableSite> getSlave() {
        return slave;
    }

    public void setMaster(List<TimeTableSite> master) {
        this.master = master;
    }

    public void setSlave(List<TimeTableSite> slave) {
        this.slave = slave;
    }
}
