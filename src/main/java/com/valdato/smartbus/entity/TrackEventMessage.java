/*
 * Carries a single int trackId between track screens; the empty constructor leaves it 0, so 0
 * cannot be told apart from an unset id.
 */
package com.valdato.smartbus.entity;

/** An EventBus message of the track screens. */
public class TrackEventMessage {
    private int trackId;

    public TrackEventMessage() {
    }

    public TrackEventMessage(int trackId) {
        this.trackId = trackId;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }
}
