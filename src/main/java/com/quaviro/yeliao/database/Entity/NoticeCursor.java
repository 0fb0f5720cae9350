/*
 * Writes Notice objects through an ObjectBox cursor handle. It reads the four string properties
 * through Notice's getters and tags each with its property id from Notice_, and it reads the id
 * through the getter Notice_ shares. Notice_ hands the nested Factory to the store.
 */
package com.quaviro.yeliao.database.Entity;

import androidx.annotation.Keep;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class NoticeCursor extends Cursor<Notice> {
    private final static Notice_.NoticeIdGetter ID_GETTER = com.quaviro.yeliao.database.Entity.Notice_.__ID_GETTER;
    private final static int __ID_title = Notice_.title.id;
    private final static int __ID_messgae = Notice_.messgae.id;
    private final static int __ID_button = Notice_.button.id;
    private final static int __ID_target = Notice_.target.id;

    public NoticeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, com.quaviro.yeliao.database.Entity.Notice_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Notice entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity in a single complete put and stores the returned id in it.
     */
    @Override
    public final long put(Notice entity) {
        String obj = entity.getTitle();
        // Each null value is paired with id 0, so the put skips it.
        int __id2=obj!=null? __ID_title : 0;
        String obj1 = entity.getMessgae();
        int __id3 = obj1 !=null? __ID_messgae:0;
        String obj2 = entity.getButton();
        int __id4=obj2 !=null? __ID_button:0;
        String obj3 = entity.getTarget();
        int __id5 = obj3 !=null ? __ID_target:0;
        // All four strings fit one four-string call, so flag 3 opens and completes the put at
        // once. CallRecordCursor, with five strings, needs two calls instead.
        long insertId_Notice=collect400000(cursor,entity.id,3,__id2,obj,__id3,obj1,__id4,obj2,__id5,obj3);
        // Written back so a new Notice holds the id the store assigned.
        entity.id=insertId_Notice;
        return insertId_Notice;
    }
    @Keep
    static final class Factory implements CursorFactory<Notice> {
        @Override
        public Cursor<Notice> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new NoticeCursor(tx, cursor, boxStore);
        }
    }
}
