package com.valdato.smartbus.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/** A row of the address book: a section header or a contact. */
public class TierBean extends SectionEntity<LinkManBean> {
    private boolean isMore;

    public TierBean(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    public TierBean(LinkManBean linkManBean) {
        super(linkManBean);
    }
}
