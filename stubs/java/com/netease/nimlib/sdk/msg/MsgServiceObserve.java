// Stand-in for the NetEase IM (NIM) chat SDK: works in process, no vendor cloud. Only the members the app calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MsgServiceObserve {

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        NimStore.observe(NimStore.receiveObservers, observer, register);
    }

    /** Told when a message is sent or its status changes. */
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        NimStore.observe(NimStore.msgStatusObservers, observer, register);
    }
}
