/*
 * Stores a saved track as a row of the xUtils-mapped table DbTrackLine. Each field is bound to a
 * column of the same name, with id as the primary key. The route coordinates and the site
 * coordinates are each kept in one String column, and this class does not parse them, so their
 * format is fixed by whatever code writes them. It also implements Serializable, so a loaded row
 * can be passed along as a whole.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Description:轨迹
 */
@Table(name = "DbTrackLine")
public class DbTrackLine implements Serializable {
    /**
     * Primary key column, flagged by isId.
     */
    @Column(name = "id", isId = true)
    private long id;
    /**
     * Column names are given explicitly. Renaming a Java field leaves the schema alone, but
     * changing a name value changes the column xUtils reads and writes.
     */
    @Column(name = "userName")
    private String userName;
    @Column(name = "userId")
    private String userId;
    /**
     * A whole coordinate path sits in one text column, so reading points back means splitting this
     * string.
     */
    @Column(name = "lineLongitudeLatitude")
    private String lineLongitudeLatitude;
    @Column(name = "lineStatus")
    private String lineStatus;
    /**
     * Stored as a long column, unlike the String user and status columns.
     */
    @Column(name = "lineSignId")
    private long lineSignId;
    @Column(name = "trajectoryName")
    private String trajectoryName;
    /**
     * Site coordinates are kept in a separate string from the route path.
     */
    @Column(name = "siteLongitudeLatitude")
    private String siteLongitudeLatitude;

    public long getId() {
        return id;
    }

    public String getLineLongitudeLatitude() {
        return lineLongitudeLatitude;
    }

    public long getLineSignId() {
        return lineSignId;
    }

    public String getLineStatus() {
        return lineStatus;
    }

    public String getSiteLongitudeLatitude() {
        return siteLongitudeLatitude;
    }

    public String getTrajectoryName() {
        return trajectoryName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLineLongitudeLatitude(String lineLongitudeLatitude) {
        this.lineLongitudeLatitude = lineLongitudeLatitude;
    }

    public void setLineSignId(long lineSignId) {
        this.lineSignId = lineSignId;
    }

    public void setLineStatus(String lineStatus) {
        this.lineStatus = lineStatus;
    }

    public void setSiteLongitudeLatitude(String siteLongitudeLatitude) {
        this.siteLongitudeLatitude = siteLongitudeLatitude;
    }

    public void setTrajectoryName(String trajectoryName) {
        this.trajectoryName = trajectoryName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
