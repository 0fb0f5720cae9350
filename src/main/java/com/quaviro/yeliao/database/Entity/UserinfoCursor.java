/*
 * Writes Userinfo objects into an ObjectBox store by feeding their properties to the native cursor
 * in a series of collect calls on one cursor handle. Userinfo_ supplies the property IDs cached in
 * the static fields and the ID getter, and its nested Factory lets the store build one cursor per
 * transaction and native handle. put reads every getter and sends the strings four at a time. It
 * then makes a closing call carrying the last string and the four int properties, and copies the
 * returned key into entity.id. All chunks go to the same handle, so their order inside put
 * matters: flag 1 on the first call and flag 2 on the last bracket one record.
 */
package com.quaviro.yeliao.database.Entity;

import androidx.annotation.Keep;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for {@link Userinfo} entities.
 */
public final class UserinfoCursor extends Cursor<Userinfo> {
    /**
     * Cached once at class load from Userinfo_, so getId does no per-call lookup; it reads the
     * public id field of the entity.
     */
    private static final Userinfo_.UserinfoIdGetter ID_GETTER = Userinfo_.__ID_GETTER;

    @Keep
    static final class Factory implements CursorFactory<Userinfo> {
        @Override
        public Cursor<Userinfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new UserinfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
    
    /**
     * Property IDs copied from Userinfo_ at class load; these are IDs, not ordinals, so
     * __ID_Goddesability is 41 although Goddesability's ordinal is 30, and a changed ID in
     * Userinfo_ reaches put through these fields.
     */
    private static final int __ID_Userid = Userinfo_.Userid.id;
    private static final int __ID_Icon = Userinfo_.Icon.id;
    private static final int __ID_Voicesign = Userinfo_.Voicesign.id;
    private static final int __ID_Txtsign = Userinfo_.Txtsign.id;
    private static final int __ID_Nickname = Userinfo_.Nickname.id;
    private static final int __ID_Age = Userinfo_.Age.id;
    private static final int __ID_Sex = Userinfo_.Sex.id;
    private static final int __ID_Job = Userinfo_.Job.id;
    private static final int __ID_Rate = Userinfo_.Rate.id;
    private static final int __ID_City = Userinfo_.City.id;
    private static final int __ID_Height = Userinfo_.Height.id;
    private static final int __ID_Birthday = Userinfo_.Birthday.id;
    private static final int __ID_Talent = Userinfo_.Talent.id;
    private static final int __ID_Status = Userinfo_.Status.id;
    private static final int __ID_Charm = Userinfo_.Charm.id;
    private static final int __ID_Money = Userinfo_.Money.id;
    private static final int __ID_Enjoyplay = Userinfo_.Enjoyplay.id;
    private static final int __ID_Follow = Userinfo_.Follow.id;
    private static final int __ID_Fans = Userinfo_.Fans.id;
    private static final int __ID_Vorates = Userinfo_.Vorates.id;
    private static final int __ID_Vostatus = Userinfo_.Vostatus.id;
    private static final int __ID_Voicecalltime = Userinfo_.Voicecalltime.id;
    private static final int __ID_Virates = Userinfo_.Virates.id;
    private static final int __ID_Vistatus = Userinfo_.Vistatus.id;
    private static final int __ID_Videocalltime = Userinfo_.Videocalltime.id;
    private static final int __ID_Callsuccesrate = Userinfo_.Callsuccesrate.id;
    private static final int __ID_Goddess = Userinfo_.Goddess.id;
    private static final int __ID_Goddessval = Userinfo_.Goddessval.id;
    private static final int __ID_Goddesstatus = Userinfo_.Goddesstatus.id;
    private static final int __ID_Goddesability = Userinfo_.Goddesability.id;
    private static final int __ID_Chatstatus = Userinfo_.Chatstatus.id;
    private static final int __ID_Chatforbid = Userinfo_.Chatforbid.id;
    private static final int __ID_Isauth = Userinfo_.Isauth.id;
    private static final int __ID_Isfollow = Userinfo_.Isfollow.id;
    private static final int __ID_Isvip = Userinfo_.Isvip.id;
    private static final int __ID_Isok = Userinfo_.Isok.id;
    private static final int __ID_Ispush = Userinfo_.Ispush.id;
    private static final int __ID_Level = Userinfo_.Level.id;
    private static final int __ID_Secretphoto = Userinfo_.Secretphoto.id;
    private static final int __ID_Secretvideo = Userinfo_.Secretvideo.id;
    private static final int __ID_Completratio = Userinfo_.Completratio.id;
    private static final int __ID_Gifthide = Userinfo_.Gifthide.id;
    private static final int __ID_Qinmivalue = Userinfo_.Qinmivalue.id;
    private static final int __ID_Isonline = Userinfo_.Isonline.id;
    private static final int __ID_Vipexpired = Userinfo_.Vipexpired.id;

