package com.netease.nim.demo.session.extension;

/**
 * 自定义消息类型，即 CustomAttachment(int) 的参数，随消息发出。
 */
public interface CustomAttachmentType {
    int Gift = 5;        // 礼物 GiftAttachment
    int SystemText = 6;  // 系统文字 SystemTextAttachment
    int Graphic = 7;     // 图文 GraphicAttachment
    int Earn = 8;        // 赚佣金 EarnAttachment
    int Product = 9;     // 商品 ProductAttachment
    int AVChat = 10;     // 音视频通话记录 AVChatAttachment
}
