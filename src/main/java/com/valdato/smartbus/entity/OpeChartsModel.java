/*
 * Holds one page-level entry: an int imageName, a title, a name, a count and the list of
 * OpeChartSomeModel items under it.
 */
package com.valdato.smartbus.entity;

import java.util.List;

//页面主要数据模型
public class OpeChartsModel {
	private int imageName;
	private String title;
	private String name;
	/**
	 * Count is stored as given and is not computed from the list, so it can differ from
	 * opeChartSomeModelList.size().
	 */
	private int count;
	private List<OpeChartSomeModel> opeChartSomeModelList;

	public OpeChartsModel() {
	}

	public int getCount() {
		return count;
	}

	public int getImageName() {
		return imageName;
	}

	public String getName() {
		return name;
	}

	public List<OpeChartSomeModel> getOpeChartSomeModelList() {
		return opeChartSomeModelList;
	}

	public String getTitle() {
		return title;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setImageName(int imageName) {
		this.imageName = imageName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOpeChartSomeModelList(List<OpeChartSomeModel> opeChartSomeModelList) {
		this.opeChartSomeModelList = opeChartSomeModelList;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Assigns all five fields and keeps the caller's list reference, while the empty constructor
	 * leaves the list null.
	 */
	public OpeChartsModel(int imageName, String title, String name, int count, List<OpeChartSomeModel> opeChartSomeModelList) {
		this.imageName = imageName;
		this.title = title;
		this.count = count;
		this.name = name;
		this.opeChartSomeModelList=opeChartSomeModelList;
	}

}
