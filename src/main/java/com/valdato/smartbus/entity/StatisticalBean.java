/*
 * Groups eight summary figures into one mutable bean: seven int counters and one double. Each is
 * set and read on its own, with no relation enforced between them.
 */
package com.valdato.smartbus.entity;

public class StatisticalBean {

    private int ctCount;
    private int ecount;
    private int eftCount;
    private int etCount;
    private int meftCount;
    private int scount;
    /**
     * tcount is the only double, so it can hold a fractional value such as 2.5, while every other
     * count is a whole number.
     */
    private double tcount;
    /**
     * Every counter starts at 0, and since they are int, values beyond 2147483647 cannot be
     * stored.
     */
    private int vcount;

    public int getCtCount() {
        return ctCount;
    }

    public int getEcount() {
        return ecount;
    }

    public int getEftCount() {
        return eftCount;
    }

    public int getEtCount() {
        return etCount;
    }

    public int getMeftCount() {
        return meftCount;
    }

    public int getScount() {
        return scount;
    }

    public double getTcount() {
        return tcount;
    }

    public int getVcount() {
        return vcount;
    }

    public void setCtCount(int ctCount) {
        this.ctCount = ctCount;
    }

    public void setEcount(int ecount) {
        this.ecount = ecount;
    }

    public void setEftCount(int eftCount) {
        this.eftCount = eftCount;
    }

    public void setEtCount(int etCount) {
        this.etCount = etCount;
    }

    public void setMeftCount(int meftCount) {
        this.meftCount = meftCount;
    }

    public void setScount(int scount) {
        this.scount = scount;
    }

    public void setTcount(double tcount) {
        this.tcount = tcount;
    }

    public void setVcount(int vcount) {
        this.vcount = vcount;
    }
}
