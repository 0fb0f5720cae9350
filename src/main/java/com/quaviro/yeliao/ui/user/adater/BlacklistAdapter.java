/*
 * Binds blacklisted users into a RecyclerView from its own copy of the list. Tapping an avatar
 * opens that user's profile through PersonActivity. Tapping remove only forwards the bean to the
 * listener, so the row stays until the caller drops the user and passes the new list to
 * updateData.
 */
package com.quaviro.yeliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meihu.UserManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.BlacklistResponse;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单宫格：头像、昵称、年龄，点"移除"交给 OnItemClickListener.delete。
 */
public class BlacklistAdapter extends RecyclerView.Adapter<BlacklistAdapter.ViewHolder> {
    private Context mContext;
    /**
     * A copy owned by the adapter, never the caller's list. It starts empty, so a null constructor
     * list shows nothing.
     */
    private List<BlacklistResponse.BlackBean> mList = new ArrayList<>();
    private OnItemClickListener listener;

    public BlacklistAdapter(Context context, List<BlacklistResponse.BlackBean> list) {
        this.mContext = context;
        if (list != null) {
            this.mList.addAll(list);
        }
    }

    /**
     * 复制一份再刷新，调用方之后改自己的列表不会影响这里。
     */
    public void updateData(List<BlacklistResponse.BlackBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // A full refresh, because any part of the list may have changed.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_black_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final BlacklistResponse.BlackBean bean = mList.get(position);
        holder.tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
        // A null age shows blank rather than "null岁"; an age of "23" shows "23岁".
        holder.tvAge.setText(bean.getAge() == null ? "" : bean.getAge() + "岁");
        Glide.with(mContext).load(UserManager.getInstance().getImageUrl(bean.getIcon())).into(holder.ivHead);
        // Listeners are set on every bind, because a recycled holder would otherwise still act on
        // the previous row's bean.
        holder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, bean.getUserid());
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the remove tap does nothing.
                if (listener != null) {
                    listener.delete(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the four row views so that binding skips findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvAge;
        TextView tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_black_head);
            tvName = itemView.findViewById(R.id.tv_black_name);
            tvAge = itemView.findViewById(R.id.tv_black_age);
            tvDelete = itemView.findViewById(R.id.tv_black_delete);
        }
    }

    public interface OnItemClickListener {
        void delete(BlacklistResponse.BlackBean blackBean);
    }
}
