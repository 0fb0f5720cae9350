/*
 * Describes the Notice entity to ObjectBox: entity id 4, the five properties id, title, messgae,
 * button and target with positions 0 to 4 and ids 1 to 5, the cursor factory and the id getter.
 * The EntityInfo methods return these static fields. MyObjectBox registers __INSTANCE, and
 * NoticeCursor takes its property ids and id getter from here.
 */
package com.quaviro.yeliao.database.Entity;

import androidx.annotation.Keep;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Notice_ implements EntityInfo<Notice> {
    public static final String __DB_NAME = "Notice";
    public static final Class<Notice> __ENTITY_CLASS = Notice.class;
    public static final String __ENTITY_NAME = "Notice";
    public static final int __ENTITY_ID = 4;
    public static final CursorFactory<Notice> __CURSOR_FACTORY = new NoticeCursor.Factory();
    @Keep
    static final NoticeIdGetter __ID_GETTER = new NoticeIdGetter();

    /**
     * Set before the properties, which all pass it, because static fields initialize in the order
     * written.
     */
    public final static Notice_ __INSTANCE = new Notice_();

    /** see {@link Notice#id} */
    public final static Property<Notice> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /** see {@link Notice#title} */
    public final static Property<Notice> title = new Property<>(__INSTANCE, 1, 2, String.class, "title");

    /** see {@link Notice#messgae} */
    public final static Property<Notice> messgae = new Property<>(__INSTANCE, 2, 3, String.class, "messgae");

    /** see {@link Notice#button} */
    public final static Property<Notice> button = new Property<>(__INSTANCE, 3, 4, String.class, "button");

    /** see {@link Notice#target} */
    public final static Property<Notice> target = new Property<>(__INSTANCE, 4, 5, String.class, "target");

    /**
     * Holds the properties in position order, 0 to 4, once all of them are set.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Notice>[] __ALL_PROPERTIES = new Property[]{id, title, messgae, button, target};

    public final static Property<Notice> __ID_PROPERTY = id;

    @Override
    public Property<Notice>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Notice> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Notice> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Notice> getIdGetter() {
        return __ID_GETTER;
    }

    @Keep
    static final class NoticeIdGetter implements IdGetter<Notice> {
        @Override
        public long getId(Notice object) {
            return object.id;
        }
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Notice> getEntityClass() {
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
}
