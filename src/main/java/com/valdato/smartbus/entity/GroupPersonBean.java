/*
 * Holds one person record of a group as plain text fields, with one getter and one setter per
 * field and no other logic. Every field is a String, including times, codes and status values.
 * Nothing is parsed, checked or converted here, so each value keeps whatever format the caller or
 * data source gave it. A new instance has every field null, and each field stays null until its
 * setter is called.
 */
package com.valdato.smartbus.entity;

/**
 * 集团人员
 */


public class GroupPersonBean {

    /**
     * "birthDate": "",
     * "cardNumber": "",
     * "corpId": "",
     * "createTime": "",
     * "creator": "",
     * "degreeCode": "",
     * "effEndTime": "",
     * "effStartTime": "",
     * "gender": "",
     * "healthCode": "",
     * "idcNum": "",
     * "idcType": "",
     * "initialWorkTime": "",
     * "modifier": "",
     * "modifyTime": "",
     * "mphoneNo": "",
     * "name": "",
     * "nationCode": "",
     * "nativePlace": "",
     * "phoneNo": "",
     * "polAffCode": "",
     * "postRules": "",
     * "presentAddr": "",
     * "proCatcode": "",
     * "remark": "",
     * "statusOfOnpost": "",
     * "userId": "",
     * "uuid": "",
     * "workNo": "",
     */
    private String birthDate;
    /**
     * Each field name matches one key in the list above, letter for letter and in the same case.
     * If instances are filled or read by key name, renaming a field breaks that value's mapping
     * while the others keep working.
     */
    private String cardNumber;
    private String corpId;
    private String createTime;
    private String creator;
    private String degreeCode;
    /**
     * effEndTime and effStartTime are independent strings. No order between them is enforced, so
     * either may be null, empty, or later than the other.
     */
    private String effEndTime;
    private String effStartTime;
    private String gender;
    private String healthCode;
    /**
     * idcNum and idcType are stored separately and never checked against each other. Setting one
     * leaves the other unchanged.
     */
    private String idcNum;
    private String idcType;
    private String initialWorkTime;
    private String modifier;
    private String modifyTime;
    /**
     * mphoneNo and phoneNo are two unrelated fields. Neither is copied into or derived from the
     * other.
     */
    private String mphoneNo;
    private String name;
    private String nationCode;
    private String nativePlace;
    private String phoneNo;
    private String polAffCode;
    private String postRules;
    private String presentAddr;
    private String proCatcode;
    private String remark;
    /**
     * statusOfOnpost is text rather than a number, so any test of its value compares strings: "1"
     * and "01" count as different.
     */
    private String statusOfOnpost;
    private String userId;
    private String uuid;
    private String workNo;

    /**
     * Each getter returns the stored reference unchanged. That is null when the setter was never
     * called, because no default such as an empty string is substituted.
     */
    public String getBirthDate() {
        return birthDate;
    }

    /**
     * Each setter overwrites the field with the given value, without trimming or validation.
     * Passing null clears the field.
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getDegreeCode() {
        return degreeCode;
    }

    public void setDegreeCode(String degreeCode) {
        this.degreeCode = degreeCode;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    public String getEffStartTime() {
        return effStartTime;
    }

    public void setEffStartTime(String effStartTime) {
        this.effStartTime = effStartTime;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHealthCode() {
        return healthCode;
    }

    public void setHealthCode(String healthCode) {
        this.healthCode = healthCode;
    }

    public String getIdcNum() {
        return idcNum;
    }

    public void setIdcNum(String idcNum) {
        this.idcNum = idcNum;
    }

    public String getIdcType() {
        return idcType;
    }

    public void setIdcType(String idcType) {
        this.idcType = idcType;
    }

    public String getInitialWorkTime() {
        return initialWorkTime;
    }

    public void setInitialWorkTime(String initialWorkTime) {
        this.initialWorkTime = initialWorkTime;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getMphoneNo() {
        return mphoneNo;
    }

    public void setMphoneNo(String mphoneNo) {
        this.mphoneNo = mphoneNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPolAffCode() {
        return polAffCode;
    }

    public void setPolAffCode(String polAffCode) {
        this.polAffCode = polAffCode;
    }

    public String getPostRules() {
        return postRules;
    }

    public void setPostRules(String postRules) {
        this.postRules = postRules;
    }

    public String getPresentAddr() {
        return presentAddr;
    }

    public void setPresentAddr(String presentAddr) {
        this.presentAddr = presentAddr;
    }

    public String getProCatcode() {
        return proCatcode;
    }

    public void setProCatcode(String proCatcode) {
        this.proCatcode = proCatcode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatusOfOnpost() {
        return statusOfOnpost;
    }

    public void setStatusOfOnpost(String statusOfOnpost) {
        this.statusOfOnpost = statusOfOnpost;
    }

    /**
     * userId and uuid are separate identifiers in this record. Setting one never touches the
     * other.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * uuid is held like any other field and plays no part in equality. equals and hashCode come
     * from Object, so two beans carrying the same uuid are still unequal, and a set or map keyed
     * by the bean holds both.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getWorkNo() {
        return workNo;
    }

    /**
     * Like every other setter here, this accepts any string, including an empty one.
     */
    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }
}
