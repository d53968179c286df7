package com.valdato.smartbus.entity;

/** One application the user may use. */
public class AppDetail {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
