/*
 * Drives a GridView for choosing photos to make private. Index 0 is always treated as the add
 * tile; every other cell shows a thumbnail plus either a lock (already private) or a check mark.
 * Selection is stored on each PicBean through setSelected, so it survives cell recycling and the
 * page can read the choice back from its own list. After each toggle the adapter recounts the
 * selection and reports the total through TextCallback.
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
 * 设置私密照的宫格。第 0 格是"添加私密照"的占位项，点它交给 setPhotoClickListener 的监听。
 * 其余格点一下切换选中，已经是私密照的带锁标、不可再选。每次变化把选中张数回调给 TextCallback.onListen。
 */
public class PrivatePhotoGridActAdapter extends BaseAdapter {
    private Context mContext;
    private List<PicBean> mList;
    private String from;
    private OnCardButtonClickListener photoClickListener;
    private TextCallback textCallback;

    public PrivatePhotoGridActAdapter(Context context, List<PicBean> list, String from) {
        this.mContext = context;
        this.mList = list;
        this.from = from;
    }

    public void setList(List<PicBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setPhotoClickListener(OnCardButtonClickListener listener) {
        this.photoClickListener = listener;
    }

    public void setTextCallback(TextCallback callback) {
        this.textCallback = callback;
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

    /**
     * Starts at index 1 so the add tile's bean is never counted, and rescans the whole list on
     * each tap instead of keeping a running total. Example: [add, A selected, B, C selected] gives
     * 2.
     */
    private int getSelectedCount() {
        int count = 0;
        for (int i = 1; i < mList.size(); i++) {
            if (mList.get(i).isSelected()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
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
        // Position 0 is the add tile whatever its bean holds; the early return keeps the check
        // mark and the select handler off this cell.
        if (position == 0) {
            // Clears any thumbnail load still pending for a recycled cell so it cannot overwrite
            // the add icon.
            Glide.with(mContext).clear(holder.ivPic);
            holder.ivPic.setImageResource(R.drawable.photo_add);
            holder.ivLock.setVisibility(View.GONE);
            holder.ivCheck.setVisibility(View.GONE);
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
        Glide.with(mContext).load(UserManager.getInstance().getImageUrl(bean.getSmall())).into(holder.ivPic);
        final boolean isPrivate = "1".equals(bean.getPrivate());
        holder.ivLock.setVisibility(isPrivate ? View.VISIBLE : View.GONE);
        // Lock and check mark are never shown together: a private photo shows only the lock, and
        // its tap returns at once, so it cannot be selected.
        holder.ivCheck.setVisibility(isPrivate ? View.GONE : View.VISIBLE);
        holder.ivCheck.setImageResource(bean.isSelected() ? R.drawable.photo_checked : R.drawable.photo_unchecked);
        // The check view is captured so a tap can swap just this icon without calling
        // notifyDataSetChanged for the whole grid.
        final ImageView check = holder.ivCheck;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPrivate) {
                    return;
                }
                bean.setSelected(!bean.isSelected());
                check.setImageResource(bean.isSelected() ? R.drawable.photo_checked : R.drawable.photo_unchecked);
                if (textCallback != null) {
                    // The count is taken after the toggle, so the callback sees the new total;
                    // with no callback set the tap only changes the icon and the bean.
                    textCallback.onListen(getSelectedCount());
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView ivPic;
        ImageView ivLock;
        ImageView ivCheck;
    }

    /**
     * Receives the number of selected photos after each toggle.
     */
    public interface TextCallback {
        void onListen(int count);
    }
}
