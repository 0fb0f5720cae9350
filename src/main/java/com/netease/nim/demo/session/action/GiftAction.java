/*
 * Input-panel button that opens the gift screen for the chat partner using their locally stored
 * user record. If no record exists for the account with "bingo" removed, it broadcasts a userinfo
 * request for that id and asks the user to retry instead of opening the screen.
 */
package com.netease.nim.demo.session.action;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.database.Entity.Userinfo;
import com.quaviro.yeliao.ui.user.view.info.SendGiftActivity;
import com.quaviro.yeliao.utils.ToastUtils;
import com.meihu.BroadcastHelper;
import com.meihu.UserManager;
import com.netease.nim.uikit.business.session.actions.BaseAction;

public class GiftAction extends BaseAction {

    public GiftAction() {
        super(R.drawable.message_plus_gift_selector, R.string.input_panel_gift);
    }

    @Override
    public void onClick() {

        String id = getAccount().replace("bingo", "");
        Userinfo userinfo = DatabaseManager.getInstance().getUserinfo(id);
        if (userinfo == null) {
            BroadcastHelper.from(getActivity()).sendBroadcast("userinfo", id);
            ToastUtils.show(getActivity(), "请稍后再试试");
            return;
        }

        // The stored icon is resolved to an image URL through UserManager before being passed to
        // the gift screen.
        String img = UserManager.getInstance().getImageUrl(userinfo.getIcon());
        SendGiftActivity.startSendGiftAct(getActivity(), "2", id, userinfo.getNickname(), userinfo.getSex(), img, "1", "");


    }


}
