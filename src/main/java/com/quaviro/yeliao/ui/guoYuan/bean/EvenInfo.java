package com.quaviro.yeliao.ui.guoYuan.bean;

import java.io.Serializable;

/**
 * 列表接口返回的 Event（活动）条目。调用方只保存列表本身，未读取任何字段。
 */
public class EvenInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
