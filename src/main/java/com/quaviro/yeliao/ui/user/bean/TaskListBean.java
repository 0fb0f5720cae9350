/*
 * Gson model for the task-list response, split into a one-time NewBean and a recurring DayBean.
 * Every task field is a raw string, and nothing here parses status values, so callers must read
 * them. All three classes are Serializable, so the whole response can be put into an Intent extra
 * or a Bundle.
 */
package com.quaviro.yeliao.ui.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * TASK_LIST 的返回：new 为新手任务（值 "0" 未完成、"1" 可领取、"2" 已领取），
 * day 为每日任务（值为 "状态$进度"）。
 */
public class TaskListBean implements Serializable {
	/**
	 * json 的键是 "new"，是 java 关键字，所以字段叫 newX。
	 */
	@SerializedName("new")
	private NewBean newX;
	/**
	 * Maps from the JSON key "day" by field name, since it carries no SerializedName.
	 */
	private DayBean day;

	public NewBean getNewX() {
		return newX;
	}

	public void setNewX(NewBean newX) {
		this.newX = newX;
	}

	public DayBean getDay() {
		return day;
	}

	public void setDay(DayBean day) {
		this.day = day;
	}

	/**
	 * 新手任务：视频认证、上传照片、首次充值、语音签名、文字签名。
	 */
	public static class NewBean implements Serializable {
		/**
		 * Each field holds a status string; Gson leaves a field null when its key is missing from
		 * the JSON, so callers should check for null before comparing.
		 */
		private String video;
		private String photo;
		private String onepay;
		private String voice;
		private String txt;

		public String getVideo() {
			return video;
		}

		public void setVideo(String video) {
			this.video = video;
		}

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public String getOnepay() {
			return onepay;
		}

		public void setOnepay(String onepay) {
			this.onepay = onepay;
		}

		public String getVoice() {
			return voice;
		}

		public void setVoice(String voice) {
			this.voice = voice;
		}

		public String getTxt() {
			return txt;
		}

		public void setTxt(String txt) {
			this.txt = txt;
		}
	}

	/**
	 * 每日任务：动态、礼物、语音、视频、分享。
	 */
	public static class DayBean implements Serializable {
		/**
		 * Each value is kept as one unsplit string. String.split takes a regex in which '$' is an
		 * anchor, so splitting needs the escaped pattern "\\$".
		 */
		private String news;
		private String gift;
		private String voice;
		private String video;
		private String share;

		public String getNews() {
			return news;
		}

		public void setNews(String news) {
			this.news = news;
		}

		public String getGift() {
			return gift;
		}

		public void setGift(String gift) {
			this.gift = gift;
		}

		public String getVoice() {
			return voice;
		}

		public void setVoice(String voice) {
			this.voice = voice;
		}

		public String getVideo() {
			return video;
		}

		public void setVideo(String video) {
			this.video = video;
		}

		public String getShare() {
			return share;
		}

		public void setShare(String share) {
			this.share = share;
		}
	}
}
