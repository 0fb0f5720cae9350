/*
 * Describes one picture with id, small and large image values, price, date, private, gift and like
 * fields held as Strings, plus three local boolean flags for selected, gifted and liked state.
 */
package com.quaviro.yeliao.ui.user.bean;

import java.io.Serializable;

public class PicBean implements Serializable {
	private String Datetime;
	private String Gift;
	private String Large;
	private String Like;
	private String Picid;
	private String Price;
	private String Private;
	private String Small;
	/**
	 * All three boolean flags start false for every new instance.
	 */
	private boolean isSelected = false;


	/**
	 * isGift and isLike sit beside the String fields Gift and Like; setGift and setLike are
	 * overloaded, so a boolean argument updates the flag and a String argument updates the text
	 * field.
	 */
	private boolean isGift = false;
	private boolean isLike = false;

	public boolean isGift() {
		return isGift;
	}

	public void setGift(boolean gift) {
		isGift = gift;
	}

	public boolean isLike() {
		return isLike;
	}

	public void setLike(boolean like) {
		isLike = like;
	}

	public String getDatetime() {
		return Datetime;
	}

	public String getGift() {
		return Gift;
	}

	public String getLarge() {
		return Large;
	}

	public String getLike() {
		return Like;
	}

	public String getPicid() {
		return Picid;
	}

	public String getPrice() {
		return Price;
	}

	public String getPrivate() {
		return Private;
	}

	public String getSmall() {
		return Small;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setDatetime(String datetime) {
		Datetime = datetime;
	}

	public void setGift(String gift) {
		Gift = gift;
	}

	public void setLarge(String large) {
		Large = large;
	}

	public void setLike(String like) {
		Like = like;
	}

	public void setPicid(String picid) {
		Picid = picid;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public void setPrivate(String priv) {
		Private = priv;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public void setSmall(String small) {
		Small = small;
	}

}
