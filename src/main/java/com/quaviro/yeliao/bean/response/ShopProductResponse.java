/*
 * Holds one page of product results: the same three integer counters as the other responses, plus
 * one list of GyBean items and one of EventInfo entries. The accessors store and return fields
 * unchanged, so any list that was never set stays null.
 */
package com.quaviro.yeliao.bean.response;

import com.quaviro.yeliao.ui.discover.bean.EventInfo;
import com.quaviro.yeliao.ui.guoYuan.bean.GyBean;

import java.io.Serializable;
import java.util.List;

public class ShopProductResponse implements Serializable{

    private int Count;
    /**
     * Java serialization of this class succeeds only if both list objects and their elements are
     * serializable at runtime.
     */
    private List<EventInfo> Event;
    private List<GyBean> List;
    private int Offset;
    private int Total;

    public int getCount() {
        return Count;
    }

    public List<EventInfo> getEvent() {
        return Event;
    }

    public List<GyBean> getList() {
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

    public void setEvent(List<EventInfo> Event) {
        this.Event = Event;
    }

    public void setList(List<GyBean> List) {
        this.List = List;
    }

    public void setOffset(int Offset) {
        this.Offset = Offset;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

}
