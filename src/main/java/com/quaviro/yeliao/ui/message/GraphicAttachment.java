/*
 * Holds an image attachment's image, msg, target and time as strings and maps them to and from a
 * JSONObject keyed by those lowercase names. parseData first saves the whole received JSON as text
 * in content, then reads the four keys and logs them. content has its own setter, but packData
 * leaves it out, so only the four fields are packed.
 */
package com.quaviro.yeliao.ui.message;

import com.alibaba.fastjson.JSONObject;
import com.meihu.Logger;
import com.netease.nim.demo.session.extension.CustomAttachment;

public class GraphicAttachment extends CustomAttachment {

    private String image;
    private String msg;
    private String target;
    private String time;
    private String content;

    public GraphicAttachment() {
        // The value 7 goes to the base constructor.
        super(7);
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getMsg() {
        return msg;
    }

    public String getTarget() {
        return target;
    }

    public String getTime() {
        return time;
    }

    @Override
    protected JSONObject packData() {
        // The keys match the ones parseData reads, so packing and then parsing gives back the same
        // four values.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("image", getImage());
            jsonObject.put("msg", getMsg());
            jsonObject.put("target", getTarget());
            jsonObject.put("time", getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // content is captured before any key is read, so it keeps keys this class does not store.
        this.content = data.toJSONString();
        toJson(true);
        if (data != null) {
            try {
                if (!"".equals(data)) {
                    // A missing key leaves the field null. A numeric time value is stored as its
                    // text, so 1700 becomes "1700". If a read throws, the log call below is
                    // skipped.
                    image = data.getString("image");
                    msg = data.getString("msg");
                    target = data.getString("target");
                    time = data.getString("time");
                    Logger.getInstance().log("image : " + image + "  msg : " + msg + "  target : " + target + "  time : " + time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This second log runs even when a read above failed, showing the whole received object.
        Logger.getInstance().log("收到自定义消息--- data：" + data.toString());
    }

    public void setContent(String content) {
        // Replacing content changes neither the parsed fields nor what packData writes.
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Prints content too, so the raw JSON can be compared with the fields parsed from it.
        return "GraphicAttachment{" +
                "image='" + image + '\'' +
                ", msg='" + msg + '\'' +
                ", target='" + target + '\'' +
                ", time='" + time + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
