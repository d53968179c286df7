package com.valdato.smartbus.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/** A header or a card row of the sectioned assistant list. */
public class AideSection extends SectionEntity<Aide> {
    public AideSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public AideSection(Aide aide) {
        super(aide);
    }
}
