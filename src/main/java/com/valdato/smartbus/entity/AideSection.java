package com.valdato.smartbus.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/** A section (header or card) of the assistant list. */
public class AideSection extends SectionEntity<Aide> {
    public AideSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
