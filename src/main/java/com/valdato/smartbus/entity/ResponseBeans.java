/*
 * Plain holder for a response envelope: a boolean result, a status code and a description. data,
 * pageBean and jsonData are kept as raw strings, and the class does no parsing or validation of
 * them.
 */
package com.valdato.smartbus.entity;

public class ResponseBeans {

    private String data;
    private String pageBean;
    private boolean result;
    private String resultDesc;
    private String statusCode;

    public String getData() {
        return data;
    }

    public String getJsonData() {
        return jsonData;
    }

    public String getPageBean() {
        return pageBean;
    }

    /**
     * Uses the getResult name, not isResult, for a boolean field.
     */
    public boolean getResult() {
        return result;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getStatusCode() {
        return statusCode;
    }

    /**
     * Declared after the getters but otherwise an ordinary field with its own getter and setter.
     */
    private String jsonData;

    public void setData(String data) {
        this.data = data;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setPageBean(String pageBean) {
        this.pageBean = pageBean;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
