/*
 * Binds a profile's received gifts into a grid of image, title and count cells, reading straight
 * from whichever list it currently holds.
 */
package com.quaviro.yeliao.ui.user.adater;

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
import com.quaviro.yeliao.bean.response.UserResponse;

import java.util.List;

/**
 * 个人资料页收到的礼物宫格：礼物图、名称、数量。update 换成另一份列表（展开/收起）。
 */
public class GiftGridViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null, in which case getCount reports zero.
     */
    private List<UserResponse.GiftinfoBean> mList;

    public GiftGridViewAdapter(Context context, List<UserResponse.GiftinfoBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void update(List<UserResponse.GiftinfoBean> list) {
        // The new list is not copied, so later changes to it show only after another notify.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use inflates the cell and stores its three views in the tag, and recycled
        // cells reuse them.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gift_grid, parent, false);
            holder = new ViewHolder();
            holder.ivGift = convertView.findViewById(R.id.iv_gift);
            holder.tvTitle = convertView.findViewById(R.id.tv_gift_title);
            holder.tvAmount = convertView.findViewById(R.id.tv_gift_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserResponse.GiftinfoBean bean = mList.get(position);
        // A null title shows blank.
        holder.tvTitle.setText(bean.getTitle() == null ? "" : bean.getTitle());
        // An amount of "5" shows "x5", and a null amount shows "x0".
        holder.tvAmount.setText("x" + (bean.getAmount() == null ? "0" : bean.getAmount()));
        // The image path goes through UserManager.getImageUrl before Glide loads it into the cell.
        Glide.with(mContext).load(UserManager.getInstance().getImageUrl(bean.getPic())).into(holder.ivGift);
        return convertView;
    }

    static class ViewHolder {
        ImageView ivGift;
        TextView tvTitle;
        TextView tvAmount;
    }
}
