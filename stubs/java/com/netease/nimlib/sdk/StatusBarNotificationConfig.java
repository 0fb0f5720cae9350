// Stand-in for the NetEase IM (NIM) chat SDK: works in process, no vendor cloud. Only the members the app calls.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public class StatusBarNotificationConfig implements Serializable {
    public boolean ring = true;
    public boolean vibrate = true;
    public boolean notificationFolded = true;
    public boolean downTimeToggle = false;
    public String downTimeBegin = "22:00";
    public String downTimeEnd = "08:00";
}
