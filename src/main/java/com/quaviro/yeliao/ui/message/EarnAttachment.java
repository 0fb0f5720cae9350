/*
 * Holds eighteen string fields for a custom attachment and converts part of them to and from a
 * fastjson JSONObject for the CustomAttachment base class. packData writes fourteen keys from the
 * getters, and parseData reads the same fourteen keys back into the fields, so a value packed
 * under a key comes back into the same field. Countdown, grade, Smatch and Tmatch are reached only
 * through their getters and setters; neither packData nor parseData touches them.
 */
package com.quaviro.yeliao.ui.message;

import com.alibaba.fastjson.JSONObject;
import com.meihu.Logger;
import com.netease.nim.demo.session.extension.CustomAttachment;

/**
 * The JSON keys are the field names spelled exactly, capital first letter included, so renaming a
 * field means changing its key in both packData and parseData.
 */
public class EarnAttachment extends CustomAttachment {

    private String Appid;
    private String Cash;
    private String Chooseid;
    private String Countdown;
    private String Desc;
    private String grade;
    private String Ico;
    private String Label;
    private String Money;
    private String Paymark;
    private String Paytype;
    private String Porid;
    private String Ratio;
    private String Smatch;
    private String Subtitle;
    private String Tags;
    private String Title;
    private String Tmatch;

    public EarnAttachment() {
        // The value 8 goes to the base constructor; the other attachments in this package pass 5,
        // 6 and 7, so each class hands over a different value.
        super(8);
    }

    public String getAppid() {
        return Appid;
    }

    public String getCash() {
        return Cash;
    }

    public String getChooseid() {
        return Chooseid;
    }

    public String getCountdown() {
        return Countdown;
    }

    public String getDesc() {
        return Desc;
    }

    public String getGrade() {
        return grade;
    }

    public String getIco() {
        return Ico;
    }

    public String getLabel() {
        return Label;
    }

    public String getMoney() {
        return Money;
    }

    public String getPaymark() {
        return Paymark;
    }

    public String getPaytype() {
        return Paytype;
    }

    public String getPorid() {
        return Porid;
    }

    public String getRatio() {
        return Ratio;
    }

    public String getSmatch() {
        return Smatch;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    public String getTags() {
        return Tags;
    }

    public String getTitle() {
        return Title;
    }

    public String getTmatch() {
        return Tmatch;
    }

    @Override
    protected JSONObject packData() {
        // A new object is built on each call, so packing never changes the fields, and a null
        // field is still put under its key as a null value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Paymark", getPaymark());
            jsonObject.put("Porid", getPorid());
            jsonObject.put("Appid", getAppid());
            jsonObject.put("Title", getTitle());
            jsonObject.put("Subtitle", getSubtitle());
            jsonObject.put("Desc", getDesc());
            jsonObject.put("Ico", getIco());
            jsonObject.put("Paytype", getPaytype());
            jsonObject.put("Money", getMoney());
            jsonObject.put("Ratio", getRatio());
            jsonObject.put("Chooseid", getChooseid());
            jsonObject.put("Tags", getTags());
            jsonObject.put("Cash", getCash());
            jsonObject.put("Label", getLabel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The base-class toJson(true) call runs before any field below is assigned.
        toJson(true);
        if (data != null) {
            try {
                if (!"".equals(data)) {
                    // Each lookup is by exact, case-sensitive key. A missing key sets its field to
                    // null, and a non-string value is stored as its text, so the number 5 under
                    // Money becomes "5".
                    Paymark = data.getString("Paymark");
                    Porid = data.getString("Porid");
                    Appid = data.getString("Appid");
                    Title = data.getString("Title");
                    Subtitle = data.getString("Subtitle");
                    Desc = data.getString("Desc");
                    Ico = data.getString("Ico");
                    Paytype = data.getString("Paytype");
                    Money = data.getString("Money");
                    Ratio = data.getString("Ratio");
                    Chooseid = data.getString("Chooseid");
                    Tags = data.getString("Tags");
                    Cash = data.getString("Cash");
                    Label = data.getString("Label");
                }
            } catch (Exception e) {
                // An exception here leaves the fields read before it with their new values and the
                // later ones unchanged, then control falls through to the log line.
                e.printStackTrace();
            }
        }
        // The whole received object is logged after parsing, whether or not the reads succeeded.
        Logger.getInstance().log("收到赚佣金消息--- data：" + data.toString());
    }

    public void setAppid(String appid) {
        Appid = appid;
    }

    public void setCash(String cash) {
        Cash = cash;
    }

    public void setChooseid(String chooseid) {
        Chooseid = chooseid;
    }

    public void setCountdown(String countdown) {
        Countdown = countdown;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setIco(String ico) {
        Ico = ico;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public void setPaymark(String paymark) {
        Paymark = paymark;
    }

    public void setPaytype(String paytype) {
        Paytype = paytype;
    }

    public void setPorid(String porid) {
        Porid = porid;
    }

    public void setRatio(String ratio) {
        Ratio = ratio;
    }

    public void setSmatch(String smatch) {
        Smatch = smatch;
    }

    public void setSubtitle(String subtitle) {
        Subtitle = subtitle;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setTmatch(String tmatch) {
        Tmatch = tmatch;
    }
}
