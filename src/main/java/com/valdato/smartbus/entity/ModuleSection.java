/*
 * Wraps a Module as a row for a sectioned list adapter. The three-argument constructor builds a
 * header row with its title and an isMore flag. The one-argument constructor builds an item row
 * that holds the Module, and its isMore stays false.
 */
package com.valdato.smartbus.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.io.Serializable;

public class ModuleSection extends SectionEntity<Module> implements Serializable {
    private boolean isMore;

    public ModuleSection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public ModuleSection(Module module) {
        super(module);
    }
}
