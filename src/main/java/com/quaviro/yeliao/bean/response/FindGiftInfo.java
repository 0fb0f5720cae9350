/*
 * Wraps one GiftinfoBean holding Picurl, Title, Price and Giftid as strings; neither class is
 * Serializable, so Java serialization of either throws NotSerializableException.
 */
package com.quaviro.yeliao.bean.response;

public class FindGiftInfo {

	private GiftinfoBean Giftinfo;

	public GiftinfoBean getGiftinfo() {
		return Giftinfo;
	}

	public void setGiftinfo(GiftinfoBean Giftinfo) {
		this.Giftinfo = Giftinfo;
	}

	public static class GiftinfoBean {

		private String Picurl;
		private String Title;
		/**
		 * Price is text, so comparing or summing prices needs parsing first.
		 */
		private String Price;
		private String Giftid;

		public String getPicurl() {
			return Picurl;
		}

		public String getTitle() {
			return Title;
		}

		public String getPrice() {
			return Price;
		}

		public String getGiftid() {
			return Giftid;
		}

		public void setPicurl(String Picurl) {
			this.Picurl = Picurl;
		}

		public void setTitle(String Title) {
			this.Title = Title;
		}

		public void setPrice(String Price) {
			this.Price = Price;
		}

		public void setGiftid(String Giftid) {
			this.Giftid = Giftid;
		}
	}
}
