/*
 * Writes Dynamic objects through an ObjectBox cursor handle, using the dynamicid property id from
 * Dynamic_ and the id getter shared with it. Dynamic_ supplies the nested Factory to the store.
 */
package com.quaviro.yeliao.database.Entity;

import androidx.annotation.Keep;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DynamicCursor extends Cursor<Dynamic> {

    private final static Dynamic_.DynamicIdGetter ID_GETTER = com.quaviro.yeliao.database.Entity.Dynamic_.__ID_GETTER;
    private final static int __ID_dynamicid = Dynamic_.dynamicid.id;

    public DynamicCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, com.quaviro.yeliao.database.Entity.Dynamic_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Dynamic entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity in a single complete put and stores the returned id in it.
     */
    @Override
    public final long put(Dynamic entity) {
        String obj = entity.dynamicid;
        // A null dynamicid is paired with id 0, like the unused slots, so it is not written.
        int __id2=obj!=null? __ID_dynamicid : 0;
        // Flag 3 opens and completes the put in one call. keyid is passed as the caller left it,
        // since Dynamic's id is assignable, and every pair after dynamicid is empty.
        long insertId_Dynamic=collect313311(cursor,entity.keyid,3,__id2,obj,0,null,0,null,0,null,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        entity.keyid=insertId_Dynamic;
        return insertId_Dynamic;
    }
    @Keep
    static final class Factory implements CursorFactory<Dynamic> {
        @Override
        public Cursor<Dynamic> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DynamicCursor(tx, cursor, boxStore);
        }
    }
}
