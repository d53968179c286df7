/*
 * Holds a bulletin's uuid, title, contentPhone and releaseTime as plain strings with no parsing or
 * checks, each changed only by its own setter.
 */
package com.valdato.smartbus.entity;

/** A bulletin. */
public class BulletinBean {
    private String uuid;
    private String title;
    private String contentPhone;
    private String releaseTime;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentPhone() {
        return contentPhone;
    }

    public void setContentPhone(String contentPhone) {
        this.contentPhone = contentPhone;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    /** The marquee of the applications tab shows an item by its toString(). */
    @Override
    public String toString() {
        // Returns the title as it is, so an item whose title was never set yields null rather than
        // an empty string.
        return title;
    }
}
