/*
 * Writes SearchHistory objects through an ObjectBox cursor handle. It tags the one string
 * property, history, with its id from SearchHistory_ and reads the id through the getter
 * SearchHistory_ shares. Its nested Factory creates the cursor for each transaction.
 */
package com.quaviro.yeliao.database.Entity;

import androidx.annotation.Keep;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class SearchHistoryCursor extends Cursor<SearchHistory> {
    private final static SearchHistory_.SearchHistoryIdGetter ID_GETTER = com.quaviro.yeliao.database.Entity.SearchHistory_.__ID_GETTER;


    private final static int __ID_history = SearchHistory_.history.id;

    public SearchHistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, com.quaviro.yeliao.database.Entity.SearchHistory_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SearchHistory entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity in a single complete put and stores the returned id in it.
     */
    @Override
    public final long put(SearchHistory entity) {
        String obj = entity.history;
        // A null history gets id 0, like the empty slots, so no value is written.
        int __id2=obj!=null? __ID_history : 0;
        // Flag 3 opens and completes the put in one call; history fills the first string pair and
        // every other pair is empty.
        long insertId_SearchHistory=collect313311(cursor,entity.id,3,__id2,obj,0,null,0,null,0,null,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        // Written back so the object holds the id the store used for it.
        entity.id=insertId_SearchHistory;
        return insertId_SearchHistory;
    }
    @Keep
    static final class Factory implements CursorFactory<SearchHistory> {
        @Override
        public Cursor<SearchHistory> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SearchHistoryCursor(tx, cursor, boxStore);
        }
    }
}
