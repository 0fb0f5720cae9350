/*
 * Renders a gift chat message in one of two mirrored bubbles: incoming gifts fill the left views,
 * outgoing gifts fill the right views, and the unused bubble is hidden. inflateContentView looks
 * up both view sets once. On every bind, bindContentView first sets padding through
 * layoutDirection, then reads the GiftAttachment for the image, the title and a prompt that
 * depends on the gift count. Tapping either gift image sends a broadcast with action
 * com.and.show.gift, carrying the image URL plus the image's on-screen position and size. The
 * giftAttachment field keeps the attachment from the latest bind, and those tap handlers read it.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.GiftAttachment;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.meihu.Logger;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MsgViewHolderGift extends MsgViewHolderBase {

    private TextView gift_name_right ;// 我发送的礼物名称
    private RoundedImageView gift_right_img ;// 我发送的礼物图片
    private TextView gift_prompt_right ;// 我发送的礼物动作提示语
    
    private TextView gift_name_left ;//对方发送过来的礼物名称
    private RoundedImageView gift_left_img ;//这是对方发送过来的礼物图片
    private TextView gift_prompt_left ;// 对方礼物动作提示语
    private RelativeLayout recive_gift_layout ;
    private RelativeLayout send_gift_layout ;
    /**
     * Set on each bind and read only when an image is tapped, so a tap uses the attachment of
     * whatever message this recycled holder currently shows.
     */
    private GiftAttachment giftAttachment ;
    
    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
    
    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_gift;
    }

    @Override
    protected void inflateContentView() {
    	// Both the received and the sent view sets are looked up whatever the direction, because a
    	// recycled holder may later bind a message from the other side.
    	recive_gift_layout = (RelativeLayout) findViewById(R.id.recive_gift_layout) ;
    	gift_left_img = (RoundedImageView) findViewById(R.id.gift_left_img) ;
    	gift_name_left = (TextView) findViewById(R.id.gift_name_left) ;
    	gift_prompt_left = (TextView) findViewById(R.id.gift_prompt_left) ;
    	
    	send_gift_layout = (RelativeLayout) findViewById(R.id.send_gift_layout) ;
    	gift_right_img = (RoundedImageView) findViewById(R.id.gift_right_img) ;
    	gift_name_right = (TextView) findViewById(R.id.gift_name_right) ;
    	gift_prompt_right = (TextView) findViewById(R.id.gift_prompt_right) ;
    	
    }
    @Override
    protected void bindContentView() {
    	// Runs before the attachment is checked, so padding and temp_layout visibility are applied
    	// even when the method returns early below.
    	layoutDirection();
        Logger.getInstance().log("MsgViewHolderGift----------"+ message.getAttachment().toString());
        giftAttachment = (GiftAttachment)message.getAttachment() ;
        // With no attachment nothing below runs, so no click listeners are attached on this bind
        // either.
        if(giftAttachment==null){
            return ;
        }
        // The count is a string; only a non-empty value that parses above 1 yields the "发出N组礼物"
        // text, e.g. "3" gives 发出3组礼物, while null, "" or "1" fall back to R.string.recive_gift; a
        // non-numeric string makes Integer.parseInt throw NumberFormatException.
        if(giftAttachment.getGiftNums()!=null && !"".equals(giftAttachment.getGiftNums()) &&  Integer.parseInt(giftAttachment.getGiftNums())>1){
            gift_prompt_right.setText("发出"+ giftAttachment.getGiftNums() +"组礼物");
        }else{
            gift_prompt_right.setText(R.string.recive_gift);
        }
        // Received messages show only the left bubble; the right one is GONE, so it takes no space
        // in the row.
        if(isReceivedMessage()){
        	recive_gift_layout.setVisibility(View.VISIBLE) ;
        	send_gift_layout.setVisibility(View.GONE) ;
        	// With a URL, the stored path is resolved through UserManager.getImageUrl and loaded
        	// asynchronously; without one, any pending load is cancelled and the drawable cleared,
        	// so a recycled view does not keep showing the previous message's gift.
        	if(giftAttachment.getGiftUrl()!=null && !"".equals(giftAttachment.getGiftUrl())){
                String url = UserManager.getInstance().getImageUrl(giftAttachment.getGiftUrl());
    	        ImageLoader.getInstance().displayImage(url,  gift_left_img);
            	gift_name_left.setText(giftAttachment.getGiftTitle()) ;
            }else{
            	ImageLoader.getInstance().cancelDisplayTask(gift_left_img);
            	gift_left_img.setImageDrawable(null);
            	gift_name_left.setText(giftAttachment.getGiftTitle()) ;
            }
        	// Same count rule as above, applied to the left prompt.
        	if(giftAttachment.getGiftNums()!=null && !"".equals(giftAttachment.getGiftNums()) &&  Integer.parseInt(giftAttachment.getGiftNums())>1){
            	gift_prompt_left.setText("发出"+ giftAttachment.getGiftNums() +"组礼物");
            }else{
            	gift_prompt_left.setText(R.string.recive_gift);
            }
        }else{
        	recive_gift_layout.setVisibility(View.GONE) ;
        	send_gift_layout.setVisibility(View.VISIBLE) ;
        	// The sent side mirrors the received branch, using the right-hand views.
        	if(giftAttachment.getGiftUrl()!=null && !"".equals(giftAttachment.getGiftUrl())){
                String url = UserManager.getInstance().getImageUrl(giftAttachment.getGiftUrl());
                ImageLoader.getInstance().displayImage(url,  gift_right_img);
            	gift_name_right.setText(giftAttachment.getGiftTitle()) ;
            }else{
            	ImageLoader.getInstance().cancelDisplayTask(gift_right_img);
            	gift_right_img.setImageDrawable(null);
            	gift_name_right.setText(giftAttachment.getGiftTitle()) ;
            }
        	if(giftAttachment.getGiftNums()!=null && !"".equals(giftAttachment.getGiftNums()) &&  Integer.parseInt(giftAttachment.getGiftNums())>1){
        		gift_prompt_right.setText("发出"+ giftAttachment.getGiftNums() +"组礼物");
            }else{
            	gift_prompt_right.setText(R.string.recive_gift);
            }
        }

        // Listeners go on both images on every bind, including the hidden one; each resolves the
        // URL from giftAttachment at tap time rather than at bind time.
        gift_left_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getLocationOnScreen fills index 0 with the x and index 1 with the y coordinate,
				// in screen pixels.
				int[] location = new int[2];
				gift_left_img.getLocationOnScreen(location);
				// 广播礼物图片的地址、屏幕位置和尺寸
				Intent intent = new Intent("com.and.show.gift");
				intent.putExtra("giftUrl",
						UserManager.getInstance().getImageUrl(giftAttachment.getGiftUrl()));
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY", location[1]);
				// Width and height are the view's laid-out pixel size at tap time, not the size of
				// the source image.
				intent.putExtra("width", gift_left_img.getWidth());
				intent.putExtra("height", gift_left_img.getHeight());
				context.sendBroadcast(intent);
			}
		});

        gift_right_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int[] location = new int[2];
				gift_right_img.getLocationOnScreen(location);
				// 广播礼物图片的地址、屏幕位置和尺寸
				Intent intent = new Intent("com.and.show.gift");
				intent.putExtra("giftUrl",
						UserManager.getInstance().getImageUrl(giftAttachment.getGiftUrl()));
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY", location[1]);
				intent.putExtra("width", gift_right_img.getWidth());
				intent.putExtra("height", gift_right_img.getHeight());
				context.sendBroadcast(intent);
			}
		});

    }
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
    
    /**
     * Pads only the bubble that will be visible: received gets 15dp left and 10dp right, sent gets
     * 5dp left and 15dp right, and both get 8dp top and bottom; ScreenUtil.dip2px converts dp to
     * pixels.
     */
    private void layoutDirection() {
    	temp_layout.setVisibility(View.VISIBLE) ;
    	if (isReceivedMessage()) {
    		recive_gift_layout.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10),ScreenUtil.dip2px(8));
        }else{
        	send_gift_layout.setPadding(ScreenUtil.dip2px(5), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15),ScreenUtil.dip2px(8));
        }
    }
}
