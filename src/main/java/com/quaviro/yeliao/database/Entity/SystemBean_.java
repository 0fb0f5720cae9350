/*
 * Gives ObjectBox the metadata for SystemBean. One shared instance answers every EntityInfo call
 * with static fields: the store name, entity id 5, eighteen properties, the cursor factory and the
 * id getter. SystemBeanCursor takes its property ids from the Property objects declared here, so
 * the two stay consistent only while these ids are unchanged.
 */
package com.quaviro.yeliao.database.Entity;

import androidx.annotation.Keep;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SystemBean".
 */
public final class SystemBean_ implements EntityInfo<SystemBean> {

    public static final String __DB_NAME = "SystemBean";
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "SystemBean";
    /**
     * This must be declared before every Property, since static fields initialise top to bottom
     * and each Property captures this instance; placed lower, the properties would hold null.
     */
    public final static SystemBean_ __INSTANCE = new SystemBean_();
    public final static Class<SystemBean> __ENTITY_CLASS = SystemBean.class;
    public final static CursorFactory<SystemBean> __CURSOR_FACTORY = new SystemBeanCursor.Factory();
    @Keep
    final static SystemBeanIdGetter __ID_GETTER = new SystemBeanIdGetter();

    /**
     * Each Property takes this instance, an ordinal, a property id, the Java type and the name.
     * Here the property id is always the ordinal plus one; for example, keywords has ordinal 17
     * and id 18. Only this property passes true to mark itself as the id.
     */
    public static final Property<SystemBean> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<SystemBean> shield =
            new Property<>(__INSTANCE, 1, 2, String.class, "shield");

    public static final Property<SystemBean> yebinyun =
            new Property<>(__INSTANCE, 2, 3, String.class, "yebinyun");

    public static final Property<SystemBean> putgift =
            new Property<>(__INSTANCE, 3, 4, String.class, "putgift");

    public static final Property<SystemBean> putshop =
            new Property<>(__INSTANCE, 4, 5, String.class, "putshop");

    /**
     * These four are int properties. SystemBeanCursor writes them without a null check, so an
     * unset field is stored as 0.
     */
    public static final Property<SystemBean> quietlyNews =
            new Property<>(__INSTANCE, 5, 6, int.class, "quietlyNews");
    public static final Property<SystemBean> quietlyPhoto =
            new Property<>(__INSTANCE, 6, 7, int.class, "quietlyPhoto");
    public static final Property<SystemBean> chattime =
            new Property<>(__INSTANCE, 7, 8, int.class, "chattime");
    public static final Property<SystemBean> ordertime =
            new Property<>(__INSTANCE, 8, 9, int.class, "ordertime");

    public static final Property<SystemBean> checkkeyStatus =
            new Property<>(__INSTANCE,9, 10, String.class, "checkkeyStatus");

    public static final Property<SystemBean> checkkeySecretid =
            new Property<>(__INSTANCE,10, 11, String.class, "checkkeySecretid");

    public static final Property<SystemBean> checkkeySecretkey =
            new Property<>(__INSTANCE,11, 12, String.class, "checkkeySecretkey");

    public static final Property<SystemBean> checkkeyTextid =
            new Property<>(__INSTANCE,12, 13, String.class, "checkkeyTextid");
    public static final Property<SystemBean> checkkeyImageid =
            new Property<>(__INSTANCE,13, 14, String.class, "checkkeyImageid");
    public static final Property<SystemBean> chattips =
            new Property<>(__INSTANCE,14, 15, String.class, "chattips");
    public static final Property<SystemBean> goddesspower =
            new Property<>(__INSTANCE,15, 16, String.class, "goddesspower");

    public static final Property<SystemBean> goddessown =
            new Property<>(__INSTANCE,16, 17, String.class, "goddessown");
    public static final Property<SystemBean> keywords =
            new Property<>(__INSTANCE,17, 18, String.class, "keywords");

    /**
     * The array follows ordinals 0 to 17 in order. It must come after all eighteen Property fields
     * or it would capture nulls.
     */
    public static final Property<SystemBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            shield,
            yebinyun,
            putgift,
            putshop,
            quietlyNews,
            quietlyPhoto,
            chattime,
            ordertime,
            checkkeyStatus,
            checkkeySecretid,
            checkkeySecretkey,
            checkkeyTextid,
            checkkeyImageid,
            chattips,
            goddesspower,
            goddessown,
            keywords
        };
    /**
     * getIdProperty returns this alias of id, the only property built with the id flag set.
     */
    public static final Property<SystemBean> __ID_PROPERTY = id;

    @Override
    public Property<SystemBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SystemBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<SystemBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<SystemBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<SystemBean> getEntityClass() {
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
    static final class SystemBeanIdGetter implements IdGetter<SystemBean> {
        @Override
        public long getId(SystemBean object) {
            // Reads the public id field directly; a result of 0 means the object has not been
            // stored yet.
            return object.id;
        }
    }
}
