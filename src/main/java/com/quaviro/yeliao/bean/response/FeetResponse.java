/*
 * Holds a list of FeetBean entries with int fields Count, Offset and Total; the list is null and
 * the ints are 0 until their setters run.
 */
package com.quaviro.yeliao.bean.response;

import com.quaviro.yeliao.ui.user.bean.FeetBean;

import java.io.Serializable;
import java.util.List;

public class FeetResponse implements Serializable {

	private int Count;
	private int Offset;
	private int Total;
	private List<FeetBean> List;

	public int getCount() {
		return Count;
	}

	public List<FeetBean> getList() {
		return List;
	}

	public int getOffset() {
		return Offset;
	}

	public int getTotal() {
		return Total;
	}

	public void setCount(int Count) {
		this.Count = Count;
	}

	/**
	 * Stores the given list itself, so later changes the caller makes to that list show through
	 * getList.
	 */
	public void setList(List<FeetBean> List) {
		this.List = List;
	}

	public void setOffset(int Offset) {
		this.Offset = Offset;
	}

	public void setTotal(int Total) {
		this.Total = Total;
	}

}
