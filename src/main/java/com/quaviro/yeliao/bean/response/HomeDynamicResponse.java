/*
 * Bundles three integer counters with a list of DiscoverBean items, storing and returning each
 * exactly as given with no checks.
 */
package com.quaviro.yeliao.bean.response;

import com.quaviro.yeliao.ui.discover.bean.DiscoverBean;

import java.util.List;

public class HomeDynamicResponse {

    private int      Count;
    private int      Offset;
    private int      Total;
    /**
     * The field is named List, yet List in type position still resolves to java.util.List, because
     * Java reads a name in a type context as a type.
     */
    private List<DiscoverBean> List;

    public int getCount() {
        return Count;
    }

    public List<DiscoverBean> getList() {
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

    public void setList(List<DiscoverBean> List) {
        this.List = List;
    }

    public void setOffset(int Offset) {
        this.Offset = Offset;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

}
