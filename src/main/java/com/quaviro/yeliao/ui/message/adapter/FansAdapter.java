package com.quaviro.yeliao.ui.message.adapter;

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
import com.quaviro.yeliao.ui.message.bean.FoucusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表：头像、昵称、年龄性别、签名。点击由 NewFansFragment 处理（打开私聊）。
 */
public class FansAdapter extends BaseAdapter {

    private Context mContext;
    private List<FoucusBean> mList = new ArrayList<>();

    public FansAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<FoucusBean> list) {
        mList = new ArrayList<>();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FoucusBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fans, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FoucusBean bean = mList.get(position);
        bindUser(mContext, holder, bean);
        return convertView;
    }

    /**
     * 粉丝与关注行的公共部分
     */
    static void bindUser(Context context, ViewHolder holder, FoucusBean bean) {
        holder.tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
        String age = bean.getAge() == null ? "" : bean.getAge();
        holder.tvAge.setText(age);
        // 1 为女，其余为男
        holder.tvAge.setBackgroundResource("1".equals(bean.getSex()) ? R.drawable.bg_sex_woman : R.drawable.bg_sex_man);
        holder.tvSign.setText(bean.getTxtsign() == null ? "" : bean.getTxtsign());
        holder.ivVip.setVisibility("0".equals(bean.getIsvip()) || bean.getIsvip() == null ? View.GONE : View.VISIBLE);
        holder.ivAuth.setVisibility("1".equals(bean.getIsauth()) ? View.VISIBLE : View.GONE);
        Glide.with(context)
                .load(UserManager.getInstance().getImageUrl(bean.getIcon()))
                .placeholder(R.drawable.default_header)
                .error(R.drawable.default_header)
                .into(holder.ivHeader);
    }

    static class ViewHolder {
        ImageView ivHeader;
        TextView tvName;
        TextView tvAge;
        TextView tvSign;
        ImageView ivVip;
        ImageView ivAuth;
        TextView tvEdit;

        ViewHolder(View v) {
            ivHeader = v.findViewById(R.id.iv_header);
            tvName = v.findViewById(R.id.tv_name);
            tvAge = v.findViewById(R.id.tv_age);
            tvSign = v.findViewById(R.id.tv_sign);
            ivVip = v.findViewById(R.id.iv_vip);
            ivAuth = v.findViewById(R.id.iv_auth);
            tvEdit = v.findViewById(R.id.tv_edit);
        }
    }
}
