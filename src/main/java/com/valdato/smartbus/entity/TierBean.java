package com.valdato.smartbus.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.io.Serializable;

/** A row of the address book: a section header or one contact. */
public class TierBean extends SectionEntity<LinkManBean> implements Serializable {
    private boolean isMore;

    public TierBean(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    public TierBean(LinkManBean linkMan) {
        super(linkMan);
    }

    public boolean isMore() {
        return isMore;
    }
}
