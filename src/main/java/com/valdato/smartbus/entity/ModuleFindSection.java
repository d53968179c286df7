/*
 * Groups a named list of Module objects with an isFirst flag. The list is held by reference and
 * stays null after the no-arg constructor until setModuleList is called.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class ModuleFindSection {
    private String name;
    /**
     * isFirst starts false unless the three-argument constructor or setFirst sets it.
     */
    private boolean isFirst = false;
    private List<Module> moduleList;

    public ModuleFindSection() {
    }

    public List<Module> getModuleList() {
        return moduleList;
    }

    public String getName() {
        return name;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setModuleList(List<Module> moduleList) {
        this.moduleList = moduleList;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets all three fields at once, and stores the passed list without copying it.
     */
    public ModuleFindSection(String name, List<Module> moduleList, boolean isFirst) {
        this.name = name;
        this.moduleList = moduleList;
        this.isFirst = isFirst;
    }
}
