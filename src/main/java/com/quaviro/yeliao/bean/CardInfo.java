/*
 * Holds one user card as a mutable set of string fields, each reached through a plain getter and
 * setter pair with no checks or conversion. Every instance field, even Age and Level, is a String
 * and stays null until its setter runs. The class is Serializable with a fixed serialVersionUID,
 * so instances can go through Java serialization.
 */
package com.quaviro.yeliao.bean;

import java.io.Serializable;

public class CardInfo implements Serializable{

	/**
	 * Fixed so that a compatible class change, such as adding a field, keeps the same stream
	 * identity; changing this number makes data serialized under the old number fail to read with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 122227425L;
	private String Age;
	private String Dispaly;
	private String Icon;
	private String Isauth;
	private String Isvip;
	private String Level;
	private String Nickname;
	private String Sex;
	private String Show;
	private String Txtsign;
	private String Userid;
	private String Voicesign;

	private String attention;

	public String getAge() {
		return Age;
	}

	public String getAttention() {
		return attention;
	}

	public String getDispaly() {
		return Dispaly;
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

	public String getShow() {
		return Show;
	}

	public String getTxtsign() {
		return Txtsign;
	}

	public String getUserid() {
		return Userid;
	}

	public String getVoicesign() {
		return Voicesign;
	}

	public void setAge(String Age) {
		this.Age = Age;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public void setDispaly(String Dispaly) {
		this.Dispaly = Dispaly;
	}

	public void setIcon(String Icon) {
		this.Icon = Icon;
	}

	public void setIsauth(String Isauth) {
		this.Isauth = Isauth;
	}

	public void setIsvip(String Isvip) {
		this.Isvip = Isvip;
	}

	public void setLevel(String Level) {
		this.Level = Level;
	}

	public void setNickname(String Nickname) {
		this.Nickname = Nickname;
	}

	public void setSex(String Sex) {
		this.Sex = Sex;
	}

	public void setShow(String Show) {
		this.Show = Show;
	}

	public void setTxtsign(String Txtsign) {
		this.Txtsign = Txtsign;
	}

	public void setUserid(String Userid) {
		this.Userid = Userid;
	}

	public void setVoicesign(String Voicesign) {
		this.Voicesign = Voicesign;
	}
}
