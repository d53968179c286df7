/*
 * Holds one stop's position on a line with numeric ids, ordering, distance and two big-site
 * values, plus arrival text, relation status and name. It is a mutable bean with only the default
 * constructor, so every field is filled through its setter and unset numbers read back as 0.
 */
package com.valdato.smartbus.entity;

/**
 * Unlike SiteBean, this class does not implement Serializable, and it keeps lineId, siteId and
 * sort as int and distances as float.
 */
public class SiteInfo {
    private String arriveTime;
    private String relationStatus;
    private String siteName;

    private int bigSiteFlag;
    private int bigSiteTime;
    /**
     * A float keeps about seven significant digits, so setting 123456.789 reads back as about
     * 123456.79.
     */
    private float distances;
    private String fastOrSlow;
    private int lineDirect;
    private int lineId;
    private int siteId;
    private int sort;
    private String slowOrFast;

    public String getArriveTime() {
        return arriveTime;
    }

    public String getRelationStatus() {
        return relationStatus;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setRelationStatus(String relationStatus) {
        this.relationStatus = relationStatus;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    /**
     * uuid is declared after the first accessors but is an ordinary field like the rest; if never
     * set it reads as 0.
     */
    private int uuid;

    public int getBigSiteFlag() {
        return bigSiteFlag;
    }

    public int getBigSiteTime() {
        return bigSiteTime;
    }

    public float getDistances() {
        return distances;
    }

    public String getFastOrSlow() {
        return fastOrSlow;
    }

    public int getLineDirect() {
        return lineDirect;
    }

    public int getLineId() {
        return lineId;
    }

    public int getSiteId() {
        return siteId;
    }

    public int getSort() {
        return sort;
    }

    public String getSlowOrFast() {
        return slowOrFast;
    }

    public int getUuid() {
        return uuid;
    }

    public void setBigSiteFlag(int bigSiteFlag) {
        this.bigSiteFlag = bigSiteFlag;
    }

    public void setBigSiteTime(int bigSiteTime) {
        this.bigSiteTime = bigSiteTime;
    }

    public void setDistances(float distances) {
        this.distances = distances;
    }

    public void setFastOrSlow(String fastOrSlow) {
        this.fastOrSlow = fastOrSlow;
    }

    public void setLineDirect(int lineDirect) {
        this.lineDirect = lineDirect;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSlowOrFast(String slowOrFast) {
        this.slowOrFast = slowOrFast;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }
}
