/*
 * Converts custom message payloads in both directions. packData wraps a type code and an optional
 * data object into one JSON object. parse reads the type back, creates the matching attachment and
 * lets it read its own fields from the data object. CustomAttachment.toJson calls packData when a
 * message is sent, and the SDK calls parse on the stored or received string.
 */
package com.netease.nim.demo.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaviro.yeliao.ui.message.EarnAttachment;
import com.quaviro.yeliao.ui.message.GiftAttachment;
import com.quaviro.yeliao.ui.message.GraphicAttachment;
import com.quaviro.yeliao.ui.message.ProductAttachment;
import com.quaviro.yeliao.ui.message.SystemTextAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息解析器：把 {"type":类型,"data":{...}} 解回对应的附件。未知类型返回 null。
 */
public class CustomAttachParser implements MsgAttachmentParser {

    /**
     * Both keys are written by packData and read by parse, so if only one side changed, messages
     * packed under the old key would no longer parse.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // getIntValue yields 0 when the key is missing; 0 matches no case, so the attachment
            // stays null.
            int type = object.getIntValue(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.Gift:
                    attachment = new GiftAttachment();
                    break;
                case CustomAttachmentType.SystemText:
                    attachment = new SystemTextAttachment();
                    break;
                case CustomAttachmentType.Graphic:
                    attachment = new GraphicAttachment();
                    break;
                case CustomAttachmentType.Earn:
                    attachment = new EarnAttachment();
                    break;
                case CustomAttachmentType.Product:
                    attachment = new ProductAttachment();
                    break;
                case CustomAttachmentType.AVChat:
                    attachment = new AVChatAttachment();
                    break;
                default:
                    break;
            }
            // Only known types reach fromJson. data may be null here, in which case parseData is
            // skipped and the fields keep their defaults.
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {
            // Malformed JSON, or an exception thrown by a subclass while reading its data, lands
            // here; the method then returns whatever attachment was created before the throw.
            e.printStackTrace();
        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        // For type 5 and null data, the result holds only the type key, and fromJson on the
        // receiving side treats the missing data as nothing to read.
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
