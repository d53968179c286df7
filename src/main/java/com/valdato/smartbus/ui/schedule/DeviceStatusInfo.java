/*
 * A plain data holder for one device's status, keyed by device, line and vehicle id strings, with
 * an operation status string and an integer type code. It is filled through setters with no
 * validation, so any field may stay null.
 */
package com.valdato.smartbus.ui.schedule;

/**
 * 设备状态实体
 */

public class DeviceStatusInfo {
    private String deviceId;

    private String lineId;

    private String operationStatus;

    /**
     * Stays 0 when it is never set.
     */
    private int typeCode;

    private String vehicleId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getLineId() {
        return lineId;
    }

    public String getOperationStatus() {
        return operationStatus;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
