/*
 * Gathers what a login reply carries: several identifier and token strings, an Icon object,
 * notice, system-settings and window objects, and a large nested user-information record.
 * Everything is a plain holder: setters store the argument, getters return the stored value or
 * reference, and no field is checked or derived from another. The class is Serializable, so every
 * nested object set here, including the Icon, NoticeBean and WindownBean instances, must be
 * serializable at runtime for Java serialization of a whole instance to succeed.
 */
package com.quaviro.yeliao.bean.response;

import com.quaviro.yeliao.bean.WindownBean;

import java.io.Serializable;

public class LoginResponse implements Serializable {
    private String Accid;
    /**
     * Typed as the Icon class from this package, not a String, whereas UserinfoBean keeps its own
     * Icon field as a plain String; the two are separate values.
     */
    private Icon Icon;
    private String ImToken;
    private NoticeBean Notice;
    /**
     * Inside this class, the simple name System in an expression resolves to this field rather
     * than java.lang.System, so any use of the standard System class here must be written fully
     * qualified as java.lang.System.
     */
    private LoginSystemBean System;
    /**
     * Token, ImToken, Accid and Unicode are separate String fields with no link enforced between
     * them, and each is null until its setter runs.
     */
    private String Token;
    private String Unicode;
    private String Userid;
    private UserinfoBean Userinfo;
    /**
     * Typed with WindownBean from the parent bean package, imported above; like the other nested
     * objects it stays null until setWindown runs.
     */
    private WindownBean Windown;

    public String getAccid() {
        return Accid;
    }

    public Icon getIcon() {
        return Icon;
    }

    public String getImToken() {
        return ImToken;
    }

    public NoticeBean getNotice() {
        return Notice;
    }

    public LoginSystemBean getSystem() {
        return System;
    }

    public String getToken() {
        return Token;
    }

    public String getUnicode() {
        return Unicode;
    }

    public String getUserid() {
        return Userid;
    }

    public UserinfoBean getUserinfo() {
        return Userinfo;
    }

    public WindownBean getWindown() {
        return Windown;
    }

    public void setAccid(String accid) {
        Accid = accid;
    }

    /**
     * The parameter type is spelled out in full, but it names the same package-level Icon class as
     * the field, so either spelling behaves identically.
     */
    public void setIcon(com.quaviro.yeliao.bean.response.Icon icon) {
        Icon = icon;
    }

    public void setImToken(String imToken) {
        ImToken = imToken;
    }

    public void setNotice(NoticeBean notice) {
        Notice = notice;
    }

