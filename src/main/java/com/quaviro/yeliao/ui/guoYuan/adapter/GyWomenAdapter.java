/*
 * Binds GyBean products to cells showing a picture, name, point cost and exchange count. Tapping a
 * cell opens GuoYuanInfoAct with values taken straight from the bean. setList replaces the list
 * reference and redraws. The public topPosition field is overwritten on every bind, so it holds
 * whichever position was drawn last.
 */
package com.quaviro.yeliao.ui.guoYuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meihu.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.guoYuan.bean.GyBean;
import com.quaviro.yeliao.ui.guoYuan.view.GuoYuanInfoAct;

import java.util.List;

/**
 * 积分商城商品瀑布流：图片、名称、所需积分、已兑换数。点击打开兑换详情。
 * topPosition 记录最近绑定的位置，页面据此决定是否显示“回到顶部”。
 */
public class GyWomenAdapter extends BaseAdapter {

    /**
     * Public and rewritten by every getView call, so it records the last position bound, which is
     * not necessarily the top visible row.
     */
    public int topPosition;

    private Context mContext;
    private List<GyBean> mList;

    public GyWomenAdapter(Context context, List<GyBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setList(List<GyBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public GyBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gy_women, parent, false);
        }
        // Set before anything else, so even a cell being rebound while scrolling updates it.
        topPosition = position;
        ImageView ivPic = convertView.findViewById(R.id.iv_pic);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        TextView tvPoint = convertView.findViewById(R.id.tv_point);
        TextView tvCount = convertView.findViewById(R.id.tv_count);

        final GyBean bean = mList.get(position);
        tvName.setText(bean.getProname());
        // Example: a point value of 200 is shown as "200积分".
        tvPoint.setText(bean.getPoint() + "积分");
        // A null exchange count is shown as "已兑换0".
        tvCount.setText("已兑换" + (bean.getExchang() == null ? "0" : bean.getExchang()));
        // Loaded through the Universal Image Loader singleton, not Glide, after UserManager turns
        // the relative picture path into a full URL.
        ImageLoader.getInstance().displayImage(UserManager.getInstance().getImageUrl(bean.getPicurl()), ivPic);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the product id, name, four URL values, point cost and count from the
                // bean.
                GuoYuanInfoAct.startGuoYuanInfoAct(mContext, bean.getProid(), bean.getProname(),
                        bean.getTopurl(), bean.getDetailsurl(), bean.getStoryurl(), bean.getParaurl(),
                        bean.getPoint(), bean.getCount());
            }
        });
        return convertView;
    }
}
