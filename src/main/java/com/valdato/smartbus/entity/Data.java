/*
 * Public-field holder for two texts, a source, an int and two flags.
 */
package com.valdato.smartbus.entity;

public class Data {
    public String txt;
    public String txt1;
    public String from;
    public boolean gesture = false;
    public boolean vail = false;
    public int img;

}
