// Stand-in for the NetEase IM (NIM) chat SDK: works in process, no vendor cloud. Only the members the app calls.
package com.netease.nimlib.sdk.avchat.constant;

/** Call types as the int values the app's actions take (same values as avsignalling ChannelType). */
public class AVChatType {
    public static final int AUDIO = 1;
    public static final int VIDEO = 2;
}
