// Stand-in for the NetEase one-to-one call component (NERTCVideoCall), which is not served. Only the members the app calls.
package com.netease.yunxin.nertc.nertcvideocall.model;

import android.content.Context;

import java.util.List;

/** The app's call screens and notification icons. */
public interface UIService {
    Class getOneToOneAudioChat();

    Class getOneToOneVideoChat();

    Class getGroupVideoChat();

    int getNotificationIcon();

    int getNotificationSmallIcon();

    void startContactSelector(Context context, String account, List<String> excludeUserList, int requestCode);
}
