/*
 * Holds three integer counters and a list of ManVideo items with no logic; the counters read 0 and
 * the list null until set.
 */
package com.quaviro.yeliao.bean.response;

import com.quaviro.yeliao.ui.guoYuan.bean.ManVideo;

import java.io.Serializable;
import java.util.List;

public class RecommVideoResopnse implements Serializable {

    private int          Count;
    private int          Offset;
    private int          Total;
    /**
     * The getter returns the stored list itself, so callers that modify it change this response,
     * and Java serialization of the response also requires each ManVideo to be serializable.
     */
    private List<ManVideo> List;

    public int getCount() {
        return Count;
    }

    public List<ManVideo> getList() {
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

    public void setList(List<ManVideo> List) {
        this.List = List;
    }

    public void setOffset(int Offset) {
        this.Offset = Offset;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }


}