    /**
     * Passes Userinfo_.__INSTANCE so the base cursor has this entity's metadata; tx and cursor
     * come from Factory.createCursor.
     */
    public UserinfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Userinfo_.__INSTANCE, boxStore);
    }

    /**
     * Returns entity.id as is, so it reflects whatever key the last put wrote back or the caller
     * assigned.
     */
    @Override
    public final long getId(Userinfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given entity in the database and returns its new ID.
     */
    @Override
    public final long put(Userinfo entity) {
        // Each string is paired with a slot ID: the real property ID when the value is non-null,
        // otherwise 0, so a null value goes out with no property attached; for example a null Icon
        // is sent as (0, null) rather than (__ID_Icon, null).
        String Userid = entity.getUserid();
        int __id1 = Userid != null ? __ID_Userid : 0;
        String Icon = entity.getIcon();
        int __id2 = Icon != null ? __ID_Icon : 0;
        String Voicesign = entity.getVoicesign();
        int __id3 = Voicesign != null ? __ID_Voicesign : 0;
        String Txtsign = entity.getTxtsign();
        int __id4 = Txtsign != null ? __ID_Txtsign : 0;

        // First chunk: flag 1 with key 0 starts the record on this cursor handle with the first
        // four strings; the real key is only supplied in the closing call.
        collect400000(cursor, 0, 1,__id1, Userid, __id2, Icon, __id3, Voicesign, __id4, Txtsign);

        String Nickname = entity.getNickname();
        int __id5 = Nickname != null ? __ID_Nickname : 0;
        String Age = entity.getAge();
        int __id6 = Age != null ? __ID_Age : 0;
        String Sex = entity.getSex();
        int __id7 = Sex != null ? __ID_Sex : 0;
        String Job = entity.getJob();
        int __id8 = Job != null ? __ID_Job : 0;

        // Every chunk after the first uses flag 0 and key 0 and only adds four more strings to the
        // record already started; ten such calls carry __id1 to __id40 before the closing call.
        collect400000(cursor, 0, 0,__id5, Nickname, __id6, Age, __id7, Sex, __id8, Job);

        String Rate = entity.getRate();
        int __id9 = Rate != null ? __ID_Rate : 0;
        String City = entity.getCity();
        int __id10 = City != null ? __ID_City : 0;
        String Height = entity.getHeight();
        int __id11 = Height != null ? __ID_Height : 0;
        String Birthday = entity.getBirthday();
        int __id12 = Birthday != null ? __ID_Birthday : 0;

        collect400000(cursor, 0, 0,__id9, Rate, __id10, City, __id11, Height, __id12, Birthday);

        String Status = entity.getStatus();
        int __id13 = Status != null ? __ID_Status : 0;
        String Charm = entity.getCharm();
        int __id14 = Charm != null ? __ID_Charm : 0;
        String Money = entity.getMoney();
        int __id15 = Money != null ? __ID_Money : 0;
        String Enjoyplay = entity.getEnjoyplay();
        int __id16 = Enjoyplay != null ? __ID_Enjoyplay : 0;

        collect400000(cursor, 0, 0,__id13, Status, __id14, Charm, __id15, Money, __id16, Enjoyplay);

        String Follow = entity.getFollow();
        int __id17 = Follow != null ? __ID_Follow : 0;
        String Fans = entity.getFans();
        int __id18 = Fans != null ? __ID_Fans : 0;
        String Vorates = entity.getVorates();
        int __id19 = Vorates != null ? __ID_Vorates : 0;
        String Vostatus = entity.getVostatus();
        int __id20 = Vostatus != null ? __ID_Vostatus : 0;

        collect400000(cursor, 0, 0,__id17, Follow, __id18, Fans, __id19, Vorates, __id20, Vostatus);

        String Virates = entity.getVirates();
        int __id21 = Virates != null ? __ID_Virates : 0;
        String Vistatus = entity.getVistatus();
        int __id22 = Vistatus != null ? __ID_Vistatus : 0;
        String Callsuccesrate = entity.getCallsuccesrate();
        int __id23 = Callsuccesrate != null ? __ID_Callsuccesrate : 0;
        String Goddess = entity.getGoddess();
        int __id24 = Goddess != null ? __ID_Goddess : 0;

        collect400000(cursor, 0, 0,__id21, Virates, __id22, Vistatus, __id23, Callsuccesrate, __id24, Goddess);

        String Goddessval = entity.getGoddessval();
        int __id25 = Goddessval != null ? __ID_Goddessval : 0;
        String Goddesstatus = entity.getGoddesstatus();
        int __id26 = Goddesstatus != null ? __ID_Goddesstatus : 0;
        String Goddesability = entity.getGoddesability();
        int __id27 = Goddesability != null ? __ID_Goddesability : 0;
        String Chatstatus = entity.getChatstatus();
        int __id28 = Chatstatus != null ? __ID_Chatstatus : 0;

        collect400000(cursor, 0, 0,__id25, Goddessval, __id26, Goddesstatus, __id27, Goddesability, __id28, Chatstatus);

        String Chatforbid = entity.getChatforbid();
        int __id29 = Chatforbid != null ? __ID_Chatforbid : 0;
        String Isauth = entity.getIsauth();
        int __id30 = Isauth != null ? __ID_Isauth : 0;
        String Isfollow = entity.getIsfollow();
        int __id31 = Isfollow != null ? __ID_Isfollow : 0;
        String Isvip = entity.getIsvip();
        int __id32 = Isvip != null ? __ID_Isvip : 0;

        collect400000(cursor, 0, 0,__id29, Chatforbid, __id30, Isauth, __id31, Isfollow, __id32, Isvip);

        String Isok = entity.getIsok();
        int __id33 = Isok != null ? __ID_Isok : 0;
        String Ispush = entity.getIspush();
        int __id34 = Ispush != null ? __ID_Ispush : 0;
        String Secretphoto = entity.getSecretphoto();
        int __id35 = Secretphoto != null ? __ID_Secretphoto : 0;
        String Secretvideo = entity.getSecretvideo();
        int __id36 = Secretvideo != null ? __ID_Secretvideo : 0;

        collect400000(cursor, 0, 0,__id33, Isok, __id34, Ispush, __id35, Secretphoto, __id36, Secretvideo);

        String Completratio = entity.getCompletratio();
        int __id37 = Completratio != null ? __ID_Completratio : 0;
        String Gifthide = entity.getGifthide();
        int __id38 = Gifthide != null ? __ID_Gifthide : 0;
        String Qinmivalue = entity.getQinmivalue();
        int __id39 = Qinmivalue != null ? __ID_Qinmivalue : 0;
        String Isonline = entity.getIsonline();
        int __id40 = Isonline != null ? __ID_Isonline : 0;

        collect400000(cursor, 0, 0,__id37, Completratio, __id38, Gifthide, __id39, Qinmivalue, __id40, Isonline);

        String Vipexpired = entity.getVipexpired();
        int __id41 = Vipexpired != null ? __ID_Vipexpired : 0;

        // Closing call with flag 2 and key entity.id. Its slots are three strings (only Vipexpired
        // used), one unused byte-array slot, three long slots holding Talent, Voicecalltime and
        // Videocalltime as widened ints, three int slots with only Level used, then unused float
        // and double slots; property ID 0 marks each unused slot. The int properties are sent with
        // their real IDs whatever their value, and the number returned is the key the record was
        // stored under.
        long __assignedId = collect313311(cursor, entity.id, 2,__id41, Vipexpired, 0, null, 0, null, 0, null, __ID_Talent, entity.getTalent(), __ID_Voicecalltime, entity.getVoicecalltime(), __ID_Videocalltime, entity.getVideocalltime(), __ID_Level, entity.getLevel(), 0, 0, 0, 0, 0, 0, 0, 0);
        // Writes the key back so getId returns it and a later put of the same object passes it as
        // the key of its closing call.
        entity.id = __assignedId;

        return __assignedId;
    }
}
