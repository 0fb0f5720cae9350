// Stand-in for the NetEase call kit (avchatkit), which is not served: its base screen, the same as the UI kit's.
package com.netease.nim.avchatkit.common.activity;

public class UI extends com.netease.nim.uikit.common.activity.UI {
}
