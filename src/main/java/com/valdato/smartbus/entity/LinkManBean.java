/*
 * Holds one person record as a flat set of independently settable properties plus a list of nested
 * PostRulesBean records. Nothing is validated, parsed or derived. Each getter returns exactly what
 * its setter last stored, or the Java default when never set: 0 for numbers, null for strings and
 * the list. The outer record and its post rules store several of the same kinds of data (corpId,
 * modifier, uuid) in different Java types, so callers joining them must convert between int and
 * String themselves.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录人员信息bean
 *
 */
public class LinkManBean implements Serializable {

    /**
     * bg and grey are plain ints with no range check; a bean built without setting them reports 0.
     */
    private int bg;
    /**
     * birthDate and initialWorkTime are long, while createTime, modifyTime, effStartTime and
     * effEndTime are String, so time values arrive in two forms and need separate handling.
     */
    private long birthDate;
    private String cardNumber;
    /**
     * corpId is an int here but a String in PostRulesBean, so matching a person to a post rule by
     * corp needs a conversion, for example 12 against "12".
     */
    private int corpId;
    private String createTime;
    private String creator;
    private String degreeCode;
    /**
     * The effective start and end are kept as raw strings with no parsing or comparison, so a
     * start later than the end is stored without complaint.
     */
    private String effEndTime;
    private String effStartTime;
    private String gender;
    private int grey;
    private String groupName;
    private String healthCode;
    private String idcNum;
    private String idcType;
    private long initialWorkTime;
    /**
     * modifier is an int here but a String in PostRulesBean; unset, it reads 0 here and null
     * there.
     */
    private int modifier;
    private String modifyTime;
    /**
     * mphoneNo and phoneNo are two separate fields with no fallback between them; each getter
     * returns only its own value, possibly null.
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
    private String userId;
    /**
     * uuid is an int here and a String in PostRulesBean; an unset int reads 0, which this class
     * cannot tell apart from a real 0.
     */
    private int uuid;
    private String workNo;
    /**
     * Stays null until setPostRules is called, so callers must check for null before iterating.
     */
    private List<PostRulesBean> postRules;

    public int getBg() {
        return bg;
    }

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

    public int getGrey() {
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

    public long getInitialWorkTime() {
        return initialWorkTime;
    }

    public int getModifier() {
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

    public String getUserId() {
        return userId;
    }

    public int getUuid() {
        return uuid;
    }

    public String getWorkNo() {
        return workNo;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing elements through it
     * changes this bean's contents.
     */
    public List<PostRulesBean> getPostRules() {
        return postRules;
    }

    public void setBg(int bg) {
        this.bg = bg;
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

    public void setGrey(int grey) {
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

    public void setInitialWorkTime(long initialWorkTime) {
        this.initialWorkTime = initialWorkTime;
    }

    public void setModifier(int modifier) {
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes show through
     * getPostRules; null is accepted and handed back as is. For Java serialization the list
     * implementation itself must be serializable, otherwise writing the bean throws
     * NotSerializableException even though the elements are Serializable.
     */
    public void setPostRules(List<PostRulesBean> postRules) {
        this.postRules = postRules;
    }

    /**
     * Static, so an instance holds no reference to an enclosing LinkManBean and can be created on
     * its own. It is Serializable so it can be written as an element of the parent's list. Every
     * field is a String, ids included, so unset fields read null rather than 0.
     */
    public static class PostRulesBean implements Serializable{

        private String corpId;
        private String createTime;
        private String creator;
        private String effEndTime;
        private String effStartTime;
        private String emplId;
        /**
         * groupCode, groupId and groupName sit side by side with nothing keeping them consistent;
         * setting one never updates the others.
         */
        private String groupCode;
        private String groupId;
        private String groupName;
        private String likeCode;
        private String modifier;
        private String modifyTime;
        private String postId;
        private String postName;
        /**
         * Held as a String, unlike the int uuid of the enclosing class, so "7" here and 7 there
         * need explicit conversion to compare.
         */
        private String uuid;

        public String getCorpId() {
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

        public String getEmplId() {
            return emplId;
        }

        public String getGroupCode() {
            return groupCode;
        }

        public String getGroupId() {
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

        public String getPostId() {
            return postId;
        }

        public String getPostName() {
            return postName;
        }

        public String getUuid() {
            return uuid;
        }

        public void setCorpId(String corpId) {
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

        public void setEmplId(String emplId) {
            this.emplId = emplId;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }

        public void setGroupId(String groupId) {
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

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public void setPostName(String postName) {
            this.postName = postName;
        }

        /**
         * Accepts any string, including null or empty, and stores it unchanged; no conversion to
         * the outer class's int form takes place.
         */
        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
