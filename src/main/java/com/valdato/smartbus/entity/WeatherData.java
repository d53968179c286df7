/*
 * Keeps the weather fields fl, condTxt, condCode, windDir and windSc as strings with no parsing,
 * so even numeric readings stay text and any conversion or unit is left to whatever displays them.
 */
package com.valdato.smartbus.entity;

/** The weather: felt temperature, condition text and code, wind. */
public class WeatherData {
    private String fl;
    private String condTxt;
    private String condCode;
    private String windDir;
    private String windSc;

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public String getCondTxt() {
        return condTxt;
    }

    public void setCondTxt(String condTxt) {
        this.condTxt = condTxt;
    }

    public String getCondCode() {
        return condCode;
    }

    public void setCondCode(String condCode) {
        this.condCode = condCode;
    }

    public String getWindDir() {
        return windDir;
    }

    public void setWindDir(String windDir) {
        this.windDir = windDir;
    }

    public String getWindSc() {
        return windSc;
    }

    public void setWindSc(String windSc) {
        this.windSc = windSc;
    }
}
