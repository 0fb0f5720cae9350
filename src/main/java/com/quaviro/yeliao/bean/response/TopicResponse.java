/*
 * Holds one page of TopicInfo entries with three integer counters. Every accessor stores or
 * returns its field unchanged with no checks, so the list stays null until setList is called.
 */
package com.quaviro.yeliao.bean.response;

import com.quaviro.yeliao.ui.discover.bean.TopicInfo;

import java.io.Serializable;
import java.util.List;

public class TopicResponse implements Serializable{

    private int Count;
    private int Offset;
    private int Total;
    /**
     * Named like its type, but in declarations List still resolves to java.util.List.
     */
    private List<TopicInfo> List;

    public int getCount() {
        return Count;
    }

    public List<TopicInfo> getList() {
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

    public void setList(List<TopicInfo> List) {
        this.List = List;
    }

    public void setOffset(int Offset) {
        this.Offset = Offset;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

}
