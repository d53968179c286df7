/*
 * Holds one employee record together with the line it belongs to and the ids of its vehicles, as
 * plain mutable fields behind getters and setters; no method validates or derives a value.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class NewDispatchEmpl {

	private String lineId;
	private String lineName;
	/**
	 * The setter stores the caller's list itself rather than a copy, so later changes to that list
	 * show through getVehicleIds; the field is null until set.
	 */
	private List<String> vehicleIds;
	private String emplId;
	private String emplName;
	private String workNo;
	private String phone;

	public NewDispatchEmpl() {
	}

	public String getEmplId() {
		return emplId;
	}

	public String getEmplName() {
		return emplName;
	}

	public String getLineId() {
		return lineId;
	}

	public String getLineName() {
		return lineName;
	}

	public String getPhone() {
		return phone;
	}

	public List<String> getVehicleIds() {
		return vehicleIds;
	}

	public String getWorkNo() {
		return workNo;
	}

	public void setEmplId(String emplId) {
		this.emplId = emplId;
	}

	public void setEmplName(String emplName) {
		this.emplName = emplName;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setVehicleIds(List<String> vehicleIds) {
		this.vehicleIds = vehicleIds;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}

	/**
	 * Fills only the four employee fields; lineId, lineName and vehicleIds stay null until their
	 * setters run.
	 */
	public NewDispatchEmpl(String emplId, String emplName, String workNo, String phone) {
		this.emplId = emplId;
		this.emplName = emplName;
		this.workNo = workNo;
		this.phone = phone;
	}
}
