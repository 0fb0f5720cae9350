/*
 * Fills a grid of picked media paths, in picture or video mode chosen at construction, where an
 * empty path marks the add cell. Clicks on the add cell, a thumbnail or a delete button go to the
 * OnDiffenteClick listener, which picks the picture or video callback by isVideo and passes
 * selectedType back unchanged. The list is held by reference. setNo only stores values, so the
 * page has to call setList or notifyDataSetChanged afterwards for a new showAdd to apply.
 */
package com.quaviro.yeliao.ui.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.utils.StringUtils;

import java.io.File;
import java.util.List;

/**
 * 发表评价的图片格子。列表里的空路径是“添加”格，点击回调 setPicClick；
 * 图片格右上角的删除按钮回调 delPicClick(位置, 类型)。
 * setNo(数量, 是否带添加格) 由页面在每次选图/删图后调用。
 */
public class PublishEvaActAdapter extends BaseAdapter {

    /**
     * Only the picture callbacks and setVideoShowClick receive a position; the other video
     * callbacks carry selectedType alone.
     */
    public interface OnDiffenteClick {
        void setPicClick(int Selectedtype);

        void delPicClick(int position, int Selectedtype);

        void setVideoClick(int Selectedtype);

        void delVideoClick(int Selectedtype);

        void setVideoShowClick(int item);
    }

    private Context mContext;
    private List<String> mList;
    /**
     * 选择类型，原样回传给页面（1 为图片）
     */
    private int selectedType;
    /**
     * 当前格子数（含添加格）
     */
    private String no;
    /**
     * true 时为视频模式
     */
    private boolean isVideo;
    /**
     * Starts true so the add cell stays visible until setNo says otherwise.
     */
    private boolean showAdd = true;
    private OnDiffenteClick differnClick;

    public PublishEvaActAdapter(Context context, List<String> list, int selectedType, String no, boolean isVideo) {
        this.mContext = context;
        this.mList = list;
        this.selectedType = selectedType;
        this.no = no;
        this.isVideo = isVideo;
    }

    public void setDiffernClick(OnDiffenteClick differnClick) {
        this.differnClick = differnClick;
    }

    /**
     * The count is stored as text, and no refresh is triggered here.
     */
    public void setNo(int sum, boolean showAdd) {
        this.no = String.valueOf(sum);
        this.showAdd = showAdd;
    }

    public void setList(List<String> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are looked up again on every bind, and each branch below resets visibility and
        // listeners so a recycled cell never keeps the other kind's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_publish_eva_pic, parent, false);
        }
        ImageView ivPic = convertView.findViewById(R.id.iv_pic);
        ImageView ivDel = convertView.findViewById(R.id.iv_del);

        String path = mList.get(position);
        // A null or empty path selects the add cell; for example, two paths followed by "" show
        // two thumbnails and then the add button.
        if (StringUtils.isEmpty(path)) {
            // 添加格
            ivDel.setVisibility(View.GONE);
            // Clearing any pending Glide request first stops a thumbnail load started for a
            // recycled cell from landing on top of the add icon.
            Glide.with(mContext).clear(ivPic);
            ivPic.setImageResource(R.drawable.ic_add_pic);
            // When showAdd is false the add cell is hidden entirely rather than left as an empty
            // slot.
            convertView.setVisibility(showAdd ? View.VISIBLE : View.GONE);
            ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (differnClick == null) {
                        return;
                    }
                    if (isVideo) {
                        differnClick.setVideoClick(selectedType);
                    } else {
                        differnClick.setPicClick(selectedType);
                    }
                }
            });
        } else {
            convertView.setVisibility(View.VISIBLE);
            ivDel.setVisibility(View.VISIBLE);
            // Paths are local files, which Glide loads from disk.
            Glide.with(mContext).load(new File(path)).into(ivPic);
            ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In picture mode, tapping a thumbnail does nothing.
                    if (isVideo && differnClick != null) {
                        differnClick.setVideoShowClick(position);
                    }
                }
            });
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (differnClick == null) {
                        return;
                    }
                    // In video mode the delete callback gets no position, while picture mode
                    // passes the tapped index.
                    if (isVideo) {
                        differnClick.delVideoClick(selectedType);
                    } else {
                        differnClick.delPicClick(position, selectedType);
                    }
                }
            });
        }
        return convertView;
    }
}
