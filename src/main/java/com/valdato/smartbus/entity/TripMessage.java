/*
 * A generic holder that ties an int id and a type string to a payload of any type T. The
 * constructor sets all three values, and each setter can replace its value later.
 */
package com.valdato.smartbus.entity;

public class TripMessage<T> {
    private int id;
    private String type;
    private T obj;

    public TripMessage(int id, String type, T obj) {
        super();
        this.id = id;
        this.type = type;
        this.obj = obj;
    }

    public int getId() {
        return id;
    }

    public T getObj() {
        return obj;
    }

    public String getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public void setType(String type) {
        this.type = type;
    }
}
