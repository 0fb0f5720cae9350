/*
 * Bundles a list of CardInfo cards and a list of EvenInfo items with int fields Count, Offset and
 * Total that default to 0.
 */
package com.quaviro.yeliao.bean.response;

import com.quaviro.yeliao.bean.CardInfo;
import com.quaviro.yeliao.ui.guoYuan.bean.EvenInfo;

import java.io.Serializable;
import java.util.List;

public class CardPersonResponse implements Serializable {

	private int Count;
	private int Offset;
	private int Total;
	private List<CardInfo> List;
	private List<EvenInfo> Event;

	public int getCount() {
		return Count;
	}

    public List<EvenInfo> getEvent() {
        return Event;
    }

    /**
     * Works without this only because the parameter is lowercase; a parameter named Event would
     * leave the field unchanged.
     */
    public void setEvent(List<EvenInfo> event) {
        Event = event;
    }

    public List<CardInfo> getList() {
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

	public void setList(List<CardInfo> List) {
		this.List = List;
	}

	public void setOffset(int Offset) {
		this.Offset = Offset;
	}

	public void setTotal(int Total) {
		this.Total = Total;
	}

}