    public void setSystem(LoginSystemBean system) {
        System = system;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setUnicode(String unicode) {
        Unicode = unicode;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        Userinfo = userinfo;
    }

    public void setWindown(WindownBean windown) {
        Windown = windown;
    }


    /**
     * A standalone serializable record of thirty-two fields with no serialVersionUID declared, so
     * any change to its fields changes the JVM-derived version and breaks reading previously
     * serialized instances.
     */
    public static class UserinfoBean implements Serializable {
        /**
         * Most fields are Strings, including Money, Point and Isvip, so callers parse them and
         * must handle null; only Level, Videocalltime and Voicecalltime are ints.
         */
        private String Age;
        private String Charm;
        private String Chat;
        private String Chatforbid;
        private String Chatstatus;
        private String City;
        private String Enjoyplay;
        private String Goddesability;
        private String Goddess;
        private String Goddesstatus;
        private String Goddessval;
        private String Icon;
        private String Isauth;
        private String Isbind;
        private String Isok;
        private String Isvip;
        /**
         * As an int this reads 0 when never set, so a missing level and level 0 look the same to
         * callers; HomePushResponse.ListBean keeps Level as a String instead.
         */
        private int Level;
        private String Money;
        private String Nickname;
        private String Order;
        private String Point;
        private String Secretphoto;
        private String Secretvideo;
        private String Sex;
        private String Userid;
        /**
         * Both call-time fields are ints defaulting to 0, and the class stores them as given with
         * no unit or bound, so negative values pass through unchanged.
         */
        private int Videocalltime;
        private String Vipexpired;
        private String Virates;
        private String Vistatus;
        private int Voicecalltime;
        private String Vorates;
        private String Vostatus;

        public String getAge() {
            return Age;
        }

        public String getCharm() {
            return Charm;
        }

        public String getChat() {
            return Chat;
        }

        public String getChatforbid() {
            return Chatforbid;
        }

        public String getChatstatus() {
            return Chatstatus;
        }

        public String getCity() {
            return City;
        }

        public String getEnjoyplay() {
            return Enjoyplay;
        }

        public String getGoddesability() {
            return Goddesability;
        }

        public String getGoddess() {
            return Goddess;
        }

        public String getGoddesstatus() {
            return Goddesstatus;
        }

        public String getGoddessval() {
            return Goddessval;
        }

        public String getIcon() {
            return Icon;
        }

        public String getIsauth() {
            return Isauth;
        }

        public String getIsbind() {
            return Isbind;
        }

        public String getIsok() {
            return Isok;
        }

        public String getIsvip() {
            return Isvip;
        }

        public int getLevel() {
            return Level;
        }

        public String getMoney() {
            return Money;
        }

        public String getNickname() {
            return Nickname;
        }

        public String getOrder() {
            return Order;
        }

        public String getPoint() {
            return Point;
        }

        public String getSecretphoto() {
            return Secretphoto;
        }

        public String getSecretvideo() {
            return Secretvideo;
        }

        public String getSex() {
            return Sex;
        }

        public String getUserid() {
            return Userid;
        }

        public int getVideocalltime() {
            return Videocalltime;
        }

        public String getVipexpired() {
            return Vipexpired;
        }

        public String getVirates() {
            return Virates;
        }

        public String getVistatus() {
            return Vistatus;
        }

        public int getVoicecalltime() {
            return Voicecalltime;
        }

        public String getVorates() {
            return Vorates;
        }

        public String getVostatus() {
            return Vostatus;
        }

        public void setAge(String age) {
            Age = age;
        }

        public void setCharm(String charm) {
            Charm = charm;
        }

        public void setChat(String chat) {
            Chat = chat;
        }

        public void setChatforbid(String chatforbid) {
            Chatforbid = chatforbid;
        }

        public void setChatstatus(String chatstatus) {
            Chatstatus = chatstatus;
        }

        public void setCity(String city) {
            City = city;
        }

        public void setEnjoyplay(String enjoyplay) {
            Enjoyplay = enjoyplay;
        }

        public void setGoddesability(String goddesability) {
            Goddesability = goddesability;
        }

        public void setGoddess(String goddess) {
            Goddess = goddess;
        }

        public void setGoddesstatus(String goddesstatus) {
            Goddesstatus = goddesstatus;
        }

        public void setGoddessval(String goddessval) {
            Goddessval = goddessval;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }

        public void setIsauth(String isauth) {
            Isauth = isauth;
        }

        public void setIsbind(String isbind) {
            Isbind = isbind;
        }

        public void setIsok(String isok) {
            Isok = isok;
        }

        public void setIsvip(String isvip) {
            Isvip = isvip;
        }

        public void setLevel(int level) {
            Level = level;
        }

        public void setMoney(String money) {
            Money = money;
        }

        public void setNickname(String nickname) {
            Nickname = nickname;
        }

        public void setOrder(String order) {
            Order = order;
        }

        /**
         * Unlike its neighbours, this setter names its parameter Point and so needs this.Point to
         * reach the field; without the this prefix the assignment would only overwrite the
         * parameter and leave the field null.
         */
        public void setPoint(String Point) {
            this.Point = Point;
        }

        public void setSecretphoto(String secretphoto) {
            Secretphoto = secretphoto;
        }

        public void setSecretvideo(String secretvideo) {
            Secretvideo = secretvideo;
        }

        public void setSex(String sex) {
            Sex = sex;
        }

        public void setUserid(String userid) {
            Userid = userid;
        }

        public void setVideocalltime(int videocalltime) {
            Videocalltime = videocalltime;
        }

        public void setVipexpired(String vipexpired) {
            Vipexpired = vipexpired;
        }

        public void setVirates(String virates) {
            Virates = virates;
        }

        public void setVistatus(String vistatus) {
            Vistatus = vistatus;
        }

        public void setVoicecalltime(int voicecalltime) {
            Voicecalltime = voicecalltime;
        }

        public void setVorates(String vorates) {
            Vorates = vorates;
        }

        public void setVostatus(String vostatus) {
            Vostatus = vostatus;
        }
    }
}
