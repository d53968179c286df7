/*
 * Holds one person record with identity, contact, work and audit fields, together with a list of
 * post rules held in the nested static PostRulesBean type. Both classes are passive: every getter
 * returns its field as stored and every setter overwrites it. There is no validation, default or
 * derived value, so ints and the long start at 0 and Strings and the list start at null until set.
 * PostRulesBean objects are independent of any RecordDrivers instance and are tied to one only by
 * being placed in its postRules list.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class RecordDrivers {

    /**
     * The only time value held as a long. createTime, modifyTime, initialWorkTime and the eff
     * times are Strings, and nothing converts between the two forms.
     */
    private long birthDate;
    private String cardNumber;
    private int corpId;
    /**
     * A String here, whereas Rate keeps createTime as a long, so code moving timestamps between
     * these types must convert them.
     */
    private String createTime;
    private String creator;
    private String degreeCode;
    /**
     * effEndTime and effStartTime are set independently. Nothing checks that the end follows the
     * start or that either is present.
     */
    private String effEndTime;
    private String effStartTime;
    private String gender;
    private String grey;
    private String groupName;
    private String healthCode;
    private String idcNum;
    private String idcType;
    private String initialWorkTime;
    private String modifier;
    private String modifyTime;
    /**
     * mphoneNo and phoneNo are two separate fields. Setting one leaves the other as it was.
     */
    private String mphoneNo;
    private String name;
    private String nationCode;
    private String nativePlace;
    private String phoneNo;
    private String polAffCode;
    private String postName;
    private String presentAddr;
    private String proCatcode;
    private String remark;
    private String statusOfOnpost;
    /**
     * userId is an int and uuid below is a String. Nothing in this class ties either to workNo or
     * to the emplId held by each PostRulesBean.
     */
    private int userId;
    private String uuid;
    private String workNo;
    /**
     * null until setPostRules is called. Code reading getPostRules must handle null as well as an
     * empty list.
     */
    private List<PostRulesBean> postRules;

    public long getBirthDate() {
        return birthDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public int getCorpId() {
        return corpId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getDegreeCode() {
        return degreeCode;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    public String getEffStartTime() {
        return effStartTime;
    }

    public String getGender() {
        return gender;
    }

    public String getGrey() {
        return grey;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getHealthCode() {
        return healthCode;
    }

    public String getIdcNum() {
        return idcNum;
    }

    public String getIdcType() {
        return idcType;
    }

    public String getInitialWorkTime() {
        return initialWorkTime;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getMphoneNo() {
        return mphoneNo;
    }

    public String getName() {
        return name;
    }

    public String getNationCode() {
        return nationCode;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPolAffCode() {
        return polAffCode;
    }

    public String getPostName() {
        return postName;
    }

    public String getPresentAddr() {
        return presentAddr;
    }

    public String getProCatcode() {
        return proCatcode;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatusOfOnpost() {
        return statusOfOnpost;
    }

    public int getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWorkNo() {
        return workNo;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * record's rules directly.
     */
    public List<PostRulesBean> getPostRules() {
        return postRules;
    }

    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDegreeCode(String degreeCode) {
        this.degreeCode = degreeCode;
    }

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    public void setEffStartTime(String effStartTime) {
        this.effStartTime = effStartTime;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGrey(String grey) {
        this.grey = grey;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHealthCode(String healthCode) {
        this.healthCode = healthCode;
    }

    public void setIdcNum(String idcNum) {
        this.idcNum = idcNum;
    }

    public void setIdcType(String idcType) {
        this.idcType = idcType;
    }

    public void setInitialWorkTime(String initialWorkTime) {
        this.initialWorkTime = initialWorkTime;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setMphoneNo(String mphoneNo) {
        this.mphoneNo = mphoneNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPolAffCode(String polAffCode) {
        this.polAffCode = polAffCode;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setPresentAddr(String presentAddr) {
        this.presentAddr = presentAddr;
    }

    public void setProCatcode(String proCatcode) {
        this.proCatcode = proCatcode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatusOfOnpost(String statusOfOnpost) {
        this.statusOfOnpost = statusOfOnpost;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    /**
     * Stores the given reference without copying. Later changes to that list by the caller show up
     * in this record, and passing null clears the rules.
     */
    public void setPostRules(List<PostRulesBean> postRules) {
        this.postRules = postRules;
    }

    /**
     * Static, so it can be created with new RecordDrivers.PostRulesBean() without an outer
     * instance. It repeats corpId, createTime, creator, modifier, modifyTime, groupName, postName
     * and the eff times of the outer class, and nothing keeps the two copies in step.
     */
    public static class PostRulesBean {

        private int corpId;
        private String createTime;
        private String creator;
        /**
         * Like the outer class, the validity range is two unchecked Strings, so a rule's range and
         * the record's range may differ or overlap freely.
         */
        private String effEndTime;
        private String effStartTime;
        /**
         * An int, while the outer record has no emplId field of its own. Any match against userId
         * or uuid is left to the code that fills these objects.
         */
        private int emplId;
        private String groupCode;
        /**
         * groupId, groupCode and groupName are three independent fields. Setting one never updates
         * the others.
         */
        private int groupId;
        private String groupName;
        private String likeCode;
        private String modifier;
        private String modifyTime;
        /**
         * postId is an int and postName a String, set separately, so the two may disagree.
         */
        private int postId;
        private String postName;
        /**
         * An int here, while the outer RecordDrivers keeps uuid as a String, so the two ids are
         * not directly comparable.
         */
        private int uuid;

        public int getCorpId() {
            return corpId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreator() {
            return creator;
        }

        public String getEffEndTime() {
            return effEndTime;
        }

        public String getEffStartTime() {
            return effStartTime;
        }

        public int getEmplId() {
            return emplId;
        }

        public String getGroupCode() {
            return groupCode;
        }

        public int getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getLikeCode() {
            return likeCode;
        }

        public String getModifier() {
            return modifier;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public int getPostId() {
            return postId;
        }

        public String getPostName() {
            return postName;
        }

        public int getUuid() {
            return uuid;
        }

        public void setCorpId(int corpId) {
            this.corpId = corpId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setEffEndTime(String effEndTime) {
            this.effEndTime = effEndTime;
        }

        public void setEffStartTime(String effStartTime) {
            this.effStartTime = effStartTime;
        }

        public void setEmplId(int emplId) {
            this.emplId = emplId;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setLikeCode(String likeCode) {
            this.likeCode = likeCode;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public void setPostId(int postId) {
            this.postId = postId;
        }

        public void setPostName(String postName) {
            this.postName = postName;
        }

        public void setUuid(int uuid) {
            this.uuid = uuid;
        }
    }
}
