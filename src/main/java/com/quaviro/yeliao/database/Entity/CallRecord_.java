/*
 * Describes the CallRecord entity to ObjectBox: its names, entity id 8, the nine properties with
 * their positions and ids, the cursor factory and the id getter. All of these are held in static
 * fields and returned by the EntityInfo methods. MyObjectBox registers __INSTANCE with the store
 * builder, and CallRecordCursor reads the property ids and the id getter from here.
 */
package com.quaviro.yeliao.database.Entity;

import androidx.annotation.Keep;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CallRecord_ implements EntityInfo<CallRecord> {
    public static final String __DB_NAME = "CallRecord";
    public static final Class<com.quaviro.yeliao.database.Entity.CallRecord> __ENTITY_CLASS = CallRecord.class;
    public static final String __ENTITY_NAME = "CallRecord";
    public static final int __ENTITY_ID = 8;
    public static final CursorFactory<CallRecord> __CURSOR_FACTORY = new CallRecordCursor.Factory();
    @Keep
    static final CallRecordIdGetter __ID_GETTER = new CallRecordIdGetter();

    /**
     * Static fields initialize in the order written, and every Property below passes __INSTANCE,
     * so it has to be set above them.
     */
    public final static CallRecord_ __INSTANCE = new CallRecord_();

    /** see {@link CallRecord#id} */
    public final static Property<CallRecord> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /** see {@link CallRecord#startTime} */
    public final static Property<CallRecord> startTime = new Property<>(__INSTANCE, 1, 2, long.class, "startTime");

    /** see {@link CallRecord#isComing} */
    public final static Property<CallRecord> isComing = new Property<>(__INSTANCE, 2, 3, boolean.class, "isComing");

    /** see {@link CallRecord#activeTime} */
    public final static Property<CallRecord> activeTime = new Property<>(__INSTANCE, 3, 4, long.class, "activeTime");

    /** see {@link CallRecord#userid} */
    public final static Property<CallRecord> userid = new Property<>(__INSTANCE, 4, 5, String.class, "userid");

    /** see {@link CallRecord#username} */
    public final static Property<CallRecord> username = new Property<>(__INSTANCE, 5, 6, String.class, "username");

    /** see {@link CallRecord#header} */
    public final static Property<CallRecord> header = new Property<>(__INSTANCE, 6, 7, String.class, "header");

    /** see {@link CallRecord#sex} */
    public final static Property<CallRecord> sex = new Property<>(__INSTANCE, 7, 8, String.class, "sex");

    /** see {@link CallRecord#age} */
    public final static Property<CallRecord> age = new Property<>(__INSTANCE, 8, 9, String.class, "age");

    /**
     * Listed in position order, 0 to 8, and declared after the properties so that each element is
     * already set when the array is built.
     */
    @SuppressWarnings("unchecked")
    public final static Property<CallRecord>[] __ALL_PROPERTIES = new Property[]{id, startTime, isComing, activeTime, userid, username, header, sex, age};

    public final static Property<CallRecord> __ID_PROPERTY = id;

    @Override
    public Property<CallRecord>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CallRecord> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<CallRecord> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<CallRecord> getIdGetter() {
        return __ID_GETTER;
    }

    @Keep
    static final class CallRecordIdGetter implements IdGetter<CallRecord> {
        @Override
        public long getId(CallRecord object) {
            return object.id;
        }
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<CallRecord> getEntityClass() {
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
