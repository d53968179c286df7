/*
 * Holds two independent strings, master and slave, each null until set; no code ties one to the
 * other.
 */
package com.valdato.smartbus.entity;

public class MainOrSlaveBean {

    private String master;
    private String slave;

    public String getMaster() {
        return master;
    }

    public String getSlave() {
        return slave;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public void setSlave(String slave) {
        this.slave = slave;
    }
}
