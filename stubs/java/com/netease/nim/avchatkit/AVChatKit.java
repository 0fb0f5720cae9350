// Stand-in for the NetEase call kit (avchatkit), which is not served. Only the members the app calls.
package com.netease.nim.avchatkit;

import android.content.Context;

import com.netease.nim.avchatkit.activity.AVChatActivity;

public class AVChatKit {

    /**
     * Starts a call to account: opens the call screen, which rings until the call is hung up or
     * times out, and then leaves a call record.
     *
     * @param callType ChannelType value: 1 audio, 2 video
     */
    public static void outgoingCall(Context context, String account, String displayName, int callType) {
        AVChatActivity.outgoingCall(context, account, displayName, callType);
    }
}
