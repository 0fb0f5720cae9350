/*
 * Holds the details of one gift in a video-call chat: sender nickname, gift id, title, image link,
 * count and a from value, all as strings, with plain getters and setters. It is Serializable so
 * instances can go through Java serialization, and toString prints every field for logging.
 */
package com.quaviro.yeliao.ui.message.bean;

import java.io.Serializable;

public class AvchatGiftBean implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String nickName;// 昵称
    private String giftId;  // 礼物id
    private String giftTitle;//礼物标题
    private String giftUrl; //礼物链接
    /**
     * Kept as a string like the other fields, so a count such as 3 is held as "3" and any
     * arithmetic needs parsing first.
     */
    private String giftNums; //礼物数量
    private String from;

    public AvchatGiftBean() {
    }

    public String getFrom() {
        return from;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftNums() {
        return giftNums;
    }

    public String getGiftTitle() {
        return giftTitle;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftNums(String giftNums) {
        this.giftNums = giftNums;
    }

    public void setGiftTitle(String giftTitle) {
        this.giftTitle = giftTitle;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        return "AvchatGiftBean{" +
                "nickName='" + nickName + '\'' +
                ", giftId='" + giftId + '\'' +
                ", giftTitle='" + giftTitle + '\'' +
                ", giftUrl='" + giftUrl + '\'' +
                ", giftNums='" + giftNums + '\'' +
                ", from='" + from + '\'' +
                '}';
    }

    /**
     * Sets every field except giftNums, which stays null until setGiftNums is called.
     */
    public AvchatGiftBean(String nickName, String giftId, String giftTitle, String giftUrl, String from) {
        this.nickName = nickName;
        this.giftId = giftId;
        this.giftTitle = giftTitle;
        this.giftUrl = giftUrl;
        this.from = from;
    }
}
