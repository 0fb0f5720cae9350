/*
 * Handles taps on a video message bubble and derives its thumbnail from the video file. A tap on a
 * received message, when showPermision2() also passes, is gated. If the real-name switch is on, it
 * shows a notice. Otherwise the viewer must already have paid for the video, or the price must be
 * zero; if not, they are offered a privilege upgrade or a coin payment. Paid videos are remembered
 * in preferences under the thumbnail path, or the file path, and that flag is read on later taps.
 * Every other tap opens WatchVideoActivity directly.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.pay.view.OpenSpecialRightAct;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.business.session.activity.WatchVideoActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.media.BitmapDecoder;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgViewHolderVideo extends MsgViewHolderThumbBase {

    public MsgViewHolderVideo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void onItemClick() {

        String logMessage = "onItemClick------ : " + message.getMsgType();

        if (isReceivedMessage() && showPermision2()) {

            // With the switch set to "1" this branch never opens the video: an Isauth of "2" only
            // shows a toast, and any other value, including the default "0", shows the
            // auth-or-privilege dialog.
            if (UserManager.getInstance().getRealNameAuthSwitch().equals("1")) {
                String myIsauth = PrefsUtils.getString("Isauth", "0");

                Logger.getInstance().log("onItemClick------ Isauth : " + myIsauth);

                if ("2".equals(myIsauth)) {
                    String msg = context.getResources().getString(R.string.auth_doing3);
                    ToastUtils.show(context, msg);

                } else {

                    showVideoAuth("抱歉！需要实名认证或者开通钻石特权才能查看对方发送的私密视频哦!");
                }


            } else {

                FileAttachment attachment = (FileAttachment) message.getAttachment();
                String thumbPath = attachment.getThumbPath();
                String path = attachment.getPath();
                // The key prefers thumbPath, then path, the same order onSuccess uses when storing
                // the paid flag, so both sides must stay in step.
                String videoPath = "";
                if (!TextUtils.isEmpty(thumbPath)) {
                    videoPath = thumbPath;
                } else if (!TextUtils.isEmpty(path)) {
                    videoPath = path;
                }
                // Price falls back to "100" when unset; a stored "0" makes every video free.
                String chatuser_secretvideo = PrefsUtils.getString("chatuser_secretvideo", "100");

                //价格为0或已付费查看过的视频不再收费
                if (chatuser_secretvideo.equals("0") || PrefsUtils.getBoolean(videoPath, false)) {
                    WatchVideoActivity.start(context, message);

                } else {

                    String msg = "抱歉，需要开通钻石特权才能查看TA发给您的私密视频，非特权用户查看私密视频将收取" + chatuser_secretvideo + "金币哦！";
                    showOpenPrivilegeOrPay(msg, thumbPath, path);
                }
            }
        } else {
            WatchVideoActivity.start(context, message);
        }
    }

    /**
     * The dialog's cancel callback opens the privilege purchase screen, and its confirm callback
     * pays coins and then opens the video.
     */
    public void showOpenPrivilegeOrPay(String msg1, final String thumbPath, final String path) {

        DialogHelper.showDialogPrivilegedOrPay(context, msg1, "开通特权", "金币查看", new DialogHelper.DialogItemClickListener() {
            @Override
            public void cancel(int index) {
                OpenSpecialRightAct.start(context, "2", "3");
            }

            @Override
            public void confirm(int index) {

                //余额不足
                final float userMoney = Float.parseFloat(PrefsUtils.getString("money"));
                final String money1 = PrefsUtils.getString("chatuser_secretvideo", "100");
                float price = Float.parseFloat(money1);
                if (userMoney < price) {
                    ToastUtils.show(context, context.getString(R.string.money_tips));
                    return;
                }

                // Pay request body: recipient user id, the same price string used for the balance
                // check, and a fixed scene id.
                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("touserid", PrefsUtils.getString("chatuser_userid"));
                    jsonObject.put("cost", money1);
                    jsonObject.put("sceneid", "9");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ApiClient.getInstance().post(this, ApiUrls.PAY_BY_COIN, jsonObject, new ApiCallback() {
                    @Override
                    protected void onError(String result) {
                        ToastUtils.show(context, result);
                    }

                    @Override
                    protected void onSuccess(String result) {

                        //存储已经查看的视频记录
                        if (!TextUtils.isEmpty(thumbPath)) {
                            PrefsUtils.putBoolean(thumbPath, true);

                        } else if (!TextUtils.isEmpty(path)) {
                            PrefsUtils.putBoolean(path, true);
                        }

                        //更新用户余额
                        float m = userMoney - Float.parseFloat(money1);
                        UserManager.getInstance().setMoney(m + "");

                        WatchVideoActivity.start(context, message);
                    }

                    @Override
                    protected void onCache(String result) {

                    }
                });
            }
        });
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        // Writes a frame from the source file to the attachment's save path, returning that path
        // on success and null when extraction fails.
        VideoAttachment attachment = (VideoAttachment) message.getAttachment();
        String thumbPath = attachment.getThumbPathForSave();

        if (BitmapDecoder.extractThumbnail(path, thumbPath)) {
            return thumbPath;
        }

        return null;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_video;
    }
}
