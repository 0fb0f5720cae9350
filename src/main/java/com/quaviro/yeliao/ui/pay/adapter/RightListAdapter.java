/*
 * Binds membership plan rows for a list view, showing the title, the price with a ¥ prefix, an
 * optional description and an optional label. Each row's background depends on the bean's checked
 * flag and on the current way. A row click only reports the position through TextCallback, and the
 * adapter never changes isChecked itself. The page therefore has to update the beans and refresh
 * with setList or notifyDataSetChanged for the highlight to move. setWay does not refresh on its
 * own and takes effect at the next getView.
 */
package com.quaviro.yeliao.ui.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.pay.bean.RechargeBean;
import com.quaviro.yeliao.utils.StringUtils;

import java.util.List;

/**
 * 会员特权套餐列表（way：1 白银、2 黄金、3 钻石，决定选中时的颜色）。
 * 点击一行通过 TextCallback.onListen(位置, true) 通知页面。
 */
public class RightListAdapter extends BaseAdapter {

    public interface TextCallback {
        void onListen(int p, boolean isChoose);
    }

    private Context mContext;
    private List<RechargeBean> mList;
    private String way;
    /**
     * 紧凑模式：不显示描述行
     */
    private boolean isSimple;
    private TextCallback textCallback;

    /**
     * The list is held by reference, not copied, so changes the caller makes to it appear after
     * the next refresh.
     */
    public RightListAdapter(Context context, List<RechargeBean> list, String way, boolean isSimple) {
        this.mContext = context;
        this.mList = list;
        this.way = way;
        this.isSimple = isSimple;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public void setList(List<RechargeBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setTextCallback(TextCallback textCallback) {
        this.textCallback = textCallback;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RechargeBean getItem(int position) {
        // There is no null check here; the list view only asks for positions below getCount, which
        // is 0 when the list is null.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled but views are looked up again on every bind, so both branches below
        // must set visibility to keep a previous row's state from showing.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_right_list, parent, false);
        }
        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        TextView tvMoney = convertView.findViewById(R.id.tv_money);
        TextView tvDesc = convertView.findViewById(R.id.tv_desc);
        TextView tvLabel = convertView.findViewById(R.id.tv_label);

        RechargeBean bean = mList.get(position);
        tvTitle.setText(bean.getTitle());
        tvMoney.setText("¥" + bean.getMoney());
        if (isSimple || StringUtils.isEmpty(bean.getDesc())) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(bean.getDesc());
        }
        if (StringUtils.isEmpty(bean.getLabel())) {
            tvLabel.setVisibility(View.GONE);
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(bean.getLabel());
        }
        int checkedBg;
        // Any way other than "1" or "2", including null, falls through to the diamond background.
        if ("1".equals(way)) {
            checkedBg = R.drawable.bg_right_silver;
        } else if ("2".equals(way)) {
            checkedBg = R.drawable.bg_right_gold;
        } else {
            checkedBg = R.drawable.bg_right_diamond;
        }
        // Unchecked rows always use the same normal background whatever the way is.
        convertView.setBackgroundResource(bean.isChecked() ? checkedBg : R.drawable.bg_recharge_normal);
        // A new listener is set on each bind so the captured position always matches the row now
        // shown; it always reports true as the second argument.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textCallback != null) {
                    textCallback.onListen(position, true);
                }
            }
        });
        return convertView;
    }
}
