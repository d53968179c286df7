/*
 * Holds one place on a line by place id and name, with an int site type that reads 0 when never
 * set; there is no logic besides get and set.
 */
package com.valdato.smartbus.entity;

public class NewdispatchPlace {

	private String lineId;
	private String placeId;
	private String placeName;
	private int siteType;

	public String getLineId() {
		return lineId;
	}

	public String getPlaceId() {
		return placeId;
	}

	public String getPlaceName() {
		return placeName;
	}

	public int getSiteType() {
		return siteType;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public void setSiteType(int siteType) {
		this.siteType = siteType;
	}
}
