/*
 * Bundles a list of OpeBaseChirld entries with a double mileage and a weather String; the list is
 * stored by reference and is null until setListOpeChirld is called.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class OpeBaseModel {


	private List<OpeBaseChirld> listOpeChirld;
	private double mileage;
	private String weather;

	public List<OpeBaseChirld> getListOpeChirld() {
		return listOpeChirld;
	}

	public double getMileage() {
		return mileage;
	}

	public String getWeather() {
		return weather;
	}

	public void setListOpeChirld(List<OpeBaseChirld> listOpeChirld) {
		this.listOpeChirld = listOpeChirld;
	}

	public void setMileage(double mileage) {
		this.mileage = mileage;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}
}
