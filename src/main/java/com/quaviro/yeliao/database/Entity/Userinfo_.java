/*
 * Describes the Userinfo entity to ObjectBox: its stored name, each property with ordinal, ID,
 * Java type and name, which property is the key, how to read the key from an object, and which
 * factory builds cursors for it. One shared __INSTANCE owns all Property objects. The EntityInfo
 * methods only return static fields, so the store, query builders and UserinfoCursor's cached IDs
 * all read the same metadata.
 */
package com.quaviro.yeliao.database.Entity;

import androidx.annotation.Keep;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Userinfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Userinfo_ implements EntityInfo<Userinfo> {
    /**
     * Must stay above the Property fields: static fields initialize in textual order and each
     * Property constructor receives __INSTANCE, so moving this below them would hand them null.
     */
    public static final Userinfo_ __INSTANCE = new Userinfo_();

    /**
     * Arguments are entity, ordinal, property ID, Java type and name; the key property also passes
     * true, marking it as the ID, and its DB name. UserinfoCursor writes using the third argument,
     * the ID, not the ordinal.
     */
    public static final Property<Userinfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Userinfo> Userid = new Property<>(__INSTANCE, 1, 2, String.class, "Userid");
    public static final Property<Userinfo> Icon = new Property<>(__INSTANCE, 2, 3, String.class, "Icon");
    public static final Property<Userinfo> Voicesign = new Property<>(__INSTANCE, 3, 4, String.class, "Voicesign");
    public static final Property<Userinfo> Txtsign = new Property<>(__INSTANCE, 4, 5, String.class, "Txtsign");
    public static final Property<Userinfo> Nickname = new Property<>(__INSTANCE, 5, 6, String.class, "Nickname");
    public static final Property<Userinfo> Age = new Property<>(__INSTANCE, 6, 7, String.class, "Age");
    public static final Property<Userinfo> Sex = new Property<>(__INSTANCE, 7, 8, String.class, "Sex");
    public static final Property<Userinfo> Job = new Property<>(__INSTANCE, 8, 9, String.class, "Job");
    public static final Property<Userinfo> Rate = new Property<>(__INSTANCE, 9, 10, String.class, "Rate");
    public static final Property<Userinfo> City = new Property<>(__INSTANCE, 10, 11, String.class, "City");
    public static final Property<Userinfo> Height = new Property<>(__INSTANCE, 11, 12, String.class, "Height");
    public static final Property<Userinfo> Birthday = new Property<>(__INSTANCE, 12, 13, String.class, "Birthday");
    /**
     * Talent, Voicecalltime, Videocalltime and Level are the only int properties, and every other
     * one except the long id is a String, which is why UserinfoCursor sends these four in its
     * closing call instead of in the string chunks.
     */
    public static final Property<Userinfo> Talent = new Property<>(__INSTANCE, 13, 14, int.class, "Talent");
    public static final Property<Userinfo> Status = new Property<>(__INSTANCE, 14, 15, String.class, "Status");
    public static final Property<Userinfo> Charm = new Property<>(__INSTANCE, 15, 16, String.class, "Charm");
    public static final Property<Userinfo> Money = new Property<>(__INSTANCE, 16, 17, String.class, "Money");
    public static final Property<Userinfo> Enjoyplay = new Property<>(__INSTANCE, 17, 18, String.class, "Enjoyplay");
    public static final Property<Userinfo> Follow = new Property<>(__INSTANCE, 18, 19, String.class, "Follow");
    public static final Property<Userinfo> Fans = new Property<>(__INSTANCE, 19, 20, String.class, "Fans");
    public static final Property<Userinfo> Vorates = new Property<>(__INSTANCE, 20, 21, String.class, "Vorates");
    public static final Property<Userinfo> Vostatus = new Property<>(__INSTANCE, 21, 22, String.class, "Vostatus");
    public static final Property<Userinfo> Voicecalltime = new Property<>(__INSTANCE, 22, 23, int.class, "Voicecalltime");
    public static final Property<Userinfo> Virates = new Property<>(__INSTANCE, 23, 24, String.class, "Virates");
    public static final Property<Userinfo> Vistatus = new Property<>(__INSTANCE, 24, 25, String.class, "Vistatus");
    public static final Property<Userinfo> Videocalltime = new Property<>(__INSTANCE, 25, 26, int.class, "Videocalltime");
    public static final Property<Userinfo> Callsuccesrate = new Property<>(__INSTANCE, 26, 27, String.class, "Callsuccesrate");
    public static final Property<Userinfo> Goddess = new Property<>(__INSTANCE, 27, 28, String.class, "Goddess");
    public static final Property<Userinfo> Goddessval = new Property<>(__INSTANCE, 28, 29, String.class, "Goddessval");
    public static final Property<Userinfo> Goddesstatus = new Property<>(__INSTANCE, 29, 30, String.class, "Goddesstatus");
    /**
     * Ordinal and ID split here: ordinal 30 but ID 41, whereas Chatstatus through Secretvideo keep
     * ID equal to ordinal, 31 to 40.
     */
    public static final Property<Userinfo> Goddesability = new Property<>(__INSTANCE, 30, 41, String.class, "Goddesability");
    public static final Property<Userinfo> Chatstatus = new Property<>(__INSTANCE, 31, 31, String.class, "Chatstatus");
    public static final Property<Userinfo> Chatforbid = new Property<>(__INSTANCE, 32, 32, String.class, "Chatforbid");
    public static final Property<Userinfo> Isauth = new Property<>(__INSTANCE, 33, 33, String.class, "Isauth");
    public static final Property<Userinfo> Isfollow = new Property<>(__INSTANCE, 34, 34, String.class, "Isfollow");
    public static final Property<Userinfo> Isvip = new Property<>(__INSTANCE, 35, 35, String.class, "Isvip");
    public static final Property<Userinfo> Isok = new Property<>(__INSTANCE, 36, 36, String.class, "Isok");
    public static final Property<Userinfo> Ispush = new Property<>(__INSTANCE, 37, 37, String.class, "Ispush");
    public static final Property<Userinfo> Level = new Property<>(__INSTANCE, 38, 38, int.class, "Level");
    public static final Property<Userinfo> Secretphoto = new Property<>(__INSTANCE, 39, 39, String.class, "Secretphoto");
    public static final Property<Userinfo> Secretvideo = new Property<>(__INSTANCE, 40, 40, String.class, "Secretvideo");
    /**
     * With ID 41 held by Goddesability, IDs from here run one above the ordinal: Completratio is
     * ordinal 41 with ID 42, up to Vipexpired at ordinal 45 with ID 46.
     */
    public static final Property<Userinfo> Completratio = new Property<>(__INSTANCE, 41, 42, String.class, "Completratio");
    public static final Property<Userinfo> Gifthide = new Property<>(__INSTANCE, 42, 43, String.class, "Gifthide");
    public static final Property<Userinfo> Qinmivalue = new Property<>(__INSTANCE, 43, 44, String.class, "Qinmivalue");
    public static final Property<Userinfo> Isonline = new Property<>(__INSTANCE, 44, 45, String.class, "Isonline");
    public static final Property<Userinfo> Vipexpired = new Property<>(__INSTANCE, 45, 46, String.class, "Vipexpired");
    
    /**
     * Holds 46 entries in ordinal order, so each index equals the ordinal: for example index 30 is
     * Goddesability and index 45 is Vipexpired. getAllProperties hands out this same array.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Userinfo>[] __ALL_PROPERTIES = new Property[]{
        id,
        Userid,
        Icon,
        Voicesign,
        Txtsign,
        Nickname,
        Age,
        Sex,
        Job,
        Rate,
        City,
        Height,
        Birthday,
        Talent,
        Status,
        Charm,
        Money,
        Enjoyplay,
        Follow,
        Fans,
        Vorates,
        Vostatus,
        Voicecalltime,
        Virates,
        Vistatus,
        Videocalltime,
        Callsuccesrate,
        Goddess,
        Goddessval,
        Goddesstatus,
        Goddesability,
        Chatstatus,
        Chatforbid,
        Isauth,
        Isfollow,
        Isvip,
        Isok,
        Ispush,
        Level,
        Secretphoto,
        Secretvideo,
        Completratio,
        Gifthide,
        Qinmivalue,
        Isonline,
        Vipexpired
    };
    
    /**
     * Same object as id; getIdProperty returns it.
     */
    public static final Property<Userinfo> __ID_PROPERTY = id;

    /**
     * Built once during class init and returned by getCursorFactory; each createCursor call on it
     * yields a new UserinfoCursor.
     */
    public static final CursorFactory<Userinfo> __CURSOR_FACTORY = new UserinfoCursor.Factory();

    @Keep
    static final UserinfoIdGetter __ID_GETTER = new UserinfoIdGetter();

    /**
     * Reads the public id field directly, so it reports whatever put last wrote back or the caller
     * set.
     */
    @Keep
    static final class UserinfoIdGetter implements IdGetter<Userinfo> {
        @Override
        public long getId(Userinfo entity) {
            return entity.id;
        }
    }

    /**
     * getDbName, __DB_NAME and __ENTITY_NAME all yield "Userinfo"; this method returns the literal
     * rather than the field.
     */
    @Override
    public String getDbName() {
        return "Userinfo";
    }

    @Override
    public Property<Userinfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Userinfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Userinfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Userinfo> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * __ENTITY_CLASS is assigned after __INSTANCE and the properties, so this returns null only if
     * called during Userinfo_'s own class init; the name and ID fields are compile-time constants
     * and are never seen unset.
     */
    @Override
    public Class<Userinfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }
    
    public static final Class<Userinfo> __ENTITY_CLASS = Userinfo.class;

    public static final String __ENTITY_NAME = "Userinfo";

    public static final String __DB_NAME = "Userinfo";

    /**
     * Entity ID of Userinfo in the store's model, returned by getEntityId.
     */
    public static final int __ENTITY_ID = 6;
}
