/*
 * Writes SystemBean objects into ObjectBox through a native cursor handle. put reads each value by
 * getter and passes them in four consecutive native calls: three carry four strings each, and a
 * final one carries the last string and the four ints. It then copies the returned id back into
 * the object. Property ids come from SystemBean_, and the Factory lets the store build a cursor
 * for a transaction.
 */
package com.quaviro.yeliao.database.Entity;

import androidx.annotation.Keep;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class SystemBeanCursor extends Cursor<SystemBean> {
    private final static SystemBean_.SystemBeanIdGetter ID_GETTER = SystemBean_.__ID_GETTER;

    /**
     * Property ids are cached from SystemBean_ once, at class load. For example, shield has
     * property id 2, so a non-null shield is sent under id 2.
     */
    private final static int __ID_shield = SystemBean_.shield.id;
    private final static int __ID_yebinyun = SystemBean_.yebinyun.id;
    private final static int __ID_putgift = SystemBean_.putgift.id;
    private final static int __ID_putshop = SystemBean_.putshop.id;
    private final static int __ID_quietlyNews = SystemBean_.quietlyNews.id;
    private final static int __ID_quietlyPhoto = SystemBean_.quietlyPhoto.id;
    private final static int __ID_chattime = SystemBean_.chattime.id;
    private final static int __ID_ordertime = SystemBean_.ordertime.id;
    private final static int __ID_checkkeyStatus = SystemBean_.checkkeyStatus.id;
    private final static int __ID_checkkeySecretid = SystemBean_.checkkeySecretid.id;
    private final static int __ID_checkkeySecretkey = SystemBean_.checkkeySecretkey.id;
    private final static int __ID_checkkeyTextid = SystemBean_.checkkeyTextid.id;
    private final static int __ID_checkkeyImageid = SystemBean_.checkkeyImageid.id;
    private final static int __ID_chattips = SystemBean_.chattips.id;
    private final static int __ID_goddesspower = SystemBean_.goddesspower.id;
    private final static int __ID_goddessown = SystemBean_.goddessown.id;
    private final static int __ID_keywords = SystemBean_.keywords.id;

    public SystemBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SystemBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SystemBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SystemBean entity) {
        String shield = entity.getShield();
        // A null string is paired with property id 0 instead of its real id, which the native call
        // takes as no value. So a null shield sends 0 with null and nothing is written for it.
        int __id1 = shield != null ? __ID_shield : 0;
        String yebinyun = entity.getYebinyun();
        int __id2 = yebinyun != null ? __ID_yebinyun : 0;
        String putgift = entity.getPutgift();
        int __id3 = putgift != null ? __ID_putgift : 0;
        String putshop = entity.getPutshop();
        int __id4 = putshop != null ? __ID_putshop : 0;
        // This first call passes flag 1 to open a put spread over several calls, the middle calls
        // pass 0, and the last passes 2 to complete it. The calls therefore have to stay in this
        // order.
        collect400000(cursor, 0, 1, __id1, shield, __id2, yebinyun, __id3, putgift, __id4,
                putshop);
        String checkkeyStatus = entity.getCheckkeyStatus();
        int __id5 = checkkeyStatus != null ? __ID_checkkeyStatus : 0;
        String checkkeySecretid = entity.getCheckkeySecretid();
        int __id6 = checkkeySecretid != null ? __ID_checkkeySecretid : 0;
        String checkkeySecretkey = entity.getCheckkeySecretkey();
        int __id7 = checkkeySecretkey != null ? __ID_checkkeySecretkey : 0;
        String checkkeyTextid = entity.getCheckkeyTextid();
        int __id8 = checkkeyTextid != null ? __ID_checkkeyTextid : 0;
        collect400000(cursor, 0, 0, __id5, checkkeyStatus, __id6, checkkeySecretid, __id7, checkkeySecretkey, __id8, checkkeyTextid);
        String checkkeyImageid = entity.getCheckkeyImageid();
        int __id9 = checkkeyImageid != null ? __ID_checkkeyImageid : 0;
        String chattips = entity.getChattips();
        int __id10 = chattips != null ? __ID_chattips : 0;
        String goddesspower = entity.getGoddesspower();
        int __id11 = goddesspower != null ? __ID_goddesspower : 0;
        String goddessown = entity.getGoddessown();
        int __id12 = goddessown != null ? __ID_goddessown : 0;
        collect400000(cursor, 0, 0, __id9, checkkeyImageid, __id10, chattips, __id11, goddesspower, __id12, goddessown);
        String keywords = entity.getKeywords();
        int __id13 = keywords != null ? __ID_keywords : 0;
        // Only this last call takes the entity id and returns the stored id. Unused slots are
        // filled with 0 and null, and the four ints have no null check, so they are written even
        // when 0.
        long id = collect313311(cursor, entity.id, 2, __id13, keywords, 0, null, 0, null, 0, null,
                __ID_quietlyNews, entity.getQuietlyNews(), __ID_quietlyPhoto, entity.getQuietlyPhoto(),
                __ID_chattime, entity.getChattime(),
                __ID_ordertime, entity.getOrdertime(),
                0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the id back means a new object, put with id 0, keeps its assigned id. A second
        // put of the same object then updates that row instead of inserting another.
        entity.id = id;
        return id;
    }

    @Keep
    static final class Factory implements CursorFactory<SystemBean> {
        @Override
        public Cursor<SystemBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SystemBeanCursor(tx, cursor, boxStore);
        }
    }
}
