/*
 * Holds a relations string alongside a list of Shifts entries; both fields stay null until
 * assigned through the setters.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class DataDrivers {
    private String relations;
    private List<Shifts> shifts;

    public String getRelations() {
        return relations;
    }

    public List<Shifts> getShifts() {
        return shifts;
    }

    public void setRelations(String relations) {
        this.relations = relations;
    }

    public void setShifts(List<Shifts> shifts) {
        this.shifts = shifts;
    }
}
