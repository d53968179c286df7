/*
 * Holds one person's record in an organization: identity, contact details, employment codes and a
 * list of Employees post entries. The record can travel through Java serialization and through an
 * Android Parcel. writeToParcel writes the twenty-five String fields and then the list in a fixed
 * order, and the Parcel constructor reads them back in exactly that order. The two methods must
 * therefore change together whenever a field is added, removed or moved. CREATOR is the entry
 * point Android uses to rebuild instances from a parcel.
 */
package com.valdato.smartbus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//组织机构实体类
public class Organize implements Serializable, Parcelable {
    private String uuid;                   //UUID|String
    private String corpId;                 //营运单位编号|string
    private String effStartTime;//有效起始时间|字符串String
    private String effEndTime;  //有效结束时间|字符串String
    private String creator;                //创建人用户编号|String
    private String modifier;                //修改人用户编号|String
    private String userId;            //用户编号|String
    private String name;          //姓名|String
    private String workNo;              //工号|String
    private String gender;              //性别编号|String
    private String idcType;          //证件类型编号|String
    private String idcNum;              //证件号码|String
    private String nationCode;          //名族编号|String
    private String nativePlace;         //籍贯|String
    private String degreeCode;          //文化程度编号|String
    private String phoneNo;              //固定电话|String
    private String mphoneNo;            //移动电话|String
    private String healthCode;          //健康状况编号|String
    private String polAffCode;          //政治面貌编号|String
    private String presentAddr;         //家庭住址|String
    private String initialWorkTime;     //初次参加工作时间|String
    private String statusOfOnpost;      //当前状态|String
    private String proCatcode;          //驾驶证类型编号 |String
    private String cardNumber;      //电子卡号|String
    private String remark;                 //备注|String
    /**
     * Written with writeList, which writes each element through Parcel's generic value handling,
     * so Employees objects must be a kind Parcel can write, such as Parcelable or Serializable, or
     * writing throws at runtime; Java serialization of Organize likewise needs Employees to be
     * Serializable.
     */
    private List<Employees> postRules;//岗位信息|List

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * one keeps new Organize() available for building a record through setters.
     */
    public Organize() {

    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCorpId() {
        return corpId;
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

    /**
     * Null on an object made with new Organize() until set, but never null on one rebuilt from a
     * parcel, because the Parcel constructor always creates the list.
     */
    public List<Employees> getPostRules() {
        return postRules;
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

    public String getUuid() {
        return uuid;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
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

    public void setPostRules(List<Employees> postRules) {
        this.postRules = postRules;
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

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    /**
     * Android finds this object by its exact name, and it must be public static final.
     * createFromParcel hands off to the protected constructor, and newArray returns an array of
     * the requested size filled with nulls.
     */
    public static final Parcelable.Creator<Organize> CREATOR = new Parcelable.Creator<Organize>() {
        @Override
        public Organize createFromParcel(Parcel source) {
            return new Organize(source);
        }

        @Override
        public Organize[] newArray(int size) {
            return new Organize[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format. Each readString in the constructor takes the next
        // value, so swapping two writes without swapping the reads would silently move, for
        // example, name into workNo. writeString accepts null, and readString gives it back as
        // null.
        dest.writeString(this.uuid);
        dest.writeString(this.corpId);
        dest.writeString(this.effStartTime);
        dest.writeString(this.effEndTime);
        dest.writeString(this.creator);
        dest.writeString(this.modifier);
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.workNo);
        dest.writeString(this.gender);
        dest.writeString(this.idcType);
        dest.writeString(this.idcNum);
        dest.writeString(this.nationCode);
        dest.writeString(this.nativePlace);
        dest.writeString(this.degreeCode);
        dest.writeString(this.phoneNo);
        dest.writeString(this.mphoneNo);
        dest.writeString(this.healthCode);
        dest.writeString(this.polAffCode);
        dest.writeString(this.presentAddr);
        dest.writeString(this.initialWorkTime);
        dest.writeString(this.statusOfOnpost);
        dest.writeString(this.proCatcode);
        dest.writeString(this.cardNumber);
        dest.writeString(this.remark);
        // Written last, after all strings, so the constructor must read it last too.
        dest.writeList(this.postRules);
    }

    /**
     * Reached only through CREATOR; it must consume values in the same order writeToParcel
     * produced them.
     */
    protected Organize(Parcel in) {
        this.uuid = in.readString();
        this.corpId = in.readString();
        this.effStartTime = in.readString();
        this.effEndTime = in.readString();
        this.creator = in.readString();
        this.modifier = in.readString();
        this.userId = in.readString();
        this.name = in.readString();
        this.workNo = in.readString();
        this.gender = in.readString();
        this.idcType = in.readString();
        this.idcNum = in.readString();
        this.nationCode = in.readString();
        this.nativePlace = in.readString();
        this.degreeCode = in.readString();
        this.phoneNo = in.readString();
        this.mphoneNo = in.readString();
        this.healthCode = in.readString();
        this.polAffCode = in.readString();
        this.presentAddr = in.readString();
        this.initialWorkTime = in.readString();
        this.statusOfOnpost = in.readString();
        this.proCatcode = in.readString();
        this.cardNumber = in.readString();
        this.remark = in.readString();
        // readList appends into an existing list rather than creating one, so the list is created
        // first. Passing the Employees class loader lets Parcel resolve the element classes when
        // unmarshalling them.
        this.postRules = new ArrayList<Employees>();
        in.readList(this.postRules, Employees.class.getClassLoader());
    }
}
