/*
 * Holds one user entry, with profile fields such as age, icon, nickname, sex and user id plus an
 * integer Sort, as a serializable bean with a plain getter and setter per field.
 */
package com.quaviro.yeliao.ui.user.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing fields changes it.
 */
public class DevoteBean implements Serializable {
	private String Age;
	private String Icon;
	private String Index;
	private String Isauth;
	private String Isvip;
	private String Lastmodified;
	private String Nickname;
	private String Sex;
	/**
	 * Sort is the only int field; every other value, including the flag-like Isauth and Isvip, is
	 * kept as a String exactly as set.
	 */
	private int Sort;
	private String Userid;

	public String getAge() {
		return Age;
	}

	public String getIcon() {
		return Icon;
	}

	public String getIndex() {
		return Index;
	}

	public String getIsauth() {
		return Isauth;
	}

	public String getIsvip() {
		return Isvip;
	}

	public String getLastmodified() {
		return Lastmodified;
	}

	public String getNickname() {
		return Nickname;
	}

	public String getSex() {
		return Sex;
	}

	public int getSort() {
		return Sort;
	}

	public String getUserid() {
		return Userid;
	}

	public void setAge(String age) {
		Age = age;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public void setIndex(String index) {
		Index = index;
	}

	public void setIsauth(String isauth) {
		Isauth = isauth;
	}

	public void setIsvip(String isvip) {
		Isvip = isvip;
	}

	public void setLastmodified(String lastmodified) {
		Lastmodified = lastmodified;
	}

	public void setNickname(String nickname) {
		Nickname = nickname;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public void setSort(int sort) {
		Sort = sort;
	}

	public void setUserid(String userid) {
		Userid = userid;
	}
}
