/*
 * Holds one device record as a mutable bean, where every field is a String or an int behind a
 * plain getter and setter with no validation and no logic linking fields. It implements
 * Serializable, and each field is a String or int, so the whole record can go through Java
 * serialization as one object.
 */
package com.valdato.smartbus.ui.devicemanagement;

import java.io.Serializable;

public class DeviceManagement implements Serializable {

        /**
         * String fields stay null until their setter is called, and getters return them unchanged,
         * so callers must handle null for any field that was never filled.
         */
        private String deviceMark;
        private String uuid;
        /**
         * deviceModel and deviceType are ints, so an unset value reads as 0 rather than null, and
         * a caller cannot tell a real 0 from a missing one.
         */
        private int deviceModel;
        private String sendCode;
        private String vehicleId;
        private int deviceType;

        public String getDeviceMark() {
            return deviceMark;
        }

        public String getUuid() {
            return uuid;
        }

        public int getDeviceModel() {
            return deviceModel;
        }

        public String getSendCode() {
            return sendCode;
        }

        public String getVehicleId() {
            return vehicleId;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceMark(String deviceMark) {
            this.deviceMark = deviceMark;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setDeviceModel(int deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setSendCode(String sendCode) {
            this.sendCode = sendCode;
        }

        public void setVehicleId(String vehicleId) {
            this.vehicleId = vehicleId;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * Second group of fields, declared after the first group's accessors; they behave the same
         * way, starting as null or 0 until set.
         */
        private String plateNumber;
        private String emplName;
        private String simNo;
        private String signalType;
        /**
         * createTime is kept as a String, so no date parsing or format check happens here;
         * whatever text is set is returned as is.
         */
        private String createTime;
        private String dataType;
        private String versionCode;
        private String groupCode;
        private String deviceFixedNo;
        private String vehicleCode;
        private String groupName;
        /**
         * isBind is an int rather than a boolean, so any value can be stored and 0 is what an
         * unset record reports; this class gives no meaning to other values.
         */
        private int isBind;

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getEmplName() {
            return emplName;
        }

        public String getSimNo() {
            return simNo;
        }

        public String getSignalType() {
            return signalType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDataType() {
            return dataType;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getGroupCode() {
            return groupCode;
        }

        public String getDeviceFixedNo() {
            return deviceFixedNo;
        }

        public String getVehicleCode() {
            return vehicleCode;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getIsBind() {
            return isBind;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }

        public void setEmplName(String emplName) {
            this.emplName = emplName;
        }

        public void setSimNo(String simNo) {
            this.simNo = simNo;
        }

        public void setSignalType(String signalType) {
            this.signalType = signalType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }

        public void setDeviceFixedNo(String deviceFixedNo) {
            this.deviceFixedNo = deviceFixedNo;
        }

        public void setVehicleCode(String vehicleCode) {
            this.vehicleCode = vehicleCode;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        /**
         * Accepts any int; nothing limits it to 0 or 1.
         */
        public void setIsBind(int isBind) {
            this.isBind = isBind;
        }
}
