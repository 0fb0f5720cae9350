/*
 * Binds a multi-select photo grid. Selection is kept on the beans rather than in the adapter, so
 * it survives view recycling and can be read back from the same list the adapter shows.
 */
package com.quaviro.yeliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meihu.UserManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.bean.PicBean;

import java.util.List;

/**
 * 编辑相册的多选宫格：点一张照片切换它的选中状态(PicBean.setSelected)，私密照带锁标。
 * EditPhotoGridActivity 在删除/取消私密时读取这些选中状态。
 */
public class EditPhotoGridActAdapter extends BaseAdapter {
    private Context mContext;
    private List<PicBean> mList;
    private String from;

    public EditPhotoGridActAdapter(Context context, List<PicBean> list, String from) {
        this.mContext = context;
        this.mList = list;
        this.from = from;
    }

    public void setList(List<PicBean> list) {
        // The new list keeps whatever selected flags its beans already carry, since nothing is
        // reset here.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_edit_photo_grid, parent, false);
            holder = new ViewHolder();
            holder.ivPic = convertView.findViewById(R.id.iv_pic);
            holder.ivLock = convertView.findViewById(R.id.iv_lock);
            holder.ivCheck = convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PicBean bean = mList.get(position);
        Glide.with(mContext).load(UserManager.getInstance().getImageUrl(bean.getSmall())).into(holder.ivPic);
        // Only the value "1" shows the lock.
        holder.ivLock.setVisibility("1".equals(bean.getPrivate()) ? View.VISIBLE : View.GONE);
        // Drawn from the bean on every bind, so a recycled cell never shows the previous photo's
        // check.
        holder.ivCheck.setImageResource(bean.isSelected() ? R.drawable.photo_checked : R.drawable.photo_unchecked);
        // Captured so the click can update just this icon without a full notifyDataSetChanged.
        final ImageView check = holder.ivCheck;
        // The listener is replaced on each bind, because the old one would flip the previous bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSelected(!bean.isSelected());
                check.setImageResource(bean.isSelected() ? R.drawable.photo_checked : R.drawable.photo_unchecked);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView ivPic;
        ImageView ivLock;
        ImageView ivCheck;
    }
}
