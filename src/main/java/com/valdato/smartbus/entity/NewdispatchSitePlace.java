/*
 * Groups two lists of NewdispatchSite, one for sites and one for places, whose getters lazily
 * create an empty ArrayList so callers can add to them directly.
 */
package com.valdato.smartbus.entity;

import java.util.ArrayList;
import java.util.List;

public class NewdispatchSitePlace {
	private List<NewdispatchSite> siteList;
	private List<NewdispatchSite> placeList;

	/**
	 * Even after setPlaceList(null) this hands back a new empty list rather than null.
	 */
	public List<NewdispatchSite> getPlaceList() {
		if (placeList==null){
			placeList=new ArrayList<>();
		}
		return placeList;
	}

	public List<NewdispatchSite> getSiteList() {
		if (siteList==null){
			siteList=new ArrayList<>();
		}
		return siteList;
	}

	public void setPlaceList(List<NewdispatchSite> placeList) {
		this.placeList = placeList;
	}

	public void setSiteList(List<NewdispatchSite> siteList) {
		this.siteList = siteList;
	}
}
