/*
 * Binds CardInfo entries to card views, each showing a picture, nickname, age on a sex-based
 * background, signature and a follow or unfollow button. setList copies the caller's list, so
 * later changes to that list do not reach the adapter; remove deletes one card by index. Follow
 * and unfollow taps are passed with the card's position to two separate listeners. The adapter
 * never changes attention itself, so the shown button changes only after the caller updates the
 * data and resets the list.
 */
package com.quaviro.yeliao.ui.guoYuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meihu.OnCardButtonClickListener;
import com.meihu.UserManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.CardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动卡片：展示图、昵称、年龄、签名，以及关注 / 取消关注按钮（attention 为 "true" 表示已关注）。
 * 适配器持有自己的列表副本，页面移除顶部卡片时两边各删一次。
 */
public class CardInnerAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Never null: it starts empty, and setList always replaces it with a new list.
     */
    private List<CardInfo> mList = new ArrayList<>();
    private OnCardButtonClickListener takeCareClickListener;
    private OnCardButtonClickListener cancleTakeCareClickListener;

    public CardInnerAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnTakeCareClickListener(OnCardButtonClickListener listener) {
        this.takeCareClickListener = listener;
    }

    public void setcancleTakeCareClickListener(OnCardButtonClickListener listener) {
        this.cancleTakeCareClickListener = listener;
    }

    public void setList(List<CardInfo> list) {
        // A new list is built on every call; a null argument leaves the adapter empty.
        mList = new ArrayList<>();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Positions outside the list are ignored without a redraw.
        if (position >= 0 && position < mList.size()) {
            mList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CardInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card_inner, parent, false);
        }
        ImageView ivDisplay = convertView.findViewById(R.id.iv_display);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        TextView tvAge = convertView.findViewById(R.id.tv_age);
        TextView tvSign = convertView.findViewById(R.id.tv_sign);
        final TextView tvTakeCare = convertView.findViewById(R.id.tv_take_care);
        final TextView tvCancleTakeCare = convertView.findViewById(R.id.tv_cancle_take_care);

        // Every field is set again on each bind, so a recycled card shows nothing from its
        // previous entry.
        CardInfo info = mList.get(position);
        tvName.setText(info.getNickname() == null ? "" : info.getNickname());
        tvAge.setText(info.getAge() == null ? "" : info.getAge());
        // Sex "1" gets the woman background; any other value, including null, gets the man
        // background.
        tvAge.setBackgroundResource("1".equals(info.getSex()) ? R.drawable.bg_sex_woman : R.drawable.bg_sex_man);
        tvSign.setText(info.getTxtsign() == null ? "" : info.getTxtsign());
        // Uses the display image and falls back to the icon only when the display value is null,
        // not when it is an empty string.
        String image = info.getDispaly() != null ? info.getDispaly() : info.getIcon();
        Glide.with(mContext).load(UserManager.getInstance().getImageUrl(image)).into(ivDisplay);

        // Only the exact string "true" counts as followed, and exactly one of the two buttons is
        // visible.
        boolean followed = "true".equals(info.getAttention());
        tvTakeCare.setVisibility(followed ? View.GONE : View.VISIBLE);
        tvCancleTakeCare.setVisibility(followed ? View.VISIBLE : View.GONE);
        tvTakeCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (takeCareClickListener != null) {
                    // Position is captured at bind time. After remove, notifyDataSetChanged
                    // rebinds the views, so the captured positions are refreshed.
                    takeCareClickListener.onClick(v, position);
                }
            }
        });
        tvCancleTakeCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancleTakeCareClickListener != null) {
                    cancleTakeCareClickListener.onClick(v, position);
                }
            }
        });
        return convertView;
    }
}
