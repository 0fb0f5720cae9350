/*
 * Input-panel button that lets a verified user pick a recharge item and send it to the chat
 * partner as a custom P2P message. onClick first checks the Isauth preference, and unverified
 * users get a dialog that leads to AuthActivity. For verified users, the item chosen in the earn
 * list dialog is sent only when the partner's locally stored user record exists and its balance is
 * not above 150000. The message carries an EarnAttachment copied field by field from the
 * RechargeBean, plus push content from the UIKit provider when one is registered.
 */
package com.netease.nim.demo.session.action;

import android.content.Intent;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.database.Entity.Userinfo;
import com.quaviro.yeliao.ui.message.EarnAttachment;
import com.quaviro.yeliao.ui.pay.bean.RechargeBean;
import com.quaviro.yeliao.ui.user.view.info.AuthActivity;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.meihu.BroadcastHelper;
import com.meihu.PrefsUtils;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public class EarnAction extends BaseAction {

    public EarnAction() {
        super( R.drawable.message_plus_earn_selector, R.string.input_panel_earn);
    }

    /**
     * Push text and payload come only from a registered CustomPushContentProvider; without one the
     * message is left untouched.
     */
    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig != null) {
            String content = customConfig.getPushContent(message);
            Map<String, Object> payload = customConfig.getPushPayload(message);
            message.setPushContent(content);
            message.setPushPayload(payload);
        }
    }

    @Override
    public void onClick() {
        // Only the value "1" counts as verified; a missing key defaults to "0".
        if (PrefsUtils.getString("Isauth", "0").equals("1")) {
            DialogHelper.showEarnListDialog(getActivity(), new DialogHelper.EarnItemClickListener() {
                @Override
                public void click(RechargeBean m) {
                    String id = getAccount().replace("bingo", "");
                    Userinfo userinfo = DatabaseManager.getInstance().getUserinfo(id);
                    // With no cached record for the partner, a userinfo broadcast for the id is
                    // sent and the user is asked to retry, and the dialog is not dismissed.
                    if (userinfo == null) {
                        BroadcastHelper.from(getActivity()).sendBroadcast("userinfo", id);
                        ToastUtils.show(getActivity(), "请稍后再试试");
                        return;
                    }
                    // An unparseable balance stays 0, which passes the limit below.
                    float f = 0;
                    try {
                        f = Float.parseFloat(userinfo.getMoney());
                    } catch (NumberFormatException e) {

                    }
                    // The check is strictly greater, so a balance of exactly 150000 still allows
                    // sending.
                    if (f > 150000.0F) {
                        ToastUtils.show(getActivity(), "对方金币足够哟！");
                        return;
                    }
                    // The message is sent before the dialog is dismissed, and this is the only
                    // path in the listener that closes it.
                    sendEarnMessage(m);
                    DialogHelper.dismissDialog();
                }
            });
        } else {
            showAuth();
        }

    }

    /**
     * Every field of the chosen item is copied into the attachment, so the message carries the
     * item's full data.
     */
    public void sendEarnMessage(RechargeBean m) {
        EarnAttachment attachment = new EarnAttachment();
        attachment.setAppid(m.getAppid());
        attachment.setCash(m.getCash());
        attachment.setChooseid(m.getChooseid());
        attachment.setCountdown(m.getCountdown());
        attachment.setDesc(m.getDesc());
        attachment.setGrade(m.getGrade());
        attachment.setIco(m.getIco());
        attachment.setLabel(m.getLabel());
        attachment.setMoney(m.getMoney());
        attachment.setPaymark(m.getPaymark());
        attachment.setPaytype(m.getPaytype());
        attachment.setPorid(m.getPorid());
        attachment.setRatio(m.getRatio());
        attachment.setSmatch(m.getSmatch());
        attachment.setSubtitle(m.getSubtitle());
        attachment.setTags(m.getTags());
        attachment.setTitle(m.getTitle());
        attachment.setTmatch(m.getTmatch());
        // Builds a custom P2P message to the current account with 赚佣金 as its content text; push
        // config is attached before sendMessage so it goes out with the message.
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), SessionTypeEnum.P2P, "赚佣金", attachment);
        appendPushConfig(message);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    /**
     * Cancel only closes the dialog; confirm opens AuthActivity without dismissing the dialog
     * here.
     */
    public void showAuth() {
        DialogHelper.showDialogPrivilegedOrPay(getActivity(), "还没认证哦", "取消", "去认证", new DialogHelper.DialogItemClickListener() {
            @Override
            public void cancel(int position) {
                DialogHelper.dismissDialog();
            }

            @Override
            public void confirm(int position) {
                Intent intent = new Intent(getActivity(), AuthActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }
}
