/*
 * Holds the string keys under which CacheManager stores list data, so the code that writes a list
 * and the code that reads it share one name.
 */
package com.meihu;

/**
 * CacheManager 中列表缓存的键。
 */
public class CacheKeys {
    public static final String FANS_LIST = "FANS_LIST";
    public static final String FOCUS_LIST = "FOCUS_LIST";
    public static final String FOLLOW_LIST = "FOLLOW_LIST";
    public static final String FEET = "FEET";
    public static final String PERSON_LIST = "PERSON_LIST";
    public static final String SHOP_PRODUCTS = "SHOP_PRODUCTS";
}
