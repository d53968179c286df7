/*
 * Maps one row of the GestureBean table through xUtils database annotations, with id as the
 * primary key. New instances start with the gesture off, a gestureTime of 10 and showLine true, so
 * a freshly built row carries those defaults until the setters change them.
 */
package com.valdato.smartbus.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "GestureBean")
public class GestureBean {
    /**
     * isId = true marks this column as the table key; a new object holds 0 here until an id is
     * assigned.
     */
    @Column(name = "id", isId = true)
    private long id ;

    @Column(name = "userId")
    private String userId;

    /**
     * Declared as a Boolean object rather than a boolean, so setOpen(null) is accepted and getOpen
     * may then return null.
     */
    @Column(name = "isOpen")
    private Boolean isOpen = false; //默认是关闭

    @Column(name = "pwd")
    private String pwd;

    @Column(name = "gestureTime")
    private  int gestureTime = 10;//手势周期

    @Column(name = "showLine")
    private  Boolean showLine = true;//显示手势轨迹

    public int getGestureTime() {
        return gestureTime;
    }

    public long getId() {
        return id;
    }

    public Boolean getOpen() {
        return isOpen;
    }

    public String getPwd() {
        return pwd;
    }

    public Boolean getShowLine() {
        return showLine;
    }

    public String getUserId() {
        return userId;
    }

    public void setGestureTime(int gestureTime) {
        this.gestureTime = gestureTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOpen(Boolean open) {
        isOpen = open;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setShowLine(Boolean showLine) {
        this.showLine = showLine;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "GestureBean{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", isOpen=" + isOpen +
                ", pwd='" + pwd + '\'' +
                ", gestureTime=" + gestureTime +
                ", showLine=" + showLine +
                '}';
    }
}
