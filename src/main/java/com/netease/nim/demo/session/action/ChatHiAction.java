/*
 * Input-panel button that opens ChatHiActivity for the current chat account, passing the account
 * unchanged.
 */
package com.netease.nim.demo.session.action;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.view.ChatHiActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;

public class ChatHiAction extends BaseAction {

    public ChatHiAction() {
        super( R.drawable.message_plus_hi_selector, R.string.input_panel_hi);
    }

    @Override
    public void onClick() {
        ChatHiActivity.startChatHiActivity(getActivity(), getAccount());
    }
}
