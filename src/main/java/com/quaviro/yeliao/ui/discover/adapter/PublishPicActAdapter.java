/*
 * Binds each string of a list to a grid cell that shows either a local image or video file, or an
 * "add" button. The tag sets picture mode or video mode. In video mode the hasFile flag decides
 * whether the single cell shows the file or the add button. Clicks never change the list here:
 * each one is passed, with the cell's position, to the OnDiffenteClick callback. The caller adds
 * or removes entries and then calls setNo and setList to redraw.
 */
package com.quaviro.yeliao.ui.discover.adapter;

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
 * 发布动态的图片 / 视频格子。列表里的空字符串是“添加”格，其余是本地文件路径。
 * tag "1" 图片（最多 9 张），"2" 视频（1 个）。点击与删除交给 OnDiffenteClick。
 */
public class PublishPicActAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    private String tag;
    /**
     * 调用方记的格子数（含末尾的添加格）。
     */
    private int no;
    /**
     * 视频模式下是否已选了视频（false 时唯一的格子显示为添加格）。
     */
    private boolean hasFile;
    private OnDiffenteClick differnClick;

    public PublishPicActAdapter(Context context, List<String> list, int no, String tag, boolean hasFile) {
        this.context = context;
        this.list = list;
        this.no = no;
        this.tag = tag;
        this.hasFile = hasFile;
    }

    /**
     * Does not call notifyDataSetChanged, so new values only show on the next redraw, for example
     * the one triggered by setList.
     */
    public void setNo(int no, boolean hasFile) {
        this.no = no;
        this.hasFile = hasFile;
    }

    /**
     * Stores the caller's list reference itself and redraws every cell.
     */
    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setDiffernClick(OnDiffenteClick differnClick) {
        this.differnClick = differnClick;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only the exact string "2" selects video mode; any other tag, including null, is picture
     * mode.
     */
    private boolean isVideo() {
        return "2".equals(tag);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are looked up on every bind, and both branches below reset the image, visibility
        // and listeners, so a recycled cell keeps nothing from its previous position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.publish_pic_item, parent, false);
        }
        ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_publish_pic);
        ImageView ivDel = (ImageView) convertView.findViewById(R.id.iv_publish_del);
        ImageView ivPlay = (ImageView) convertView.findViewById(R.id.iv_publish_play);

        String path = list.get(position);
        // Example: in video mode with hasFile false, even a non-empty path is drawn as the add
        // cell; in picture mode only an empty path is.
        boolean addCell = StringUtils.isEmpty(path) || (isVideo() && !hasFile);
        if (addCell) {
            // Cancels any Glide load still bound to a recycled view, so an earlier file cannot
            // replace the add drawable after it is set.
            Glide.with(context).clear(ivPic);
            ivPic.setImageResource(isVideo() ? R.drawable.publish_add_video : R.drawable.publish_add_pic);
            ivDel.setVisibility(View.GONE);
            ivPlay.setVisibility(View.GONE);
            ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (differnClick == null) {
                        return;
                    }
                    if (isVideo()) {
                        differnClick.setVideoClick(position);
                    } else {
                        differnClick.setPicClick(position);
                    }
                }
            });
            // The delete icon is hidden here, and its old listener is removed along with it.
            ivDel.setOnClickListener(null);
        } else {
            // The path is loaded as a local File, and the placeholder shows until decoding
            // finishes.
            Glide.with(context).load(new File(path)).placeholder(R.drawable.guoguo_man).into(ivPic);
            ivDel.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(isVideo() ? View.VISIBLE : View.GONE);
            // In picture mode, tapping an existing image does nothing; in video mode it asks the
            // callback to play.
            ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (differnClick != null && isVideo()) {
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
                    if (isVideo()) {
                        differnClick.delVideoClick(position);
                    } else {
                        // Picture deletion passes the cell position first and the caller-supplied
                        // cell count no second.
                        differnClick.delPicClick(position, no);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * 格子点击：添加图片 / 删除图片(下标, 当前格子数) / 添加视频 / 删除视频 / 播放视频。
     */
    public interface OnDiffenteClick {
        void setPicClick(int tag);

        /**
         * The first argument receives the cell position and the second receives the adapter's no
         * value, despite the parameter names.
         */
        void delPicClick(int tag, int position);

        void setVideoClick(int tag);

        void delVideoClick(int tag);

        void setVideoShowClick(int tag);
    }
}
