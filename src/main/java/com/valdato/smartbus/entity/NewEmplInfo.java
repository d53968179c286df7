/*
 * Holds a staff member's profile as flat String fields plus a list of nested PostRulesBean
 * entries, each pairing a group id with a post id. There is no constructor or logic: values arrive
 * only through setters, and every field, including the rule list, is null until set.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class NewEmplInfo {

	private String cardNumber;
	private String degreeCode;
	private String deptId;
	/**
	 * Times such as this one and initialWorkTime are kept as raw Strings, so no format is
	 * enforced, and comparing or sorting them needs parsing by the caller.
	 */
	private String effStartTime;
	private String gender;
	/**
	 * The employee-level group id is stored apart from the group id inside each post rule, and
	 * nothing in the class checks that they match.
	 */
	private String groupId;
	private String healthCode;
	private String idcNum;
	private String initialWorkTime;
	private String mphoneNo;
	private String name;
	private String nationCode;
	private String polAffCode;
	private String position;
	/**
	 * The setter keeps the given list reference, so edits to that list after setPostRules show
	 * through getPostRules; null here means no rules were set, which differs from an empty list.
	 */
	private List<PostRulesBean> postRules;
	private String statusOfOnpost;
	private String workNo;

	public String getCardNumber() {
		return cardNumber;
	}

	public String getDegreeCode() {
		return degreeCode;
	}

	public String getDeptId() {
		return deptId;
	}

	public String getEffStartTime() {
		return effStartTime;
	}

	public String getGender() {
		return gender;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getHealthCode() {
		return healthCode;
	}

	public String getIdcNum() {
		return idcNum;
	}

	public String getInitialWorkTime() {
		return initialWorkTime;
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

	public String getPolAffCode() {
		return polAffCode;
	}

	public String getPosition() {
		return position;
	}

	public List<PostRulesBean> getPostRules() {
		return postRules;
	}

	public String getStatusOfOnpost() {
		return statusOfOnpost;
	}

	public String getWorkNo() {
		return workNo;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setDegreeCode(String degreeCode) {
		this.degreeCode = degreeCode;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public void setEffStartTime(String effStartTime) {
		this.effStartTime = effStartTime;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setHealthCode(String healthCode) {
		this.healthCode = healthCode;
	}

	public void setIdcNum(String idcNum) {
		this.idcNum = idcNum;
	}

	public void setInitialWorkTime(String initialWorkTime) {
		this.initialWorkTime = initialWorkTime;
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

	public void setPolAffCode(String polAffCode) {
		this.polAffCode = polAffCode;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setPostRules(List<PostRulesBean> postRules) {
		this.postRules = postRules;
	}

	public void setStatusOfOnpost(String statusOfOnpost) {
		this.statusOfOnpost = statusOfOnpost;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}

	/**
	 * Static nested, so instances need no enclosing NewEmplInfo; each one is a bare group id and
	 * post id pair with null defaults.
	 */
	public static class PostRulesBean {

		private String groupId;
		private String postId;

		public String getGroupId() {
			return groupId;
		}

		public String getPostId() {
			return postId;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public void setPostId(String postId) {
			this.postId = postId;
		}
	}
}
