/*
 * Holds a snapshot of vehicles grouped into five categories, each as an int or String count plus a
 * list of entries. The counts and the lists are set independently through their setters, and
 * nothing here checks that a count equals its list's size. Three nested classes describe the
 * entries. Two of them have identical fields with int flags, while the third keeps three of those
 * flags as Strings, so code that reads flags must use the type of the bean it holds. Every getter
 * returns the stored field directly, so a field that was never set reads as null for objects and 0
 * for numbers.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class StatisticalInfoBean {

    /**
     * Count kept separately from elseLineList; it stays 0 until setElseLine is called, even when
     * the list has entries.
     */
    private int elseLine;
    /**
     * Declared with a wildcard element type, so callers get elements as Object and must cast them;
     * the same holds for nonOperationalList, unlike the three lists that have their own nested
     * bean types.
     */
    private List<?> elseLineList;
    private int freeVehicle;
    private List<FreeVehicleListBean> freeVehicleList;
    private int nonOperational;
    private List<?> nonOperationalList;
    private int offLine;
    private List<OffLineListBean> offLineList;
    /**
     * The only count kept as a String instead of an int, so arithmetic with the other counts needs
     * a parse, which throws NumberFormatException on a non-numeric or null value.
     */
    private String thisLine;
    /**
     * Entries here use ThisLineListBean, whose isFreeVehicle, isNonOperational and isOffLine flags
     * are Strings, not the int flags of the other two typed lists.
     */
    private List<ThisLineListBean> thisLineList;

    public int getElseLine() {
        return elseLine;
    }

    public void setElseLine(int elseLine) {
        this.elseLine = elseLine;
    }

    /**
     * Returns the stored list reference itself, and null if setElseLineList was never called;
     * every list getter in this class behaves this way.
     */
    public List<?> getElseLineList() {
        return elseLineList;
    }

    public void setElseLineList(List<?> elseLineList) {
        this.elseLineList = elseLineList;
    }

    public int getFreeVehicle() {
        return freeVehicle;
    }

    public void setFreeVehicle(int freeVehicle) {
        this.freeVehicle = freeVehicle;
    }

    public List<FreeVehicleListBean> getFreeVehicleList() {
        return freeVehicleList;
    }

    public void setFreeVehicleList(List<FreeVehicleListBean> freeVehicleList) {
        this.freeVehicleList = freeVehicleList;
    }

    public int getNonOperational() {
        return nonOperational;
    }

    public void setNonOperational(int nonOperational) {
        this.nonOperational = nonOperational;
    }

    public List<?> getNonOperationalList() {
        return nonOperationalList;
    }

    public void setNonOperationalList(List<?> nonOperationalList) {
        this.nonOperationalList = nonOperationalList;
    }

    public int getOffLine() {
        return offLine;
    }

    public void setOffLine(int offLine) {
        this.offLine = offLine;
    }

    public List<OffLineListBean> getOffLineList() {
        return offLineList;
    }

    public void setOffLineList(List<OffLineListBean> offLineList) {
        this.offLineList = offLineList;
    }

    public String getThisLine() {
        return thisLine;
    }

    public void setThisLine(String thisLine) {
        this.thisLine = thisLine;
    }

    public List<ThisLineListBean> getThisLineList() {
        return thisLineList;
    }

    public void setThisLineList(List<ThisLineListBean> thisLineList) {
        this.thisLineList = thisLineList;
    }

    /**
     * Entry type for freeVehicleList. Each entry carries all five is-prefixed flags alongside its
     * identifying fields. Its fields and types match OffLineListBean one for one, so values can be
     * copied between the two with the same getters and setters.
     */
    public static class FreeVehicleListBean {

        private String deviceId;
        /**
         * The five flags in this class are plain ints, so any int can be stored; nothing here
         * limits them to a range such as 0 or 1.
         */
        private int isElseLine;
        private int isFreeVehicle;
        private int isNonOperational;
        private int isOffLine;
        private int isThisLine;
        /**
         * Held as a long with no unit or conversion in this class; it is returned exactly as set
         * and defaults to 0.
         */
        private long lastTime;
        /**
         * Typed as Object, so whatever value is set comes back unchanged and must be cast by the
         * caller; the same holds in the other two entry classes.
         */
        private Object lineId;
        private String nonescheStatus;
        private String plateNumber;
        private String vehicleCode;
        private int vehicleId;
        private String vehicleStatus;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getIsElseLine() {
            return isElseLine;
        }

        public void setIsElseLine(int isElseLine) {
            this.isElseLine = isElseLine;
        }

        public int getIsFreeVehicle() {
            return isFreeVehicle;
        }

        public void setIsFreeVehicle(int isFreeVehicle) {
            this.isFreeVehicle = isFreeVehicle;
        }

        public int getIsNonOperational() {
            return isNonOperational;
        }

        public void setIsNonOperational(int isNonOperational) {
            this.isNonOperational = isNonOperational;
        }

        public int getIsOffLine() {
            return isOffLine;
        }

        public void setIsOffLine(int isOffLine) {
            this.isOffLine = isOffLine;
        }

        public int getIsThisLine() {
            return isThisLine;
        }

        public void setIsThisLine(int isThisLine) {
            this.isThisLine = isThisLine;
        }

        public long getLastTime() {
            return lastTime;
        }

        public void setLastTime(long lastTime) {
            this.lastTime = lastTime;
        }

        public Object getLineId() {
            return lineId;
        }

        public void setLineId(Object lineId) {
            this.lineId = lineId;
        }

        public String getNonescheStatus() {
            return nonescheStatus;
        }

        public void setNonescheStatus(String nonescheStatus) {
            this.nonescheStatus = nonescheStatus;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }

        public String getVehicleCode() {
            return vehicleCode;
        }

        public void setVehicleCode(String vehicleCode) {
            this.vehicleCode = vehicleCode;
        }

        public int getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(int vehicleId) {
            this.vehicleId = vehicleId;
        }

        public String getVehicleStatus() {
            return vehicleStatus;
        }

        public void setVehicleStatus(String vehicleStatus) {
            this.vehicleStatus = vehicleStatus;
        }
    }

    /**
     * Entry type for offLineList, with the same thirteen fields and types as FreeVehicleListBean.
     * The two classes share no supertype, so a list of one cannot be passed where a list of the
     * other is expected.
     */
    public static class OffLineListBean {

        private String deviceId;
        private int isElseLine;
        private int isFreeVehicle;
        private int isNonOperational;
        private int isOffLine;
        private int isThisLine;
        private long lastTime;
        private Object lineId;
        private String nonescheStatus;
        private String plateNumber;
        private String vehicleCode;
        private int vehicleId;
        private String vehicleStatus;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getIsElseLine() {
            return isElseLine;
        }

        public void setIsElseLine(int isElseLine) {
            this.isElseLine = isElseLine;
        }

        public int getIsFreeVehicle() {
            return isFreeVehicle;
        }

        public void setIsFreeVehicle(int isFreeVehicle) {
            this.isFreeVehicle = isFreeVehicle;
        }

        public int getIsNonOperational() {
            return isNonOperational;
        }

        public void setIsNonOperational(int isNonOperational) {
            this.isNonOperational = isNonOperational;
        }

        public int getIsOffLine() {
            return isOffLine;
        }

        public void setIsOffLine(int isOffLine) {
            this.isOffLine = isOffLine;
        }

        public int getIsThisLine() {
            return isThisLine;
        }

        public void setIsThisLine(int isThisLine) {
            this.isThisLine = isThisLine;
        }

        public long getLastTime() {
            return lastTime;
        }

        public void setLastTime(long lastTime) {
            this.lastTime = lastTime;
        }

        public Object getLineId() {
            return lineId;
        }

        public void setLineId(Object lineId) {
            this.lineId = lineId;
        }

        public String getNonescheStatus() {
            return nonescheStatus;
        }

        public void setNonescheStatus(String nonescheStatus) {
            this.nonescheStatus = nonescheStatus;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }

        public String getVehicleCode() {
            return vehicleCode;
        }

        public void setVehicleCode(String vehicleCode) {
            this.vehicleCode = vehicleCode;
        }

        public int getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(int vehicleId) {
            this.vehicleId = vehicleId;
        }

        public String getVehicleStatus() {
            return vehicleStatus;
        }

        public void setVehicleStatus(String vehicleStatus) {
            this.vehicleStatus = vehicleStatus;
        }
    }

    /**
     * Entry type for thisLineList. Its field names match the other two entry classes, but
     * isFreeVehicle, isNonOperational and isOffLine are Strings while isElseLine and isThisLine
     * stay ints.
     */
    public static class ThisLineListBean {

        private String deviceId;
        private int isElseLine;
        /**
         * String flag. Code comparing it with the int flags of FreeVehicleListBean or
         * OffLineListBean must convert one side first. An unset value here is null, where those
         * int fields would read 0.
         */
        private String isFreeVehicle ;
        private String isNonOperational;
        private String isOffLine;
        private int isThisLine;
        private long lastTime;
        private Object lineId;
        private String nonescheStatus;
        private String plateNumber;
        private String vehicleCode;
        private int vehicleId;
        private String vehicleStatus;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getIsElseLine() {
            return isElseLine;
        }

        public void setIsElseLine(int isElseLine) {
            this.isElseLine = isElseLine;
        }

        /**
         * Returns the String as stored, including null when unset, with no parsing to a number.
         */
        public String getIsFreeVehicle() {
            return isFreeVehicle;
        }

        public void setIsFreeVehicle(String isFreeVehicle) {
            this.isFreeVehicle = isFreeVehicle;
        }

        public String getIsNonOperational() {
            return isNonOperational;
        }

        public void setIsNonOperational(String isNonOperational) {
            this.isNonOperational = isNonOperational;
        }

        public String getIsOffLine() {
            return isOffLine;
        }

        public void setIsOffLine(String isOffLine) {
            this.isOffLine = isOffLine;
        }

        public int getIsThisLine() {
            return isThisLine;
        }

        public void setIsThisLine(int isThisLine) {
            this.isThisLine = isThisLine;
        }

        public long getLastTime() {
            return lastTime;
        }

        public void setLastTime(long lastTime) {
            this.lastTime = lastTime;
        }

        public Object getLineId() {
            return lineId;
        }

        public void setLineId(Object lineId) {
            this.lineId = lineId;
        }

        public String getNonescheStatus() {
            return nonescheStatus;
        }

        public void setNonescheStatus(String nonescheStatus) {
            this.nonescheStatus = nonescheStatus;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }

        public String getVehicleCode() {
            return vehicleCode;
        }

        public void setVehicleCode(String vehicleCode) {
            this.vehicleCode = vehicleCode;
        }

        public int getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(int vehicleId) {
            this.vehicleId = vehicleId;
        }

        public String getVehicleStatus() {
            return vehicleStatus;
        }

        public void setVehicleStatus(String vehicleStatus) {
            this.vehicleStatus = vehicleStatus;
        }
    }
}
