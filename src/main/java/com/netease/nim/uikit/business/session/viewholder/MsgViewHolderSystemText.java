/*
 * Displays a system text notice with an optional title, a body in which one name is highlighted
 * and clickable, and a formatted time. bindContentView sets background and padding by direction,
 * wires click and long click on the container, then reads the SystemTextAttachment. The title is
 * the text before the first full-width colon "：". When the attachment has a name, its first
 * occurrence in the message gets a red colour span and a ClickableSpan. That span navigates
 * through startActivityByTarget with the attachment's target and fromid.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.SystemTextAttachment;
import com.quaviro.yeliao.utils.DateUtils;
import com.meihu.Logger;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class MsgViewHolderSystemText extends MsgViewHolderBase {
	
	private LinearLayout llMessageLayout ;
	private TextView titleTextView ;
	private TextView bodyTextView ;
	private TextView tvTime ;
	private SystemTextAttachment textAttachment ;
	
	public MsgViewHolderSystemText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
	
	@Override
    protected int getContentResId() {
        	return R.layout.nim_message_item_system_text;
    }

	@Override
	protected void inflateContentView() {
		llMessageLayout = (LinearLayout) findViewById(R.id.ll_message_layout);
		titleTextView = (TextView) findViewById(R.id.nim_message_item_text_title);
		tvTime = (TextView) findViewById(R.id.tv_time);
		bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
	}

	@Override
	protected void bindContentView() {
		layoutDirection();
		// Taps on the container go to onItemClick, while taps on the highlighted name are handled
		// by the span further down.
		llMessageLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onItemClick();
            }
        });
		llMessageLayout.setOnLongClickListener(longClickListener);
		setSystemTextMessage();
		// The attachment and its message text are dereferenced directly, so both must be present
		// when this holder is bound.
		textAttachment = (SystemTextAttachment)message.getAttachment() ;
		String text = textAttachment.getMsg() ;
		// 标题
		int indexOf = text.indexOf("：");
		// A title needs at least one character before the colon; e.g. "系统：hello" gives the title
		// "系统". A colon at index 0, or no colon at all, hides the title. The body still shows the
		// full text, title part included.
		if(indexOf != -1 && indexOf > 0){
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setText(text.substring(0, indexOf));
		} else {
			titleTextView.setVisibility(View.GONE);
		}
		Logger.getInstance().log("MsgViewHolderSystemText---------- textAttachment.getMsg() : " + textAttachment.getMsg()); 
		SpannableString spannableString = new SpannableString(textAttachment.getMsg());
		if(textAttachment.getName()!=null){
			int count = 0 ;
			// Span range example: for the message "Hi Tom joined" and the name "Tom", start is 3
			// and end is 6. When the name is not found, both are forced to 0, so the spans cover
			// no characters.
			int start = textAttachment.getMsg().indexOf(textAttachment.getName()) ;
			int end = textAttachment.getName().length()+start ;
			 if (start == -1) {
		    		start = 0 ;
		    	    end = 0 ;
		     }
			 // count is taken after the clamp, so the clickable span always has the same range as
			 // the colour span.
			 count = start ;
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F85F59")),  start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			spannableString.setSpan(new ClickableSpan() {
	           @Override
	           public void onClick(View widget) {
	        	   if((textAttachment.getTarget()==null || "".equals(textAttachment.getTarget())) && textAttachment.getFromid()!=null && textAttachment.getFromid()!=null){
                       textAttachment.setTarget("bingo://ui_person");
                   }
                   startActivityByTarget(context, textAttachment.getTarget(), textAttachment.getFromid());
           }
                                                                          
           @Override
           public void updateDrawState(TextPaint ds) {
               super.updateDrawState(ds);
               ds.setColor(Color.parseColor("#F85F59"));
               ds.setUnderlineText(true);  
           }

		}, count, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
		}
				
		bodyTextView.setText(spannableString);
		// Without LinkMovementMethod the TextView would not send touches to the ClickableSpan, and
		// the name would not respond.
		bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
		tvTime.setText(DateUtils.formatTime(message.getTime()));
	}
	
	@Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    protected String getDisplayText() {
        return message.getContent();
    }
    
    /**
     * Looks the container up again by the same id as llMessageLayout. Both directions use 10dp
     * left, 8dp top, 15dp right and 8dp bottom padding; only the background differs: news_push for
     * received messages and nim_message_right_blue_bg for sent ones.
     */
    private void layoutDirection() {
    	LinearLayout layout = (LinearLayout) findViewById(R.id.ll_message_layout);
    	if (isReceivedMessage()) {
    		layout.setBackgroundResource(R.drawable.news_push);
    		layout.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15),ScreenUtil.dip2px(8));
        }else{
        	layout.setBackgroundResource(R.drawable.nim_message_right_blue_bg);
        	layout.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15),ScreenUtil.dip2px(8));
        }
    }
}
