/*
 * Holds three integer counters and a list of PointDetailBean items, storing and returning each
 * exactly as given.
 */
package com.quaviro.yeliao.bean.response;

import com.quaviro.yeliao.ui.user.bean.PointDetailBean;

import java.io.Serializable;
import java.util.List;

public class PointDetailResponse implements Serializable {

    private int                     Count;
    private int                     Offset;
    private int                     Total;
    /**
     * The class is Serializable, but serializing it also writes this list and its elements, so
     * they must be serializable at runtime for that to succeed.
     */
    private List<PointDetailBean> List;

    public int getCount() {
        return Count;
    }

    public List<PointDetailBean> getList() {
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

    public void setList(List<PointDetailBean> List) {
        this.List = List;
    }

    public void setOffset(int Offset) {
        this.Offset = Offset;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }


}
