/*
 * Holds one record carrying employee, vehicle, line and corp ids and names, the nonescheCode,
 * nonescheName and nonescheStatus values, and several flag and audit fields. Every value is stored
 * as a setter gives it, with only the default constructor and no validation, so ints and longs
 * start at 0 and Strings at null.
 */
package com.valdato.smartbus.entity;

public class NonOperating {

	/**
	 * Times come in two forms: modifyTime, listDate and reportTime are longs, while creatTime,
	 * effStartTime and effEndTime are Strings, so comparing across the two groups needs a
	 * conversion this class does not provide.
	 */
	private long modifyTime;
	/**
	 * Ids here are ints, unlike the String ids in the NewDispatch classes, so joining this record
	 * with those needs a conversion by the caller; an unset id reads as 0.
	 */
	private int emplId;
	private String emplName;
	private int guaidboardId;
	private int corpId;
	private int vehicleId;
	private String lineName;
	private String lineCode;
	private String creatTime;
	private long listDate;
	/**
	 * fromDriver, needApprove and handled are ints rather than booleans, so the class places no
	 * limit on their values beyond the int range.
	 */
	private int fromDriver;
	private String plateNumber;
	private int nonescheCode;
	private String effStartTime;
	/**
	 * uuid is an int in this class, whereas OnTimeRate and NewDispatchLineInfo keep theirs as
	 * Strings.
	 */
	private int uuid;
	private String effEndTime;
	private int needApprove;
	private String nonescheName;
	private String emplWorkNo;
	private long reportTime;
	private String type;
	private int handled;
	private String creator;
	private String modifier;
	private String vehicleCode;
	/**
	 * This status and nonescheCode default to 0, which cannot be told apart from an explicitly
	 * stored 0.
	 */
	private int nonescheStatus;
	private int lineId;

	public int getCorpId() {
		return corpId;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public String getCreator() {
		return creator;
	}

	public String getEffEndTime() {
		return effEndTime;
	}

	public String getEffStartTime() {
		return effStartTime;
	}

	public int getEmplId() {
		return emplId;
	}

	public String getEmplName() {
		return emplName;
	}

	public String getEmplWorkNo() {
		return emplWorkNo;
	}

	public int getFromDriver() {
		return fromDriver;
	}

	public int getGuaidboardId() {
		return guaidboardId;
	}

	public int getHandled() {
		return handled;
	}

	public String getLineCode() {
		return lineCode;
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

	public String getModifier() {
		return modifier;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public int getNeedApprove() {
		return needApprove;
	}

	public int getNonescheCode() {
		return nonescheCode;
	}

	public String getNonescheName() {
		return nonescheName;
	}

	public int getNonescheStatus() {
		return nonescheStatus;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public long getReportTime() {
		return reportTime;
	}

	public String getType() {
		return type;
	}

	public int getUuid() {
		return uuid;
	}

	public String getVehicleCode() {
		return vehicleCode;
	}

	public int getVehicleId() {
		return vehicleId;
	}

	public void setCorpId(int corpId) {
		this.corpId = corpId;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setEffEndTime(String effEndTime) {
		this.effEndTime = effEndTime;
	}

	public void setEffStartTime(String effStartTime) {
		this.effStartTime = effStartTime;
	}

	public void setEmplId(int emplId) {
		this.emplId = emplId;
	}

	public void setEmplName(String emplName) {
		this.emplName = emplName;
	}

	public void setEmplWorkNo(String emplWorkNo) {
		this.emplWorkNo = emplWorkNo;
	}

	public void setFromDriver(int fromDriver) {
		this.fromDriver = fromDriver;
	}

	public void setGuaidboardId(int guaidboardId) {
		this.guaidboardId = guaidboardId;
	}

	public void setHandled(int handled) {
		this.handled = handled;
	}

	public void setLineCode(String lineCode) {
		this.lineCode = lineCode;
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

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setNeedApprove(int needApprove) {
		this.needApprove = needApprove;
	}

	public void setNonescheCode(int nonescheCode) {
		this.nonescheCode = nonescheCode;
	}

	public void setNonescheName(String nonescheName) {
		this.nonescheName = nonescheName;
	}

	public void setNonescheStatus(int nonescheStatus) {
		this.nonescheStatus = nonescheStatus;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public void setReportTime(long reportTime) {
		this.reportTime = reportTime;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUuid(int uuid) {
		this.uuid = uuid;
	}

	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}
}
