/*
 * Holds the statusCode and resultDesc strings and the numeric status of a failed request; status
 * is an int, so it reads 0 until set, while the two strings stay null.
 */
package com.valdato.smartbus.entity;

/** The body of a failed request. */
public class ExceprionBean {
    private String statusCode;
    private String resultDesc;
    private int status;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
