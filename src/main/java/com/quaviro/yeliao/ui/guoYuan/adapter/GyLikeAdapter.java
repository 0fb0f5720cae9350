/*
 * Binds LikeuserBean entries to rows showing a picture, nickname, age on a sex-based background
 * and an auth badge. Tapping a row opens PersonActivity for that user's id. updataData replaces
 * the list reference and redraws; a null list shows no rows.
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
import com.meihu.UserManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.guoYuan.bean.LikeuserBean;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;

import java.util.List;

/**
 * 旧首页“猜你喜欢”列表：展示图、昵称、年龄性别、认证标记，点击打开个人主页。
 */
public class GyLikeAdapter extends BaseAdapter {

    private List<LikeuserBean> mList;
    private Context mContext;

    public GyLikeAdapter(List<LikeuserBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    public void updataData(List<LikeuserBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public LikeuserBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no holder, so the four child views are looked up on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gy_like, parent, false);
        }
        ImageView ivDisplay = convertView.findViewById(R.id.iv_display);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        TextView tvAge = convertView.findViewById(R.id.tv_age);
        ImageView ivAuth = convertView.findViewById(R.id.iv_auth);

        // Final so the click listener keeps this row's bean; each rebind sets a new listener for
        // the new bean.
        final LikeuserBean bean = mList.get(position);
        tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
        tvAge.setText(bean.getAge() == null ? "" : bean.getAge());
        // Sex "1" gets the woman background; any other value gets the man background.
        tvAge.setBackgroundResource("1".equals(bean.getSex()) ? R.drawable.bg_sex_woman : R.drawable.bg_sex_man);
        // The badge shows only when isauth is exactly "1"; GONE also removes its space.
        ivAuth.setVisibility("1".equals(bean.getIsauth()) ? View.VISIBLE : View.GONE);
        // The display path is resolved to a full URL by UserManager before Glide loads it.
        Glide.with(mContext).load(UserManager.getInstance().getImageUrl(bean.getDispaly())).into(ivDisplay);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, bean.getUserid());
            }
        });
        return convertView;
    }
}
