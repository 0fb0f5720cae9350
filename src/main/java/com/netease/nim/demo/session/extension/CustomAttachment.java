/*
 * Base for custom attachments: it keeps the type code passed in by the subclass and delegates
 * field reading and writing to parseData and packData, while CustomAttachParser does the outer
 * wrapping.
 */
package com.netease.nim.demo.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息的附件基类。子类给出自己的类型（见 CustomAttachmentType），并在 packData/parseData 中
 * 读写自己的字段；发送时整体打包为 {"type":类型,"data":{...}}，由 CustomAttachParser 解回。
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is not consulted, so the same JSON is produced for sending and for local
        // storage.
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
