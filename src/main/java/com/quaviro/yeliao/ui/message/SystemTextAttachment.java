/*
 * Holds six string fields, fromid, msg, name, newsid, target and time, converting them to and from
 * a JSONObject keyed by those same lowercase names. parseData first stores the whole received JSON
 * as text in content, then reads the six keys and logs their values; packData writes the same six
 * keys but not content. Every field, content included, has a public setter, so an instance can be
 * filled in by hand before packing.
 */
package com.quaviro.yeliao.ui.message;

import com.alibaba.fastjson.JSONObject;
import com.meihu.Logger;
import com.netease.nim.demo.session.extension.CustomAttachment;

public class SystemTextAttachment extends CustomAttachment {

    private String fromid;
    private String msg;
    private String name;
    private String newsid;
    private String target;
    private String time;
    private String content;


    public SystemTextAttachment() {
        // The value 6 goes to the base constructor.
        super(6);
    }

    public String getContent() {
        return content;
    }

    public String getFromid() {
        return fromid;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getNewsid() {
        return newsid;
    }

    public String getTarget() {
        return target;
    }

    public String getTime() {
        return time;
    }

    @Override
    protected JSONObject packData() {
        // A null field is put as a null value under its key rather than skipped, so all six keys
        // are present in the object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromid", getFromid());
            jsonObject.put("msg", getMsg());
            jsonObject.put("name", getName());
            jsonObject.put("newsid", getNewsid());
            jsonObject.put("target", getTarget());
            jsonObject.put("time", getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The raw text is taken before any key is read, so content keeps keys this class has no
        // field for.
        this.content = data.toJSONString();
        toJson(true);
        if (data != null) {
            try {
                if (!"".equals(data)) {
                    // Missing keys give null. If a read throws, earlier fields keep their new
                    // values and later ones keep their previous values, and the log call
                    // below is skipped.
                    fromid = data.getString("fromid");
                    msg = data.getString("msg");
                    name = data.getString("name");
                    newsid = data.getString("newsid");
                    target = data.getString("target");
                    time = data.getString("time");
                    // Runs only when all six reads succeeded, listing each field with its name.
                    Logger.getInstance().log("fromid : " + fromid + "  msg : " + msg + "  name : " + name + "  newsid : " + newsid + "  target : " + target + "  time : " + time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logs the whole received object on every call, after the reads whether they succeeded or
        // not.
        Logger.getInstance().log("收到自定义消息--- data：" + data.toString());
    }

    public void setContent(String content) {
        // Replacing content changes neither the six fields nor what packData writes.
        this.content = content;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Prints all six fields and then content, so the parsed values can be checked against the
        // raw JSON.
        return "SystemTextAttachment{" +
                "fromid='" + fromid + '\'' +
                ", msg='" + msg + '\'' +
                ", name='" + name + '\'' +
                ", newsid='" + newsid + '\'' +
                ", target='" + target + '\'' +
                ", time='" + time + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
