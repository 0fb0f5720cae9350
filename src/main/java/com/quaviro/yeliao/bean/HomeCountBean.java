/*
 * Carries a Count int, 0 until set, and a Status string, null until set; unlike most classes here
 * it is not Serializable.
 */
package com.quaviro.yeliao.bean;

public class HomeCountBean {

	private int Count;
	private String Status;

	public int getCount() {
		return Count;
	}

	public String getStatus() {
		return Status;
	}

	public void setCount(int Count) {
		this.Count = Count;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}
}
