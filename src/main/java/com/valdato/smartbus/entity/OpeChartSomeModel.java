/*
 * Holds one chart item: a name, an int count, a separate text countStr, a color String and a
 * selection flag.
 */
package com.valdato.smartbus.entity;

//图形数据模型
public class OpeChartSomeModel {
	private String name;
	private int count;
	/**
	 * countStr is not derived from count, so both must be set to stay in agreement.
	 */
	private String countStr;
	private String color;
	/**
	 * The explicit false matches Java's default; the accessor pair is isSelected and setSelected,
	 * and the five-argument constructor overwrites the flag with its argument.
	 */
	private boolean isSelected=false;

	public OpeChartSomeModel() {
	}


	public String getColor() {
		return color;
	}

	public int getCount() {
		return count;
	}

	public String getCountStr() {
		return countStr;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCountStr(String countStr) {
		this.countStr = countStr;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public OpeChartSomeModel(String name, int count,String countStr,String color,boolean isSelected) {
		this.name = name;
		this.count = count;
		this.countStr=countStr;
		this.color=color;
		this.isSelected=isSelected;
	}
}
