/*
 * Holds a list of FoucusBean entries with int fields Count, Offset and Total, each 0 until set.
 */
package com.quaviro.yeliao.bean.response;

import com.quaviro.yeliao.ui.message.bean.FoucusBean;

import java.io.Serializable;
import java.util.List;

public class FoucePersonResponse implements Serializable {

	private int Count;
	private int Offset;
	private int Total;
	/**
	 * Shares its name with the java.util.List type, so in expressions in this class List refers to
	 * this field.
	 */
	private List<FoucusBean> List;

	public int getCount() {
		return Count;
	}

	public List<FoucusBean> getList() {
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

	public void setList(List<FoucusBean> List) {
		this.List = List;
	}

	public void setOffset(int Offset) {
		this.Offset = Offset;
	}

	public void setTotal(int Total) {
		this.Total = Total;
	}

}
