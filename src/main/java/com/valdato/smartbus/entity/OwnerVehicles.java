/*
 * Holds one vehicle entry as a row for a BaseRecyclerViewAdapterHelper multi-type list, built like
 * OwnerDrivers but with no selection flag. The type field doubles as the item type the adapter
 * uses to choose a row layout, and toString yields the plate number.
 */
package com.valdato.smartbus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class OwnerVehicles implements MultiItemEntity {

    /**
     * Same numbers as OwnerDrivers.ADD and OwnerDrivers.SELECTED, so an adapter holding both kinds
     * of row sees the same type values for each.
     */
    public static final int ADD = 1;
    public static final int SELECTED = 2;

    private String corpId;
    private String deviceId;
    private String groupCode;
    private String lineId;
    private String lineName;
    /**
     * online is kept as a String, not a boolean, so any test of it must compare text.
     */
    private String online;
    private String plateNumber;
    private int type;
    private int uuid;
    private String vehicleCode;
    private String vehicleId;

    public String getCorpId() {
        return corpId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGroupCode() {
        return groupCode;
    }

    /**
     * Returns type unchanged; an unset type gives 0, which matches neither ADD nor SELECTED.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getOnline() {
        return online;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getType() {
        return type;
    }

    public int getUuid() {
        return uuid;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Override
    public String toString() {
        // Returns null while plateNumber is unset.
        return plateNumber;
    }
}
