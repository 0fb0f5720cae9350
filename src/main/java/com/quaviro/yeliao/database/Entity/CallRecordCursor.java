/*
 * Writes CallRecord objects through an ObjectBox cursor handle. The static property ids, read once
 * from CallRecord_, tell each put which stored property a value belongs to, and getId reads the id
 * through the getter shared with CallRecord_. The store reaches this cursor through the nested
 * Factory, which CallRecord_ hands out as its cursor factory.
 */
package com.quaviro.yeliao.database.Entity;

import androidx.annotation.Keep;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class CallRecordCursor extends Cursor<CallRecord> {
    /**
     * Same instance as CallRecord_.__ID_GETTER, so id reads here and through the entity info
     * agree.
     */
    private final static CallRecord_.CallRecordIdGetter ID_GETTER =     CallRecord_.__ID_GETTER;


    private final static int __ID_startTime =  CallRecord_.startTime.id;
    private final static int __ID_isComing = CallRecord_.isComing.id;
    private final static int __ID_activeTime =   CallRecord_.activeTime.id;
    private final static int __ID_userid = CallRecord_.userid.id;
    private final static int __ID_username = CallRecord_.username.id;
    private final static int __ID_header =     CallRecord_.header.id;
    private final static int __ID_sex =  CallRecord_.sex.id;
    private final static int __ID_age =      CallRecord_.age.id;

    public CallRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CallRecord_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CallRecord entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity in two steps: the first call writes four of the string properties,
     * the second writes the rest and completes the put. The id it returns is stored in the entity.
     */
    @Override
    public final long put(CallRecord entity) {
        String obj = entity.userid;
        // A null string is paired with property id 0, the same id the calls give their unused
        // slots, so that value is not written.
        int __id5=obj!=null? __ID_userid : 0;

        String obj1 = entity.username;
        int __id6 = obj1 !=null? __ID_username:0;

        String obj2 = entity.header;
        int __id7=obj2 !=null? __ID_header:0;
        String obj3 = entity.sex;
        int __id8 = obj3 !=null ? __ID_sex:0;
        // The first call passes 0 as the id and flag 1, so it only opens the put; the entity id is
        // given only in the closing call.
        collect400000(cursor,0,1,__id5,obj,__id6,obj1,__id7,obj2,__id8,obj3);
        String obj4 = entity.age;
        int __id9=obj4!=null? __ID_age:0;
        // Flag 2 completes the put. age fills the first string pair and the next three object
        // pairs are empty. startTime, activeTime and isComing (stored as 1 or 0) fill the next
        // three pairs, and every remaining pair is zero.
        long insertId_CallRecord=collect313311(cursor,entity.id,2,__id9,obj4,0,null,0,null,0,null,__ID_startTime,entity.startTime,__ID_activeTime,entity.activeTime,__ID_isComing,entity.isComing?1:0,0,0,0,0,0,0,0,0,0,0);
        // Written back so the object holds the id the store used for it.
        entity.id=insertId_CallRecord;

        return insertId_CallRecord;
    }
    @Keep
    static final class Factory implements CursorFactory<CallRecord> {
        @Override
        public Cursor<CallRecord> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CallRecordCursor(tx, cursor, boxStore);
        }
    }
}
