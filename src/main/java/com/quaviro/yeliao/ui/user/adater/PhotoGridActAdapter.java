/*
 * Backs a GridView of PicBean thumbnails. getView reuses cells through a ViewHolder kept in the
 * view's tag. Every cell tap is passed, with its position, to the listener from
 * setPhotoClickListener. When from is "1", position 0 is drawn as the add tile whatever its bean
 * holds, so the page must keep a placeholder at index 0 and treat a tap at position 0 as "add".
 */
package com.quaviro.yeliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meihu.OnCardButtonClickListener;
import com.meihu.UserManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.bean.PicBean;

import java.util.List;

/**
 * 我的相册宫格。from 为 "1" 时第 0 格是空的占位项，显示"添加照片"；其余格显示缩略图，私密照带锁标。
 * 点击交给 setPhotoClickListener 设置的监听，由页面区分添加和查看大图。
 */
public class PhotoGridActAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null, in which case getCount reports 0 and getView is never asked for a position.
     */
    private List<PicBean> mList;
    private String from;
    private OnCardButtonClickListener photoClickListener;

    public PhotoGridActAdapter(Context context, List<PicBean> list, String from) {
        this.mContext = context;
        this.mList = list;
        this.from = from;
    }

    /**
     * The list is stored by reference, so later edits made by the caller show up on the next
     * notifyDataSetChanged.
     */
    public void setList(List<PicBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setPhotoClickListener(OnCardButtonClickListener listener) {
        this.photoClickListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_grid, parent, false);
            holder = new ViewHolder();
            holder.ivPic = convertView.findViewById(R.id.iv_pic);
            holder.ivLock = convertView.findViewById(R.id.iv_lock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PicBean bean = mList.get(position);
        if ("1".equals(from) && position == 0) {
            // Clearing the Glide request first stops a thumbnail load still pending on a recycled
            // cell from landing over the add icon.
            Glide.with(mContext).clear(holder.ivPic);
            holder.ivPic.setImageResource(R.drawable.photo_add);
            holder.ivLock.setVisibility(View.GONE);
        } else {
            Glide.with(mContext).load(UserManager.getInstance().getImageUrl(bean.getSmall())).into(holder.ivPic);
            // The lock shows only when getPrivate is exactly "1"; null or any other value hides
            // it, and the explicit GONE also resets recycled cells.
            holder.ivLock.setVisibility("1".equals(bean.getPrivate()) ? View.VISIBLE : View.GONE);
        }
        // The listener is set again on every bind so that a recycled cell reports its current
        // position; photoClickListener is read at tap time, so setting it after the adapter is
        // attached still works.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoClickListener != null) {
                    photoClickListener.onClick(v, position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView ivPic;
        ImageView ivLock;
    }
}
