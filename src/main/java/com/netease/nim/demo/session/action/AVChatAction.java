/*
 * Input-panel button that starts an audio or video call with the current chat partner after a
 * series of checks. onClick checks the network first, then startAudioVideoCall compares cached
 * preference values for the partner (id, sex, per-type status and rate) with the local user and
 * stops with a toast on any mismatch. voiceChat and videoChat then use stored coin balances and
 * rates to decide whether to place the call through AVChatKit.outgoingCall or to show a recharge
 * dialog. Both pass the avChatType field set in the constructor, not their own argument, as the
 * call kind.
 */
package com.netease.nim.demo.session.action;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.meihu.UserManager;
import com.meihu.PrefsUtils;
import com.meihu.Logger;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

/**
 * 音视频通话
 */

public class AVChatAction extends BaseAction {

    /**
     * Compared against ChannelType.AUDIO and VIDEO values, and it is also the value handed to
     * outgoingCall, so the call kind follows the constructor, not the type argument of
     * startAudioVideoCall.
     */
    public int avChatType;

    /**
     * @param avChatType 音视频通话的类型
     */
    public AVChatAction(int avChatType) {
        // Any value other than the audio channel type gets the video icon and label, so only AUDIO
        // selects the audio pair.
        super(avChatType == ChannelType.AUDIO.getValue() ? R.drawable.message_plus_audio_chat_selector :
                R.drawable.message_plus_video_chat_selector, avChatType == ChannelType.AUDIO.getValue() ?
                R.string.input_panel_audio_call : R.string.input_panel_video_call);
        this.avChatType = avChatType;
    }

