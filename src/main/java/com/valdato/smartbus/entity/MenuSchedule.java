/*
 * Holds a menu cell's title with two int fields, image and id, filled by the three-argument
 * constructor or the setters; the empty constructor leaves both ints at 0 and the title null.
 */
package com.valdato.smartbus.entity;

/** A menu cell of the schedule pop-up. */
public class MenuSchedule {
    private String title;
    private int image;
    private int id;

    public MenuSchedule() {
    }

    public MenuSchedule(String title, int image, int id) {
        this.title = title;
        this.image = image;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
