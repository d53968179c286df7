package com.valdato.smartbus.entity;

/** A home card offered on the assistant page (typeId as in HomeRoleBean). */
public class Aide {
    private int typeId;
    private String title;
    private String marker;
    private int status;

    public Aide(int typeId, String title, String marker, int status) {
        this.typeId = typeId;
        this.title = title;
        this.marker = marker;
        this.status = status;
    }

    public int getTypeId() { return typeId; }
    public void setTypeId(int typeId) { this.typeId = typeId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMarker() { return marker; }
    public void setMarker(String marker) { this.marker = marker; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
