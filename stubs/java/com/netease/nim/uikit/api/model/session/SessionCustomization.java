// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

/** What a chat screen offers besides text: the actions of its action panel. */
public class SessionCustomization implements Serializable {
    public ArrayList<BaseAction> actions;
}
