/*
 * Describes the SearchHistory entity to ObjectBox. One shared instance answers each EntityInfo
 * call with a static field set when the class loads: the store name, entity id 7, two properties,
 * the cursor factory and the id getter. The Property objects pair an ordinal with a property id:
 * id is ordinal 0 with property id 1, and history is ordinal 1 with property id 2.
 */
package com.quaviro.yeliao.database.Entity;

import androidx.annotation.Keep;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SearchHistory".
 */
public final class SearchHistory_ implements EntityInfo<SearchHistory> {

    public static final String __DB_NAME = "SearchHistory";
    public static final int __ENTITY_ID = 7;
    public static final String __ENTITY_NAME = "SearchHistory";
    /**
     * This must be declared above the Property fields, because static fields initialise top to
     * bottom and each Property captures this instance; declared lower, the properties would hold
     * null.
     */
    public final static SearchHistory_ __INSTANCE = new SearchHistory_();
    public final static Class<SearchHistory> __ENTITY_CLASS = SearchHistory.class;
    public final static CursorFactory<SearchHistory> __CURSOR_FACTORY = new SearchHistoryCursor.Factory();
    @Keep
    final static SearchHistoryIdGetter __ID_GETTER = new SearchHistoryIdGetter();

    public static final Property<SearchHistory> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<SearchHistory> history = new Property<>(__INSTANCE, 1, 2, String.class, "history");
    /**
     * The array lists id then history, matching ordinals 0 and 1. It must come after both
     * declarations or it would capture nulls.
     */
    public static final Property<SearchHistory>[] __ALL_PROPERTIES = new Property[]{
            id,
            history
    };
    public static final Property<SearchHistory> __ID_PROPERTY = id;

    @Override
    public Property<SearchHistory>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SearchHistory> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<SearchHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<SearchHistory> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<SearchHistory> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Keep
    static final class SearchHistoryIdGetter implements IdGetter<SearchHistory> {

        @Override
        public long getId(SearchHistory object) {
            return object.id;
        }
    }

}
