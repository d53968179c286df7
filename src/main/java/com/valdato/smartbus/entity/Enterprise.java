/*
 * Describes one enterprise as a Serializable bag of properties with getters and setters. Most
 * fields are strings, but creator, modifier and status are ints that read 0 when never set.
 * Besides the data fields it keeps an isSelected flag, initially false, that is serialized along
 * with the rest, plus two validity-period strings declared below the accessors. toString returns
 * only the enterprise name, so the object prints as that name wherever it is turned into text.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;

public class Enterprise implements Serializable {

    private String corpId;
    private String enterpriseName;
    private String enterpriseDiv;
    private String enterpriseCode;
    private String enterpriseQua;
    private String enterpriseLegalName;
    private String enterpriseReg;
    private String enterpriseRegcap;
    private String enterpriseRegdateStr;
    private String enterpriseCate;
    private String enterprisePost;
    private String enterpriseWebsite;
    private String enterpriseAddr;
    private String enterpriseLeader;
    private String enterpriseLeaderPhone;
    private String enterpriseFax;
    private String enterpriseContact;
    private String logo;
    /**
     * Stored as an int here, unlike the string creator in the other entity classes, so an unset
     * value reads 0 rather than null.
     */
    private int creator;
    /**
     * The accessors keep this spelling as getCreatTime and setCreatTime, which differs from the
     * createTime used in Employees and GroupBean.
     */
    private String creatTime;
    private int modifier;
    private String modifyTime;
    /**
     * A plain int with no range check in its setter; an unset value reads 0.
     */
    private int status;
    private String filePrefix;
    private String remark;
    private String userName;
    private String userAccount;

    /**
     * Defaults to false and changes only through setSelected. As a non-transient field it is
     * written out and restored by Java serialization together with the data fields.
     */
    private boolean isSelected = false;

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getEnterpriseDiv() {
        return enterpriseDiv;
    }

    public void setEnterpriseDiv(String enterpriseDiv) {
        this.enterpriseDiv = enterpriseDiv;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    public String getEnterpriseQua() {
        return enterpriseQua;
    }

    public void setEnterpriseQua(String enterpriseQua) {
        this.enterpriseQua = enterpriseQua;
    }

    public String getEnterpriseLegalName() {
        return enterpriseLegalName;
    }

    public void setEnterpriseLegalName(String enterpriseLegalName) {
        this.enterpriseLegalName = enterpriseLegalName;
    }

    public String getEnterpriseReg() {
        return enterpriseReg;
    }

    public void setEnterpriseReg(String enterpriseReg) {
        this.enterpriseReg = enterpriseReg;
    }

    public String getEnterpriseRegcap() {
        return enterpriseRegcap;
    }

    public void setEnterpriseRegcap(String enterpriseRegcap) {
        this.enterpriseRegcap = enterpriseRegcap;
    }

    public String getEnterpriseRegdateStr() {
        return enterpriseRegdateStr;
    }

    public void setEnterpriseRegdateStr(String enterpriseRegdateStr) {
        this.enterpriseRegdateStr = enterpriseRegdateStr;
    }

    public String getEnterpriseCate() {
        return enterpriseCate;
    }

    public void setEnterpriseCate(String enterpriseCate) {
        this.enterpriseCate = enterpriseCate;
    }

    public String getEnterprisePost() {
        return enterprisePost;
    }

    public void setEnterprisePost(String enterprisePost) {
        this.enterprisePost = enterprisePost;
    }

    public String getEnterpriseWebsite() {
        return enterpriseWebsite;
    }

    public void setEnterpriseWebsite(String enterpriseWebsite) {
        this.enterpriseWebsite = enterpriseWebsite;
    }

    public String getEnterpriseAddr() {
        return enterpriseAddr;
    }

    public void setEnterpriseAddr(String enterpriseAddr) {
        this.enterpriseAddr = enterpriseAddr;
    }

    public String getEnterpriseLeader() {
        return enterpriseLeader;
    }

    public void setEnterpriseLeader(String enterpriseLeader) {
        this.enterpriseLeader = enterpriseLeader;
    }

    public String getEnterpriseLeaderPhone() {
        return enterpriseLeaderPhone;
    }

    public void setEnterpriseLeaderPhone(String enterpriseLeaderPhone) {
        this.enterpriseLeaderPhone = enterpriseLeaderPhone;
    }

    public String getEnterpriseFax() {
        return enterpriseFax;
    }

    public void setEnterpriseFax(String enterpriseFax) {
        this.enterpriseFax = enterpriseFax;
    }

    public String getEnterpriseContact() {
        return enterpriseContact;
    }

    public void setEnterpriseContact(String enterpriseContact) {
        this.enterpriseContact = enterpriseContact;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public int getModifier() {
        return modifier;
    }

    public void setModifier(int modifier) {
        this.modifier = modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFilePrefix() {
        return filePrefix;
    }

    public void setFilePrefix(String filePrefix) {
        this.filePrefix = filePrefix;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * Reports the flag last set by setSelected, or false for a new instance.
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Only changes this in-memory flag; no other field or method depends on it.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Reads the effectStartTime field declared after the accessors; where a field is declared in a
     * class does not affect its use here, and the value is null until set.
     */
    public String getEffectStartTime() {
        return effectStartTime;
    }

    public void setEffectStartTime(String effectStartTime) {
        this.effectStartTime = effectStartTime;
    }

    /**
     * Same pattern as the start time: it is backed by the field declared below and is null until
     * set.
     */
    public String getEffectEndTime() {
        return effectEndTime;
    }

    public void setEffectEndTime(String effectEndTime) {
        this.effectEndTime = effectEndTime;
    }

    //效期起始时间
    private String  effectStartTime;
    //效期截至时间
    private String  effectEndTime;


    @Override
    public String toString() {
        // Returns the name alone. A null enterpriseName makes toString return null, and string
        // concatenation then prints the literal text null; no other field ever appears in the
        // result.
        return enterpriseName;
    }
}
