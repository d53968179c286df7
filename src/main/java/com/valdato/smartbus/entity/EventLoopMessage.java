/*
 * Wraps a message as an int id, a string type and a payload of any type T chosen by the caller.
 * All three are set in the constructor and stay mutable through setters.
 */
package com.valdato.smartbus.entity;

/**
 * 消息传递的对象
 */

public class EventLoopMessage<T> {

    private int id;
    //消息类型
    private String type;

    private T obj;

    public EventLoopMessage(int id, String type, T obj) {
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
