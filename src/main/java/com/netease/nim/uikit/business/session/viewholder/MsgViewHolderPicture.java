/*
 * Shows an image message as a thumbnail (thumbFromSourceFile returns the path unchanged) and, on
 * tap, either opens WatchMessagePictureActivity directly or puts it behind a gate. The gate
 * applies only to received images when showPermision() passes and the stored chat partner id is
 * neither "bingo2" nor "2". Inside the gate, a user whose sex value is "1" gets a verification
 * prompt, or a toast if "Isauth" is "2". Other users see the image if the partner's photo price is
 * "0" or this image was already unlocked; otherwise a dialog offers a privilege purchase or a coin
 * payment. A successful payment marks the image path unlocked in preferences, lowers the cached
 * balance and opens the viewer.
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
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgViewHolderPicture extends MsgViewHolderThumbBase {

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        return path;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected void onItemClick() {
    	String logText = "onItemClick------ : " + message.getMsgType();
    	 if(isReceivedMessage() && showPermision() && !"bingo2".equals(PrefsUtils.getString("chatuser_userid")) && !"2".equals(PrefsUtils.getString("chatuser_userid"))){
    		FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
    		final String path = fileAttachment.getPath();
            String thumbPath = fileAttachment.getThumbPath();
            
            // The unlock key is the thumbnail path if present, else the full path, else "";
            // onSuccess stores under the same choice, so PrefsUtils.getBoolean(url) finds it next
            // time.
            String url = "";
            if (!TextUtils.isEmpty(thumbPath)) {
                url = thumbPath;
            } else if (!TextUtils.isEmpty(path)) {
                url = path;
            }
            
           // Users whose sex value is "1" never reach the payment flow: they go to showVideoAuth,
           // unless Isauth is "2", in which case only a toast is shown and nothing opens.
           if(UserManager.getInstance().getSex().equals("1")){
        	    String msg = context.getString(R.string.sephoto_tip);
    			if("2".equals(PrefsUtils.getString("Isauth", "0"))) {
    				String string = context.getResources().getString(R.string.auth_doing2);
    				ToastUtils.show(context, string);
    				return ;
    			}
    			showVideoAuth(msg);
        	}else{
        		// The price defaults to "100" when nothing is stored, and "0" means free; e.g. a
        		// price of "30" builds the dialog text sevideo_tip1 + "30" + sevideo_tip2.
        		final String secretSee = PrefsUtils.getString("chatuser_secretphoto", "100");
				if (secretSee.equals("0") || PrefsUtils.getBoolean(url, false)){
					WatchMessagePictureActivity.start(context, message);
				}else{
					String dialogMsg = context.getString(R.string.sevideo_tip1) + secretSee
							+ context.getString(R.string.sevideo_tip2);
					showOpenPrivilegeOrPay(dialogMsg,thumbPath ,path);
				}
        	}
         }else{
            WatchMessagePictureActivity.start(context, message);
        }
    }
    /**
	 * 开通特权或用金币付费解锁查看图片
	 */
	public void showOpenPrivilegeOrPay(String dialogMsg , final String thumbPath ,final String path) {
		// 开通特权
		String open = context.getString(R.string.open_privilege);
		String pay = context.getString(R.string.money_see);
		DialogHelper.showDialogPrivilegedOrPay(context, dialogMsg, open, pay, new DialogHelper.DialogItemClickListener() {
			@Override
			public void confirm(int which) {
				  // 付费解锁查看
				  final float mymoney = Float.parseFloat(PrefsUtils.getString("money"));
				  final String secretphoto = PrefsUtils.getString("chatuser_secretphoto", "100");
			      if (mymoney < Float.parseFloat(secretphoto)) {
					ToastUtils.show(context, context.getString(R.string.money_tips));
					return;
			   }
			   // A JSONException from these puts is only printed, so the request would then go out
			   // with whatever fields were already set.
			   JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("touserid", PrefsUtils.getString("chatuser_userid"));
					jsonObject.put("cost", secretphoto);
					jsonObject.put("sceneid", "8");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The first argument is this anonymous DialogItemClickListener, not the view
				// holder.
				ApiClient.getInstance().post(this, ApiUrls.SEE_PHOTO_URL, jsonObject, new ApiCallback() {
					@Override
					protected void onError(String result) {
						ToastUtils.show(context, result);
					}

					@Override
					protected void onSuccess(String result) {
						// Repeats the key choice from onItemClick, thumbnail path first, so the
						// later lookup hits the same preference key.
						if (!TextUtils.isEmpty(thumbPath)) {
						     PrefsUtils.putBoolean(thumbPath, true);
					    } else if (!TextUtils.isEmpty(path)) { 
						     PrefsUtils.putBoolean(path, true);
					    }
	
			            // The remaining balance is computed locally from the value read before the
			            // request; e.g. 150 minus 100 is stored as "50.0", since float-to-string
			            // concatenation keeps the decimal.
			            float remain = mymoney - Float.parseFloat(secretphoto);
					    UserManager.getInstance().setMoney("" + remain);
						WatchMessagePictureActivity.start(context, message);
					}
	
					@Override
					protected void onCache(String result) {
					}
				});
			}

			@Override
			public void cancel(int which) {
				// The dialog's cancel button leads to the privilege screen, not to a plain
				// dismiss.
				OpenSpecialRightAct.start(context,"2","3") ;
			}

		});
	}

	
}
