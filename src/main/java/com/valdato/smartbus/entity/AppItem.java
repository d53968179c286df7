package com.valdato.smartbus.entity;

/** A function tile: menu code, title and icon. */
public class AppItem {
    private final String code;
    private final String name;
    private final int image;

    public AppItem(String code, String name, int image) {
        this.code = code;
        this.name = name;
        this.image = image;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
