/*
 * Plain data holder that ObjectBox stores as the SystemBean entity: a long id, thirteen string
 * fields and four int fields, each behind a getter and setter that copy the value with no checks.
 * SystemBeanCursor reads every value through these getters when storing. The one exception is id,
 * which it reads and writes as the public field.
 */
package com.quaviro.yeliao.database.Entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class SystemBean {
    /**
     * A value of 0 marks an object not yet stored, and SystemBeanCursor.put replaces it with the
     * id the store returns. A non-zero id makes put overwrite the row with that id. The field
     * stays public because SystemBeanCursor and SystemBean_ access it directly.
     */
    @Id
    public long id;
    /**
     * A null string field is left out of the record by SystemBeanCursor.put, so it reads back as
     * null.
     */
    private String shield;
    private String yebinyun;
    private String putgift;
    private String putshop;
    /**
     * The int fields have no null state. An unset one defaults to 0 and is always written, so a
     * stored 0 cannot be told apart from a value that was never set.
     */
    private int quietlyNews;
    private int quietlyPhoto;
    private int chattime;
    private int ordertime;
    private String checkkeyStatus;
    private String checkkeySecretid;
    private String checkkeySecretkey;
    private String checkkeyTextid;
    private String checkkeyImageid;
    private String chattips;
    private String goddesspower;
    private String goddessown;
    private String keywords;

    public String getCheckkeyStatus() {
        return checkkeyStatus;
    }

    public void setCheckkeyStatus(String checkkeyStatus) {
        this.checkkeyStatus = checkkeyStatus;
    }

    public String getCheckkeySecretid() {
        return checkkeySecretid;
    }

    public void setCheckkeySecretid(String checkkeySecretid) {
        this.checkkeySecretid = checkkeySecretid;
    }

    public String getCheckkeySecretkey() {
        return checkkeySecretkey;
    }

    public void setCheckkeySecretkey(String checkkeySecretkey) {
        this.checkkeySecretkey = checkkeySecretkey;
    }

    public String getCheckkeyTextid() {
        return checkkeyTextid;
    }

    public void setCheckkeyTextid(String checkkeyTextid) {
        this.checkkeyTextid = checkkeyTextid;
    }

    public String getCheckkeyImageid() {
        return checkkeyImageid;
    }

    public void setCheckkeyImageid(String checkkeyImageid) {
        this.checkkeyImageid = checkkeyImageid;
    }


    public String getChattips() {
        return chattips;
    }

    public void setChattips(String chattips) {
        this.chattips = chattips;
    }

    public String getGoddesspower() {
        return goddesspower;
    }

    public void setGoddesspower(String goddesspower) {
        this.goddesspower = goddesspower;
    }

    public String getGoddessown() {
        return goddessown;
    }

    public void setGoddessown(String goddessown) {
        this.goddessown = goddessown;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getChattime() {
        return chattime;
    }

    public void setChattime(int chattime) {
        this.chattime = chattime;
    }

    public int getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(int ordertime) {
        this.ordertime = ordertime;
    }

    public String getYebinyun() {
        return yebinyun;
    }

    public void setYebinyun(String yebinyun) {
        this.yebinyun = yebinyun;
    }

    public String getPutgift() {
        return putgift;
    }

    public void setPutgift(String putgift) {
        this.putgift = putgift;
    }

    public String getPutshop() {
        return putshop;
    }

    public void setPutshop(String putshop) {
        this.putshop = putshop;
    }

    public int getQuietlyNews() {
        return quietlyNews;
    }

    public void setQuietlyNews(int quietlyNews) {
        this.quietlyNews = quietlyNews;
    }

    public int getQuietlyPhoto() {
        return quietlyPhoto;
    }

    public void setQuietlyPhoto(int quietlyPhoto) {
        this.quietlyPhoto = quietlyPhoto;
    }

    public String getShield() {
        return shield;
    }

    public void setShield(String shield) {
        this.shield = shield;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
