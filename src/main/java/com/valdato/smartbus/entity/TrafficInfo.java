/*
 * Records an int traffic value for one site on a line, along with the int line id, the string site
 * id and name, and a site code of any type.
 */
package com.valdato.smartbus.entity;

public class TrafficInfo {

    private int lineId;
    private int traffic;
    private String siteId;
    private String siteName;
    /**
     * siteCode is typed Object, so it accepts any value, including null, and callers must check
     * its runtime type before casting.
     */
    private Object siteCode;

    public int getLineId() {
        return lineId;
    }

    public Object getSiteCode() {
        return siteCode;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public int getTraffic() {
        return traffic;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setSiteCode(Object siteCode) {
        this.siteCode = siteCode;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setTraffic(int traffic) {
        this.traffic = traffic;
    }
}
