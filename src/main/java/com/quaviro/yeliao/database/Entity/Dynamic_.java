/*
 * Describes the Dynamic entity to ObjectBox: entity id 3, the keyid and dynamicid properties, the
 * cursor factory and the id getter. These are held in static fields and returned by the EntityInfo
 * methods. MyObjectBox registers __INSTANCE, and DynamicCursor reads the property id and the id
 * getter from here.
 */
package com.quaviro.yeliao.database.Entity;

import androidx.annotation.Keep;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Dynamic_ implements EntityInfo<Dynamic> {
    public static final String __DB_NAME = "Dynamic";
    public static final Class<com.quaviro.yeliao.database.Entity.Dynamic> __ENTITY_CLASS = Dynamic.class;
    public static final String __ENTITY_NAME = "Dynamic";
    public static final int __ENTITY_ID = 3;
    public static final CursorFactory<Dynamic> __CURSOR_FACTORY = new DynamicCursor.Factory();
    @Keep
    static final DynamicIdGetter __ID_GETTER = new DynamicIdGetter();

    /**
     * Static fields initialize in the order written, and both properties pass __INSTANCE, so it
     * must be set above them.
     */
    public final static Dynamic_ __INSTANCE = new Dynamic_();

    /** see {@link Dynamic#keyid} */
    public final static Property<Dynamic> keyid =
            new Property<>(__INSTANCE, 0, 1, long.class, "keyid", true, "keyid");

    /** see {@link Dynamic#dynamicid} */
    public final static Property<Dynamic> dynamicid = new Property<>(__INSTANCE, 1, 2, String.class, "dynamicid");

    /**
     * Holds both properties in position order, after each has been set.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Dynamic>[] __ALL_PROPERTIES = new Property[]{keyid, dynamicid};

    public final static Property<Dynamic> __ID_PROPERTY = keyid;

    @Override
    public Property<Dynamic>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Dynamic> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Dynamic> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Dynamic> getIdGetter() {
        return __ID_GETTER;
    }

    @Keep
    static final class DynamicIdGetter implements IdGetter<Dynamic> {
        @Override
        public long getId(Dynamic object) {
            return object.keyid;
        }
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Dynamic> getEntityClass() {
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
