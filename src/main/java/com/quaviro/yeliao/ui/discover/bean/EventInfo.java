/*
 * Serializable type with no fields, so any deserialized instance carries no data.
 */
package com.quaviro.yeliao.ui.discover.bean;

import java.io.Serializable;

/**
 * 商品详情响应（ShopProductResponse.Event）里的动态条目。调用方只保存列表本身，未读取任何字段。
 */
public class EventInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
