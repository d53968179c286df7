/*
 * Holds one display entry with a title, a String value and percent, a numeric percetnValue, and
 * int image and color codes. The numeric and text percentages are set separately and nothing keeps
 * them in step; the ints read 0 until set.
 */
package com.valdato.smartbus.entity;

public class OpeBaseChirld {

	private double percetnValue;
	private int image;
	private String percent;
	private String value;
	private String title;
	private int color;

	public int getColor() {
		return color;
	}

	public int getImage() {
		return image;
	}

	public String getPercent() {
		return percent;
	}

	public double getPercetnValue() {
		return percetnValue;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public void setPercetnValue(double percetnValue) {
		this.percetnValue = percetnValue;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
