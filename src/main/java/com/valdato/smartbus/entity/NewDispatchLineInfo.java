/*
 * Carries the description of one line as a flat set of up and down pairs (mileage, site count,
 * path), plus area, code, and the ids and names of two related records, with no logic beyond get
 * and set. No constructor is declared, so Java supplies the empty one: every String starts null
 * and both site counts start at 0 until set.
 */
package com.valdato.smartbus.entity;

public class NewDispatchLineInfo {

	private String areaCode;
	private String areaName;
	/**
	 * Mileage for each direction is kept as a String, not a number, so any arithmetic on it needs
	 * parsing by the caller and may meet null or non-numeric text.
	 */
	private String downLineMile;
	/**
	 * An int that defaults to 0, so an unset count cannot be told apart from a direction that
	 * really has zero sites.
	 */
	private int downLineSiteCount;
	private String driveTypeCode;
	private String lineCode;
	private String lineDownPath;
	private String lineId;
	private String lineMasterId;
	private String lineMasterName;
	private String lineName;
	private String lineSlaveId;
	private String lineSlaveName;
	/**
	 * Up and down paths are opaque Strings here; this class neither parses them nor checks that
	 * they agree with the site counts.
	 */
	private String lineUpPath;
	private String upLineMile;
	private int upLineSiteCount;
	private String uuid;

	public String getAreaCode() {
		return areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getDownLineMile() {
		return downLineMile;
	}

	public int getDownLineSiteCount() {
		return downLineSiteCount;
	}

	public String getDriveTypeCode() {
		return driveTypeCode;
	}

	public String getLineCode() {
		return lineCode;
	}

	public String getLineDownPath() {
		return lineDownPath;
	}

	public String getLineId() {
		return lineId;
	}

	public String getLineMasterId() {
		return lineMasterId;
	}

	public String getLineMasterName() {
		return lineMasterName;
	}

	public String getLineName() {
		return lineName;
	}

	public String getLineSlaveId() {
		return lineSlaveId;
	}

	public String getLineSlaveName() {
		return lineSlaveName;
	}

	public String getLineUpPath() {
		return lineUpPath;
	}

	public String getUpLineMile() {
		return upLineMile;
	}

	public int getUpLineSiteCount() {
		return upLineSiteCount;
	}

	public String getUuid() {
		return uuid;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setDownLineMile(String downLineMile) {
		this.downLineMile = downLineMile;
	}

	public void setDownLineSiteCount(int downLineSiteCount) {
		this.downLineSiteCount = downLineSiteCount;
	}

	public void setDriveTypeCode(String driveTypeCode) {
		this.driveTypeCode = driveTypeCode;
	}

	public void setLineCode(String lineCode) {
		this.lineCode = lineCode;
	}

	public void setLineDownPath(String lineDownPath) {
		this.lineDownPath = lineDownPath;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public void setLineMasterId(String lineMasterId) {
		this.lineMasterId = lineMasterId;
	}

	public void setLineMasterName(String lineMasterName) {
		this.lineMasterName = lineMasterName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public void setLineSlaveId(String lineSlaveId) {
		this.lineSlaveId = lineSlaveId;
	}

	public void setLineSlaveName(String lineSlaveName) {
		this.lineSlaveName = lineSlaveName;
	}

	public void setLineUpPath(String lineUpPath) {
		this.lineUpPath = lineUpPath;
	}

	public void setUpLineMile(String upLineMile) {
		this.upLineMile = upLineMile;
	}

	public void setUpLineSiteCount(int upLineSiteCount) {
		this.upLineSiteCount = upLineSiteCount;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
