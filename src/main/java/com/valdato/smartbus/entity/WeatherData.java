package com.valdato.smartbus.entity;

/** Weather of a city: felt temperature, condition text and condition code. */
public class WeatherData {
    private String fl;
    private String condTxt;
    private String condCode;

    public String getFl() { return fl; }
    public void setFl(String fl) { this.fl = fl; }
    public String getCondTxt() { return condTxt; }
    public void setCondTxt(String condTxt) { this.condTxt = condTxt; }
    public String getCondCode() { return condCode; }
    public void setCondCode(String condCode) { this.condCode = condCode; }
}
