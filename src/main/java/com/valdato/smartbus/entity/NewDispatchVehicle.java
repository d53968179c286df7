/*
 * Describes one vehicle with its device, plate and code, and the line and employee ids tied to it,
 * held in mutable fields behind getters and setters with no checks.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class NewDispatchVehicle {

	private String deviceId;
	/**
	 * Keeps whatever list reference the setter receives, without copying, and is null until set;
	 * nothing here keeps it consistent with the vehicleIds list on NewDispatchEmpl.
	 */
	private List<String> emplIds;
	private String lineId;
	private String lineName;
	private String plateNumber;
	private String vehicleCode;
	private String vehicleId;

	public NewDispatchVehicle() {
	}

	public String getDeviceId() {
		return deviceId;
	}

	public List<String> getEmplIds() {
		return emplIds;
	}

	public String getLineId() {
		return lineId;
	}

	public String getLineName() {
		return lineName;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public String getVehicleCode() {
		return vehicleCode;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setEmplIds(List<String> emplIds) {
		this.emplIds = emplIds;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	/**
	 * Sets the four identity fields only; emplIds, lineId and lineName stay null. All four
	 * arguments are Strings, so callers must match the order deviceId, vehicleId, vehicleCode,
	 * plateNumber.
	 */
	public NewDispatchVehicle(String deviceId, String vehicleId, String vehicleCode, String plateNumber) {
		this.deviceId = deviceId;
		this.vehicleId = vehicleId;
		this.vehicleCode = vehicleCode;
		this.plateNumber = plateNumber;
	}
}
