/*
 * Describes one bus stop on a line: its name and ids, position, ordering, direction, audit fields,
 * seasonal service hours for each direction, and arrival-related text. Every field is a plain
 * value with a matching getter and setter. Nothing is computed, checked or converted, so times,
 * distances and ordering text stay strings exactly as set. Several values appear in two forms,
 * such as sort and sorts, or lineDirect and lineDirects, and the class does not keep either pair
 * in step.
 */
package com.valdato.smartbus.entity;

public class TrackSiteBean {

    private String siteName;
    private String corpId;
    private String creator;
    /**
     * creatTime and modifyTime, like creator and modifier, are plain strings with no enforced
     * format.
     */
    private String creatTime;
    private String summerUpStartTime;//夏季上行起始时间
    private String modifyTime;
    /**
     * sorts is a string while sort is an int; setting one leaves the other unchanged, so code that
     * reads the ordering must use the same one throughout.
     */
    private String sorts;
    private String relationStatus;
    private String siteId;
    private String lineName;//线路名称
    private String lineId;//线路id
    private String lineDirects;//线路方向名称
    /**
     * lineDirect is the int beside the lineDirects text; nothing ties the two together, and an
     * unset lineDirect reads as 0.
     */
    private int lineDirect;
    private String modifier;
    /**
     * longitude and latitude are primitive doubles, so an unset position reads as 0.0, 0.0 rather
     * than null, and callers cannot tell an unset stop from one placed at that point.
     */
    private double longitude;
    private double latitude;
    private String uuid;

    /**
     * The eight season times cover every combination of summer or winter, up or down, and start or
     * end. All are unparsed strings, so comparing them as times needs conversion by the caller.
     */
    private String summerUpEndTime;//夏季上行结束时间
    private String winterUpStartTime;//冬季上行开始时间
    private String winterUpEndTime;//冬季上行结束时间
    private String summerDownStartTime;//夏季下行开始时间
    private String summerDownEndTime;//夏季下行结束时间
    private String winterDownStartTime;//冬季下行开始时间
    private String winterDownEndTime;//冬季下行结束时间
    private String arriveTime;//到站时间
    /**
     * slowOrFast and fastOrSlow are separate text fields, and no relation between them is
     * enforced.
     */
    private String slowOrFast;
    private String fastOrSlow;
    private String distances;//距离
    private String lineMasterName;//主line名称
    private String lineSlaveName;//从line名称
    private int sort;//站点序列

    public String getArriveTime() {
        return arriveTime;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getDistances() {
        return distances;
    }

    public String getFastOrSlow() {
        return fastOrSlow;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLineDirect() {
        return lineDirect;
    }

    public String getLineDirects() {
        return lineDirects;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineMasterName() {
        return lineMasterName;
    }

    public String getLineName() {
        return lineName;
    }

    public String getLineSlaveName() {
        return lineSlaveName;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getRelationStatus() {
        return relationStatus;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSlowOrFast() {
        return slowOrFast;
    }

    /**
     * Returns 0 when sort was never set, the same value an explicit position of 0 would give.
     */
    public int getSort() {
        return sort;
    }

    public String getSorts() {
        return sorts;
    }

    public String getSummerDownEndTime() {
        return summerDownEndTime;
    }

    public String getSummerDownStartTime() {
        return summerDownStartTime;
    }

    public String getSummerUpEndTime() {
        return summerUpEndTime;
    }

    public String getSummerUpStartTime() {
        return summerUpStartTime;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWinterDownEndTime() {
        return winterDownEndTime;
    }

    public String getWinterDownStartTime() {
        return winterDownStartTime;
    }

    public String getWinterUpEndTime() {
        return winterUpEndTime;
    }

    public String getWinterUpStartTime() {
        return winterUpStartTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDistances(String distances) {
        this.distances = distances;
    }

    public void setFastOrSlow(String fastOrSlow) {
        this.fastOrSlow = fastOrSlow;
    }

    /**
     * No range check is made, so a value outside -90 to 90 is stored as given.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLineDirect(int lineDirect) {
        this.lineDirect = lineDirect;
    }

    public void setLineDirects(String lineDirects) {
        this.lineDirects = lineDirects;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineMasterName(String lineMasterName) {
        this.lineMasterName = lineMasterName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setLineSlaveName(String lineSlaveName) {
        this.lineSlaveName = lineSlaveName;
    }

    /**
     * Likewise, nothing is checked against the -180 to 180 range.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setRelationStatus(String relationStatus) {
        this.relationStatus = relationStatus;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSlowOrFast(String slowOrFast) {
        this.slowOrFast = slowOrFast;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSorts(String sorts) {
        this.sorts = sorts;
    }

    /**
     * Each season-time setter writes only its own field; setting an up time never fills the
     * matching down time.
     */
    public void setSummerDownEndTime(String summerDownEndTime) {
        this.summerDownEndTime = summerDownEndTime;
    }

    public void setSummerDownStartTime(String summerDownStartTime) {
        this.summerDownStartTime = summerDownStartTime;
    }

    public void setSummerUpEndTime(String summerUpEndTime) {
        this.summerUpEndTime = summerUpEndTime;
    }

    public void setSummerUpStartTime(String summerUpStartTime) {
        this.summerUpStartTime = summerUpStartTime;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWinterDownEndTime(String winterDownEndTime) {
        this.winterDownEndTime = winterDownEndTime;
    }

    public void setWinterDownStartTime(String winterDownStartTime) {
        this.winterDownStartTime = winterDownStartTime;
    }

    public void setWinterUpEndTime(String winterUpEndTime) {
        this.winterUpEndTime = winterUpEndTime;
    }

    public void setWinterUpStartTime(String winterUpStartTime) {
        this.winterUpStartTime = winterUpStartTime;
    }
}
