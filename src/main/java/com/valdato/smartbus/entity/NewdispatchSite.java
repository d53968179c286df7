/*
 * Describes one site on a line: its own id and name, the place it sits in, its type, the line
 * direction and a sort position, all held in mutable fields.
 */
package com.valdato.smartbus.entity;

public class NewdispatchSite {

	private String siteId;
	private String placeId;
	private String placeName;
	private int siteType;
	private String siteName;
	private String lineId;
	private int lineDirect;
	/**
	 * Like lineDirect and siteType, sort is an int that starts at 0, so sites built without
	 * setting it all share position 0 and any ordering by it ties.
	 */
	private int sort;

	public NewdispatchSite() {
	}

	public int getLineDirect() {
		return lineDirect;
	}

	public String getLineId() {
		return lineId;
	}

	public String getPlaceId() {
		return placeId;
	}

	public String getPlaceName() {
		return placeName;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public int getSiteType() {
		return siteType;
	}

	public int getSort() {
		return sort;
	}

	public void setLineDirect(int lineDirect) {
		this.lineDirect = lineDirect;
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

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public void setSiteType(int siteType) {
		this.siteType = siteType;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * Sets only id, name and type; place, line, direction and sort keep their defaults.
	 */
	public NewdispatchSite(String siteId, String siteName, int siteType) {
		this.siteId = siteId;
		this.siteName = siteName;
		this.siteType = siteType;
	}
}
