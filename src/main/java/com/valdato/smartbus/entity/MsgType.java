/*
 * Holds one row's type, code and name strings, each set only by its setter.
 */
package com.valdato.smartbus.entity;

/** A dictionary row: its type (e.g. vehicle_color), code and name. */
public class MsgType {
    private String type;
    private String code;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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
     * Returns name alone, so wherever the row is shown by its toString() the name appears, never
     * the code or type.
     */
    @Override
    public String toString() {
        return name;
    }
}
