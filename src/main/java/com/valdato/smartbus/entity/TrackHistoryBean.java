/*
 * Carries one String value under the name K512 through a single getter and setter, and reads as
 * null until set.
 */
package com.valdato.smartbus.entity;

public class TrackHistoryBean {

    private String K512;

    public String getK512() {
        return K512;
    }

    public void setK512(String K512) {
        this.K512 = K512;
    }
}
