/*
 * Plain data holder for one visitor record, with every field public and settable through a setter.
 * Only six fields have getters, so the rest are read straight from the fields.
 */
package com.view.mine.visitor;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java object serialization; every field is a
 * primitive or a String, so all of them serialize directly.
 */
public class VisitorModel implements Serializable {
	public int sex;
	public int age;							// 年龄
	public String nickname;
	public String avatarUrl;				// 头像url
	public int visitTimes;					// 访问次数
	public String remark;					// 备注
	/**
	 * totalCount and nextId have setters but no getters, so callers read them as public fields.
	 */
	public int totalCount;
	public int nextId;
	public int id;
	public int uid;
	public String uname;
	public int visitorId;
	public int vip;
	public String ext;
	/**
	 * createdAt, updatedAt and visitTime are kept as plain strings with no parsing here, so their
	 * format is whatever the setter was given.
	 */
	public String createdAt;
	public String updatedAt;
	public String visitTime;

	/**
	 * Getters exist only for sex, visitTimes, remark, avatarUrl, age and nickname.
	 */
	public int getSex() {
		return sex;
	}
	public int getVisitTimes() {
		return visitTimes;
	}
	public String getRemark() {
		return remark;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public int getAge() {
		return age;
	}
	public String getNickname() {
		return nickname;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setVisitTimes(int visitTimes) {
		this.visitTimes = visitTimes;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setUnusedStringA(String useless) {
	}

	public void setUnusedStringB(String useless) {
	}

	public void setUnusedStringC(String useless) {
	}

	public void setUnusedStringD(String useless) {
	}

	public void setUnusedIntA(int useless) {
	}
	public void setUnusedIntB(int useless) {
	}
	public void setUnusedIntC(int useless) {
	}
	public void setUnusedIntD(int useless) {
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public void setNextId(int nextId) {
		this.nextId = nextId;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public void setVisitorId(int visitorId) {
		this.visitorId = visitorId;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public void setExt(String ext) {
		this.ext = ext;
	}
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}
	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}
}
