/*
 * One page of posts with its count, offset and total. The fields have getters only, so they are
 * filled by reflection during parsing, and caching the whole object requires DiscoverBean to be
 * serializable too.
 */
package com.quaviro.yeliao.bean.response;

import com.quaviro.yeliao.ui.discover.bean.DiscoverBean;

import java.io.Serializable;
import java.util.List;

/**
 * 动态列表（发现页），与 DisPersonResponse 同样的分页结构。
 * 会整体缓存（CacheManager "DISCOVER_EVENT_LIST"），所以可序列化。
 */
public class DisEventResponse implements Serializable {

    private int Count;
    private int Offset;
    private int Total;
    private List<DiscoverBean> List;

    public int getCount() {
        return Count;
    }

    public int getOffset() {
        return Offset;
    }

    public int getTotal() {
        return Total;
    }

    public List<DiscoverBean> getList() {
        return List;
    }
}
