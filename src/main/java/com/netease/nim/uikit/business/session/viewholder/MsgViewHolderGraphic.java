/*
 * Binds a graphic system message, made of an image, a text line and a details label, all taken
 * from a GraphicAttachment. Padding is set by direction first, then the attachment supplies the
 * content. Long presses on the layout, image and details label all go to the inherited
 * longClickListener. Taps on the image and the details label go to a SystemMsgClickListener built
 * with this attachment. setSystemGraphicMessage runs last, after the views are filled.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.GraphicAttachment;
import com.meihu.Logger;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MsgViewHolderGraphic extends MsgViewHolderBase {
	
	private GraphicAttachment graphicAttachment ;
	private LinearLayout system_message_layout ;
	private ImageView system_msg_image ;
	private TextView system_message_text ;
	private TextView event_details ;
	
	public MsgViewHolderGraphic(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
	
	@Override
    protected int getContentResId() {
        return R.layout.nim_message_item_graphic;
    }

	@Override
	protected void inflateContentView() {
		system_message_layout = (LinearLayout) findViewById(R.id.system_message_layout) ;
		system_msg_image = (ImageView) findViewById(R.id.system_msg_image) ;
		system_message_text = (TextView) findViewById(R.id.system_message_text) ;
		event_details = (TextView) findViewById(R.id.event_details) ;
	}

	@Override
	protected void bindContentView() {
		// Padding is applied before the attachment check, so it is set even when the method
		// returns early.
		layoutDirection();
		Logger.getInstance().log("MsgViewHolderGraphic----------"+ message.getAttachment().toString()); 
        graphicAttachment = (GraphicAttachment)message.getAttachment() ;
        if(graphicAttachment==null){
            return ;
        }
        // The same long-click listener goes on the container and two children, so a long press
        // anywhere on the card acts the same way.
        system_message_layout.setOnLongClickListener(longClickListener);
        system_msg_image.setOnLongClickListener(longClickListener);
        event_details.setOnLongClickListener(longClickListener);
        // A fresh SystemMsgClickListener is created on each bind with the current attachment, so a
        // recycled holder never taps through to an earlier message.
        system_msg_image.setOnClickListener(new SystemMsgClickListener(graphicAttachment));
        event_details.setOnClickListener(new SystemMsgClickListener(graphicAttachment));
        // The image string is passed straight to ImageLoader, without going through
        // UserManager.getImageUrl.
        ImageLoader.getInstance().displayImage(graphicAttachment.getImage(), system_msg_image);
        system_message_text.setText(graphicAttachment.getMsg());
        setSystemGraphicMessage();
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
     * Received messages get 15dp left and 10dp right padding, sent ones 5dp left and 15dp right,
     * with 8dp top and bottom in both cases.
     */
    private void layoutDirection() {
    	if (isReceivedMessage()) {
    		system_message_layout.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10),ScreenUtil.dip2px(8));
        }else{
        	system_message_layout.setPadding(ScreenUtil.dip2px(5), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15),ScreenUtil.dip2px(8));
        }
    }

}
