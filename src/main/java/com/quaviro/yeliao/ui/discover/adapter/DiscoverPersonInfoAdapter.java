/*
 * Reuses the superclass's item binding for a person's dynamics list but installs its own click
 * listener. That listener toggles an entry's expanded state in place and forwards image, link and
 * unlock taps to the page's listener.
 */
package com.quaviro.yeliao.ui.discover.adapter;

import android.content.Context;

import com.quaviro.yeliao.database.Entity.Dynamic;
import com.quaviro.yeliao.ui.discover.bean.DiscoverBean;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页的动态列表：与发现动态列表同一套条目绑定（DisEventAdapter），
 * 只是“全文 / 收起”由适配器自己切换，页面只处理看图、链接和解锁。
 */
public class DiscoverPersonInfoAdapter extends DisEventAdapter {

    public DiscoverPersonInfoAdapter(Context context, List<DiscoverBean> list, final ClickImageListener listener, Box<Dynamic> dynamicBox) {
        // The superclass receives null for its listener, and the field assignment that follows
        // replaces it.
        super(context, list, null, dynamicBox);
        this.clickImageListener = new DisEventAdapter.ClickImageListener() {
            @Override
            public void clickImage(ArrayList<String> photos, int position) {
                listener.clickImage(photos, position);
            }

            @Override
            public void clickMore(int position) {
                // Out-of-range positions are ignored rather than throwing, for example a stale
                // position after the list has shrunk.
                if (position < 0 || position >= getItemCount()) {
                    return;
                }
                DiscoverBean bean = mList.get(position);
                // Flipping the flag and notifying only this position rebinds a single item instead
                // of the whole list.
                bean.setMore(!bean.isMore());
                notifyItemChanged(position);
            }

            @Override
            public void clickUrl(String url) {
                listener.clickUrl(url);
            }

            @Override
            public void unlock(DiscoverBean item, String type, int position) {
                listener.unlock(item, type, position);
            }
        };
    }

    /**
     * 个人主页动态条目里的点击回调。
     */
    public interface ClickImageListener {
        void clickImage(ArrayList<String> photos, int position);

        void clickUrl(String url);

        void unlock(DiscoverBean item, String userId, int position);
    }
}