    @Override
    public void onClick() {
        // The network check comes first, so no preference checks or dialogs run while offline.
        if (NetworkUtil.isNetAvailable(getActivity())) {
            startAudioVideoCall(avChatType);

        } else {
            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.network_is_not_available));
        }
    }

    public void startAudioVideoCall(final int type) {
        Logger.getInstance().debug("voiceChat : startAudioVideoCall  0");
        // The cached partner data must belong to this chat: the account with every "bingo"
        // substring removed must equal the stored chatuser_userid, otherwise the call is refused.
        if (!PrefsUtils.getString("chatuser_userid").equals(getAccount().replace("bingo", ""))) {
            ToastUtils.show(getActivity(), "请稍后再试试");
            return;
        }
        // Equal stored sex values for the local user and the partner stop the call here, before
        // any rate is read.
        if (PrefsUtils.getString("sex").equals(PrefsUtils.getString("chatuser_sex"))) {
            ToastUtils.show(getActivity(), "抱歉，同性不允许音视频通话");
            return;
        }
        //rate 通话计费的金币数(0-不收费，其他金币数量)
        String audio_staus = PrefsUtils.getString("chatuser_audio_status", "0");
        // These defaults apply only when a key is absent: audio falls back to 5 and video to 10,
        // the same numbers the parse fallbacks use later.
        String audio_rate = PrefsUtils.getString("chatuser_audio_rate", "5");

        String video_staus = PrefsUtils.getString("chatuser_video_status", "0");
        String video_rate = PrefsUtils.getString("chatuser_video_rate", "10");

        //status 为1时对方暂不接受该类通话
        if (type == ChannelType.AUDIO.getValue() && audio_staus.equals("1")) {
            // A status of "1" blocks only that call type; the other type is checked against its
            // own flag.
            ToastUtils.show(getActivity(), "对方【语音通话】暂不方便，赠礼物可通知开启");
            return;
        } else if (type == ChannelType.VIDEO.getValue() && video_staus.equals("1")) {
            ToastUtils.show(getActivity(), "对方【视频通话】暂不方便，赠礼物可通知开启");
            return;
        } else Logger.getInstance().debug("startAudioVideoCall  1");

        // A type that is neither AUDIO nor VIDEO passes the status checks and then does nothing.
        if (type == ChannelType.AUDIO.getValue()) {
            voiceChat(audio_rate);
        } else if (type == ChannelType.VIDEO.getValue()) {
            videoChat(video_rate);
        }
    }

    private void voiceChat(String rate) {
        // For channel codes 2005 and 2006 with the shield preference set to "1", the call is
        // placed at once and every balance check below is skipped.
        if (BApplication.channelCode == 2005 || BApplication.channelCode == 2006) {
            if ("1".equals(PrefsUtils.getString("shield"))) {
                AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType);
                return;
            }
        }
        // With sex "1", the partner's stored balance is compared with the Vorates preference, not
        // the rate argument; the comparison is strict, so chatuser_money 20 with Vorates 20
        // refuses the call.
        if (PrefsUtils.getString("sex").equals("1")) {
            float peerMoney = Float.parseFloat(PrefsUtils.getString("chatuser_money"));
            float callRate = Float.parseFloat(PrefsUtils.getString("Vorates"));
            if (peerMoney > callRate) {
                AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType);
            } else {
                ToastUtils.show(getActivity(), "对方金币不足，去【赚佣金】发推荐套餐充币");
            }
        } else {
            // Otherwise the local user's own balance decides: a rate of 0 is free, and a balance
            // strictly above the rate starts the call. For example, balance 6 with rate 5 calls,
            // while balance 5 shows the recharge dialog.
            float myMoney = Float.parseFloat(UserManager.getInstance().getMoney());
            int voiceRate;
            try {
                voiceRate = Integer.parseInt(rate);
            } catch (NumberFormatException e) {
                // An unparseable rate string falls back to 5, the same default used when the
                // preference is missing.
                voiceRate = 5;
            }
            if (voiceRate == 0) {
                AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper
                        .getUserDisplayName(getAccount()), avChatType);
            } else if (myMoney > voiceRate) {
                AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper
                        .getUserDisplayName(getAccount()), avChatType);
            } else {
                // The dialog gets the per-call rate as its amount. payShowExg only toasts the
                // string it receives and paySuccess does nothing, so a successful payment does not
                // retry the call.
                DialogHelper.showPayDialog(getActivity(), voiceRate, "抱歉！您的金币不足需要充值金币才能与对方语音聊天哦！", new DialogHelper.DialogPayListener() {
                    @Override
                    public void payShowExg(String count) {
                        ToastUtils.show(getActivity(), count);
                    }

                    @Override
                    public void paySuccess() {

                    }
                });

            }
        }
    }

    /**
     * Mirrors voiceChat but reads the Virates preference and applies a stricter own-balance rule
     * for video.
     */
    private void videoChat(String rate) {
        if (BApplication.channelCode == 2005 || BApplication.channelCode == 2006) {
            if ("1".equals(PrefsUtils.getString("shield"))) {
                AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper
                        .getUserDisplayName(getAccount()), avChatType);
                return;
            }
        }
        if (PrefsUtils.getString("sex").equals("1")) {
            float peerMoney = Float.parseFloat(PrefsUtils.getString("chatuser_money"));
            float callRate = Float.parseFloat(PrefsUtils.getString("Virates"));
            if (peerMoney > callRate) {
                AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper
                        .getUserDisplayName(getAccount()), avChatType);
            } else {
                ToastUtils.show(getActivity(), "对方金币不足，去【赚佣金】发推荐套餐充币");
            }
        } else {
            float myMoney = Float.parseFloat(UserManager.getInstance().getMoney());
            int videoRate;
            try {
                videoRate = Integer.parseInt(rate);
            } catch (NumberFormatException e) {
                videoRate = 10;
            }
            // A video rate of 0 is free; otherwise the balance must exceed twice the rate. For
            // example, rate 10 needs more than 20 coins, so 20 shows the dialog and 21 calls.
            if (videoRate == 0) {
                AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper
                        .getUserDisplayName(getAccount()), avChatType);
            } else if (myMoney / videoRate > 2) {
                AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper
                        .getUserDisplayName(getAccount()), avChatType);
            } else {
                // The recharge amount requested is twice the rate, matching the threshold above.
                DialogHelper.showPayDialog(getActivity(), videoRate * 2, "抱歉！您的金币不足需要充值金币才能与对方视频聊天哦！", new DialogHelper.DialogPayListener() {
                    @Override
                    public void payShowExg(String count) {
                        ToastUtils.show(getActivity(), count);
                    }

                    @Override
                    public void paySuccess() {

                    }
                });

            }
        }
    }
}
