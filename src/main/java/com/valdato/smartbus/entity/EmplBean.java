/*
 * Describes an employee with audit fields, a validity period, identity and contact fields, and a
 * list of post assignments. The nested PostRulesBean repeats the audit and validity fields,
 * carries its own emplId, and names a post and the vehicle group it covers. An employee's
 * postRules list holds these entries. Every value, including timestamps and validity bounds, is a
 * String, so this class neither parses nor checks them. Ordering and expiry decisions are left to
 * callers.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class EmplBean {

        /**
         * The audit fields are plain strings set by whoever builds the object. Nothing here
         * updates modifyTime or modifier when another field changes.
         */
        private String creator;//	√	创建者
        private String modifier;//	√	修改者
        private String createTime;//	√	创建时间
        private String modifyTime;//	√	修改时间
        /**
         * uuid, userId and workNo are three separate identifiers, and none is derived from
         * another.
         */
        private String uuid;//	√	主键
        private String userId;// 	√	用户ID
        private String corpId;// 	√	企业ID
        private String mphoneNo;//	√ 	手机号码
        private String name;//	√	员工姓名
        /**
         * The validity bounds are strings. Deciding whether a moment lies between them requires
         * parsing by the caller, and plain string comparison is reliable only if both bounds share
         * one fixed-width format.
         */
        private String effStartTime;//	√	有效期开始时间
        private String effEndTime;//	√	有效期结束时间
        private String grey;//	√	图片二级路径
        private String remark;//	√	备注
        private String workNo;//	√	工号
        /**
         * The setter stores the caller's list reference and the getter returns the same reference.
         * Adding to the returned list changes this object's list, and the field is null until
         * setPostRules is called.
         */
        private List<PostRulesBean> postRules;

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

    public String getGrey() {
        return grey;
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

    /**
     * Returns the stored reference itself, not a copy made here.
     */
    public List<PostRulesBean> getPostRules() {
        return postRules;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWorkNo() {
        return workNo;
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

    public void setGrey(String grey) {
        this.grey = grey;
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

    public void setPostRules(List<PostRulesBean> postRules) {
        this.postRules = postRules;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    /**
     * Declared static, so an entry needs no enclosing EmplBean instance. Each entry can be built
     * on its own and then placed into postRules.
     */
    public static class PostRulesBean {

        /**
         * These audit and validity fields are kept per entry, separately from the outer class's.
         * One employee's entries may therefore carry different validity periods from each other
         * and from the employee.
         */
        private String creator;//	√	创建者
        private String modifier;//	√	修改者
        private String createTime;//	√	创建时间
        private String modifyTime;//	√	修改时间
        private String uuid;//	√	主键
        private String corpId;//	√	企业
        private String effStartTime;//	√	有效期开始时间
        private String effEndTime;//	√	有效期结束时间
        /**
         * Each entry stores its own employee key. Nothing checks it against the enclosing
         * EmplBean's uuid or userId.
         */
        private String emplId;//	√	员工ID
        private String likeCode;//	√	岗位
        /**
         * postName and groupName are texts stored alongside likeCode and groupId. They are not
         * looked up from those keys, so they can drift apart if only one is updated.
         */
        private String postName;//	√	岗位名称
        private String groupId;//	√	车辆组
        private String groupName;//	√	车组名称

        /**
         * The nested accessors return and replace fields directly, with no conversion or
         * validation.
         */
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

        public void setPostName(String postName) {
            this.postName = postName;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
