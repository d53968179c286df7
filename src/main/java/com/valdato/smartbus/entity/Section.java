/*
 * Wraps MessageBean for a sectioned list: one constructor builds a header row from text, the other
 * an item row.
 */
package com.valdato.smartbus.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class Section extends SectionEntity<MessageBean> {
    public Section(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public Section(MessageBean itemBean) {
        super(itemBean);
    }
}
