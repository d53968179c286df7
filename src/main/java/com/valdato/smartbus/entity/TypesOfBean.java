/*
 * Holds a code and a name, both strings.
 */
package com.valdato.smartbus.entity;

/** A dictionary row: code and name. */
public class TypesOfBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns name, so lists showing rows by toString() display the name, and an unset name yields
     * null.
     */
    @Override
    public String toString() {
        return name;
    }
}
