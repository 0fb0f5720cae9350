/*
 * Describes one gift with id, title, picture, type, hot label and price as Strings, plus a local
 * isSelect flag for selection state; toString prints most of these fields.
 */
package com.quaviro.yeliao.ui.user.bean;

import java.io.Serializable;

public class GiftBean implements Serializable {

	private static final long serialVersionUID = -610737261455452L;
	private String Giftid;
	private String Title;
	private String Picurl;

	public String getGiftType() {
		return GiftType;
	}

	public void setGiftType(String giftType) {
		GiftType = giftType;
	}

	/**
	 * GiftType is declared after its accessors, which Java allows, so field order here has no
	 * effect.
	 */
	private String GiftType;
	private String Hotlable;
	private String Price;
	/**
	 * isSelect starts false on each new instance and is changed only through setSelect.
	 */
	private boolean isSelect = false;

	public String getGiftid() {
		return Giftid;
	}

	public String getHotlable() {
		return Hotlable;
	}

	public String getPicurl() {
		return Picurl;
	}

	public String getPrice() {
		return Price;
	}

	public String getTitle() {
		return Title;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setGiftid(String giftid) {
		Giftid = giftid;
	}

	public void setHotlable(String hotlable) {
		Hotlable = hotlable;
	}

	public void setPicurl(String picurl) {
		Picurl = picurl;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public void setTitle(String title) {
		Title = title;
	}

	@Override
	public String toString() {
		return "GiftBean{" +
				"Giftid='" + Giftid + '\'' +
				", Title='" + Title + '\'' +
				", Picurl='" + Picurl + '\'' +
				", Hotlable='" + Hotlable + '\'' +
				", Price='" + Price + '\'' +
				", isSelect=" + isSelect +
				'}';
	}
}
