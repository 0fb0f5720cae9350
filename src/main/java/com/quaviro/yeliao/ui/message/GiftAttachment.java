/*
 * Holds a gift attachment's time, id, title, picture URL and count, packing them into a JSONObject
 * and reading them back in parseData under the same keys. parseData also keeps the full received
 * JSON as text in content, which packData does not write and no setter changes; toString shows it
 * beside the parsed fields.
 */
package com.quaviro.yeliao.ui.message;

import com.alibaba.fastjson.JSONObject;
import com.meihu.Logger;
import com.netease.nim.demo.session.extension.CustomAttachment;

/**
 * 该类表示礼物
 *
 */

public class GiftAttachment extends CustomAttachment {

    /**
     * The only numeric field; it defaults to 0 and is read with getLongValue rather than
     * getString.
     */
    private long time;
    private String giftId;
    private String giftTitle;
    private String giftUrl;
    private String giftNums;
    private String content;


    public GiftAttachment() {
        super(5);
    }


    public String getContent() {
        return content;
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

    public long getTime() {
        return time;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // time is put as a long, so reading it back with getLongValue returns the same number.
            jsonObject.put("time", getTime());
            jsonObject.put("giftId", getGiftId());
            jsonObject.put("giftTitle", getGiftTitle());
            jsonObject.put("giftUrl", getGiftUrl());
            jsonObject.put("giftNums", getGiftNums());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The raw object is turned into text before any key is read, so content keeps every key
        // sent, including ones this class has no field for.
        this.content = data.toJSONString();
        toJson(true);
        if (data != null) {
            try {
                if (!"".equals(data)) {
                    // getLongValue gives 0 when the key is missing and parses text such as "1700"
                    // into 1700; text that is not a number throws and is caught below, leaving the
                    // later fields unchanged.
                    time = data.getLongValue("time");
                    giftId = data.getString("giftId");
                    giftTitle = data.getString("giftTitle");
                    giftUrl = data.getString("giftUrl");
                    // giftNums stays text, so a count sent as the number 3 is stored as "3".
                    giftNums = data.getString("giftNums");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logs the whole received object even when a read above failed.
        Logger.getInstance().log("收到自定义消息--- data：" + data.toString());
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

    public void setTime(long time) {
        this.time = time;
    }





    @Override
    public String toString() {
        // Includes content, so the printed text shows both the parsed fields and the raw JSON they
        // came from.
        return "GiftAttachment{" +
                "time=" + time +
                ", giftId='" + giftId + '\'' +
                ", giftTitle='" + giftTitle + '\'' +
                ", giftUrl='" + giftUrl + '\'' +
                ", giftNums='" + giftNums + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
