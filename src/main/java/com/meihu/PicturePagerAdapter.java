/*
 * Shows image paths one per page, each in a full-screen ImageView that is created on demand and
 * removed when the pager discards the page. Subclasses add per-page behaviour through
 * onPageCreated, which runs after the view is attached and its load has started.
 */
package com.meihu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 大图浏览：每页一张图片（地址经 UserManager.getImageUrl 补全）。
 */
public class PicturePagerAdapter extends PagerAdapter {
    protected final Activity activity;
    protected final List<String> pics;

    public PicturePagerAdapter(Activity activity, List<String> pics) {
        this.activity = activity;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        return pics == null ? 0 : pics.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView iv = new ImageView(activity);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Glide refuses loads for a destroyed activity, so in that case the view is added empty.
        if (!activity.isDestroyed()) {
            Glide.with(activity).load(UserManager.getInstance().getImageUrl(pics.get(position))).into(iv);
        }
        onPageCreated(iv, position);
        return iv;
    }

    /**
     * Empty by default; override it to attach listeners or extra setup to each new page.
     */
    protected void onPageCreated(ImageView page, int position) {
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** 数据变化后重建所有页面 */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning this for every page makes notifyDataSetChanged run instantiateItem again for
        // each page, which reloads every image.
        return POSITION_NONE;
    }
}
