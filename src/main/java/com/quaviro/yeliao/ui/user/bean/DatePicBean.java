/*
 * Serializable holder for one group of album photos: a datetime label and the PicBean list that
 * PhotoListAdapter shows beneath it. That adapter treats a null list as empty and a null datetime
 * like "0".
 */
package com.quaviro.yeliao.ui.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 相册按日期分组：一组同一 datetime 的照片。datetime 为 "0" 时表示不分日期的一组（自己的相册）。
 */
public class DatePicBean implements Serializable {
	private String datetime;
	private List<PicBean> list;

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public List<PicBean> getList() {
		return list;
	}

	public void setList(List<PicBean> list) {
		this.list = list;
	}
}
