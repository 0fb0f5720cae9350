/*
 * Holds one visitor record, with the visitor's profile fields and a Date, as a serializable bean
 * in which every field is a String with a plain getter and setter.
 */
package com.quaviro.yeliao.ui.user.bean;

import java.io.Serializable;

public class FeetBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after field changes that Java
	 * treats as compatible; changing this number makes older stored copies fail to deserialize.
	 */
	private static final long serialVersionUID = -6107372610789875682L;
	private String Age;
	/**
	 * Date is kept as a String as set and is never parsed into a date type.
	 */
	private String Date;
	private String Icon;
	private String Isauth;
	private String Isvip;
	private String Level;
	private String Nickname;
	private String Sex;
	private String Userid;

	public String getAge() {
		return Age;
	}

	public String getDate() {
		return Date;
	}

	public String getIcon() {
		return Icon;
	}

	public String getIsauth() {
		return Isauth;
	}

	public String getIsvip() {
		return Isvip;
	}

	public String getLevel() {
		return Level;
	}

	public String getNickname() {
		return Nickname;
	}

	public String getSex() {
		return Sex;
	}

	public String getUserid() {
		return Userid;
	}

	public void setAge(String age) {
		Age = age;
	}

	public void setDate(String date) {
		Date = date;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public void setIsauth(String isauth) {
		Isauth = isauth;
	}

	public void setIsvip(String isvip) {
		Isvip = isvip;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public void setNickname(String nickname) {
		Nickname = nickname;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public void setUserid(String userid) {
		Userid = userid;
	}
}
