/*
 * Renders a ListView of discussion comments and their replies from one mixed list. Discussinfo
 * items are top-level comments and DiscussSubset items are replies, shown indented. getView reuses
 * row views through a tag holder and restyles each row by item type: avatar, name, sex-colored
 * frame, text and formatted time. Tapping an avatar or a name opens that user's profile. Tapping
 * the row or its text reports the row position to the OnclickReply callback given at construction.
 * The list is held by reference, not copied.
 */
package com.quaviro.yeliao.ui.discover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.discover.bean.DiscussSubset;
import com.quaviro.yeliao.ui.discover.bean.Discussinfo;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.utils.DateUtils;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.meihu.DensityUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SpeakListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private OnclickReply onclickReply;
    /**
     * Shared across rows: each reply bind builds a new string here, so the field only holds the
     * last reply built.
     */
    private SpannableString msp;
    /**
     * Mixed items; items of any type other than Discussinfo or DiscussSubset get only the shared
     * resets and click handlers.
     */
    private List<Object> mList;

    public SpeakListAdapter(Context context, List<Object> list, OnclickReply onclickReply) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.onclickReply = onclickReply;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        if (null != mList) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // Views are looked up once per new row and kept in the tag; recycled rows reuse that
        // holder.
        if (null == convertView) {
            viewHold = new ViewHold();
            convertView = inflater.inflate(R.layout.speak_listview_item, null);
            viewHold.container_layout = convertView.findViewById(R.id.container_layout);
            viewHold.rl_foucus = (RelativeLayout) convertView.findViewById(R.id.rl_foucus);
            viewHold.foucus_person = convertView.findViewById(R.id.foucus_person);
            viewHold.person_name = (TextView) convertView.findViewById(R.id.person_name);
            viewHold.txt_sign = (TextView) convertView.findViewById(R.id.txt_sign);
            viewHold.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            viewHold.buttom_line = (TextView) convertView.findViewById(R.id.buttom_line);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // The divider is reset to visible first because a recycled row may have hidden it; each
        // type branch then hides it where needed.
        viewHold.buttom_line.setVisibility(View.VISIBLE);
        // Sets the avatar corner radius to 35dp in pixels on every bind.
        viewHold.foucus_person.setCornerRadius(DensityUtils.dp2px(35.0F));
        viewHold.foucus_person.setScaleType(ImageView.ScaleType.FIT_XY);
        if(mList.get(position) instanceof Discussinfo){
            final Discussinfo item = (Discussinfo)mList.get(position);
            if(item != null) {
                // Top-level comments get the lighter gray and no indent, which undoes the indent a
                // recycled reply row may carry.
                viewHold.container_layout.setBackgroundColor(Color.parseColor("#f8f8f8"));
                viewHold.container_layout.setPadding(0,0,0,0);
                String url = UserManager.getInstance().getImageUrl(item.getIcon());
                ImageLoader.getInstance().displayImage(url, viewHold.foucus_person);
                viewHold.person_name.setText(item.getNickname());
                viewHold.person_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      PersonActivity.startPersonInfoAct(context,item.getUserid());
                    }
                });
                viewHold.foucus_person.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context,item.getUserid());
                    }
                });
                if ("1".equals(item.getSex())) {
                    viewHold.rl_foucus.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                } else {
                    viewHold.rl_foucus.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                }

                if (null != item.getContent() && item.getContent().length() > 0) {
                    viewHold.txt_sign.setText(item.getContent());
                    // Passes the bound text to the NIM UI kit's face-expression handling for the
                    // text view.
                    MoonUtil.identifyFaceExpression(NimUIKitImpl.getContext(),
                            viewHold.txt_sign, viewHold.txt_sign.getText().toString(), 0);
                } else {
                    // Empty or null content clears the text, so a recycled row shows no old text.
                    viewHold.txt_sign.setText("");
                }
                viewHold.txt_time.setText(DateUtils.formatTime(item.getDatetime()));
                // hide the divider when replies follow this comment
                if(mList.size()-1 > position && mList.get(position+1) instanceof DiscussSubset){
                    viewHold.buttom_line.setVisibility(View.GONE);
                }
            }

        }else if(mList.get(position) instanceof DiscussSubset){
            final DiscussSubset subset = (DiscussSubset)mList.get(position);
            if(subset != null) {
                viewHold.container_layout.setBackgroundColor(Color.parseColor("#f5f5f5"));
                // A left padding of 30 pixels indents replies under their comment.
                viewHold.container_layout.setPadding(30,0,0,0);
                String url = UserManager.getInstance().getImageUrl(subset.getFromicon());
                ImageLoader.getInstance().displayImage(url, viewHold.foucus_person);
                viewHold.person_name.setText(subset.getFromnickname());
                viewHold.person_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context,subset.getFromid());
                    }
                });
                viewHold.foucus_person.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(context,subset.getFromid());
                    }
                });
                if ("1".equals(subset.getFromsex())) {
                    viewHold.rl_foucus.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                } else {
                    viewHold.rl_foucus.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                }
                // The reply text is the two-character prefix 回复, then the target nickname, a colon
                // and the content.
                msp = new SpannableString("回复"+subset.getTonickname()+":"+subset.getContent());
                // Both spans run from index 2 to nickname length + 2, which skips the
                // two-character prefix: nickname "Ann" gives 2 to 5, exactly the name. Tapping
                // that span opens the reply target's profile.
                msp.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        PersonActivity.startPersonInfoAct(context,subset.getToid());
                    }
                },2,subset.getTonickname().length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 2, subset.getTonickname().length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHold.txt_sign.setText(msp);
                // LinkMovementMethod lets the ClickableSpan receive taps; without it the name
                // would only be colored.
                viewHold.txt_sign.setMovementMethod(LinkMovementMethod.getInstance());
                viewHold.txt_time.setText(DateUtils.formatTime(subset.getDatetime()));
                // Reply rows never show the divider.
                viewHold.buttom_line.setVisibility(View.GONE);
            }

        }
        // Set on every bind so the callback gets this row's current position; row taps and text
        // taps report the same value.
        viewHold.container_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 onclickReply.onclickReply(position);
            }
        });
        viewHold.txt_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickReply.onclickReply(position);
            }
        });
        return convertView;
       }
    class ViewHold {
        RelativeLayout container_layout;
        RelativeLayout rl_foucus;
        RoundedImageView foucus_person;
        TextView person_name;
        TextView txt_sign;
        TextView txt_time;
        TextView buttom_line;
    }
    /**
     * Implemented by the caller to act on a tap on the row or its text, given that row's position
     * in the list.
     */
    public interface OnclickReply {
        void onclickReply(int position);
    }
}
