/*
 * Groups a channel, a deviceNo and a gId with a list of LocationDetail records. The list is stored
 * and returned by reference and stays null until set.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆位置信息列表
 *
 */
public class LocationDetailData implements Serializable{

    private int channel;
    private String deviceNo;
    private int gId;
    private List<LocationDetail> gList;

    public int getChannel() {
        return channel;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    /**
     * For the field gId the accessor keeps a lowercase g, so JavaBeans introspection derives the
     * property name gId. A getGId accessor would yield GId instead.
     */
    public int getgId() {
        return gId;
    }

    public List<LocationDetail> getgList() {
        return gList;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setgId(int gId) {
        this.gId = gId;
    }

    public void setgList(List<LocationDetail> gList) {
        this.gList = gList;
    }
}
