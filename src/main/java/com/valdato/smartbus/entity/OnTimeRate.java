/*
 * Holds an employee's rate figures for a line and list date, carrying the rate three ways: a
 * numeric onTimeRate and the Strings dayRate and totalRate, plus a list of LineRate entries. No
 * method derives one from another, so whoever fills the object must keep them consistent.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class OnTimeRate {

	private long createTime;
	private String dayRate;
	private String emplId;
	private String emplName;
	private int lineId;
	private String lineName;
	private long listDate;
	/**
	 * A double that defaults to 0.0, so an unset rate reads the same as a true zero.
	 */
	private double onTimeRate;
	private String totalRate;
	private String uuid;
	private String workNo;
	/**
	 * Declared with the full java.util.List name while the setter uses the imported List; both are
	 * the same type. The setter stores the given list itself, and the field is null until set.
	 */
	private java.util.List<LineRate> listRate;

	public long getCreateTime() {
		return createTime;
	}

	public String getDayRate() {
		return dayRate;
	}

	public String getEmplId() {
		return emplId;
	}

	public String getEmplName() {
		return emplName;
	}

	public int getLineId() {
		return lineId;
	}

	public String getLineName() {
		return lineName;
	}

	public long getListDate() {
		return listDate;
	}

	public java.util.List<LineRate> getListRate() {
		return listRate;
	}

	public double getOnTimeRate() {
		return onTimeRate;
	}

	public String getTotalRate() {
		return totalRate;
	}

	public String getUuid() {
		return uuid;
	}

	public String getWorkNo() {
		return workNo;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDayRate(String dayRate) {
		this.dayRate = dayRate;
	}

	public void setEmplId(String emplId) {
		this.emplId = emplId;
	}

	public void setEmplName(String emplName) {
		this.emplName = emplName;
	}

	public void setLineId(int lineId) {
		this.lineId = lineId;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public void setListDate(long listDate) {
		this.listDate = listDate;
	}

	public void setListRate(List<LineRate> listRate) {
		this.listRate = listRate;
	}

	public void setOnTimeRate(double onTimeRate) {
		this.onTimeRate = onTimeRate;
	}

	public void setTotalRate(String totalRate) {
		this.totalRate = totalRate;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}
}
