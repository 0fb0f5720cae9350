// Stand-in for the NetEase IM (NIM) chat SDK: works in process, no vendor cloud. Only the members the app calls.
package com.netease.nimlib.sdk.msg.attachment;

/** A video file sent with a message; its thumbnail is kept at getThumbPathForSave(). */
public class VideoAttachment extends FileAttachment {
}
