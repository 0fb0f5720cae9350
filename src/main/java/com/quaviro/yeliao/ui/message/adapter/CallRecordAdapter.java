package com.quaviro.yeliao.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meihu.UserManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.CallRecord;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通话记录：对方头像、昵称、年龄性别、开始时间和通话时长。点击打开对方主页。
 */
public class CallRecordAdapter extends RecyclerView.Adapter<CallRecordAdapter.ViewHolder> {

    private Context mContext;
    private List<CallRecord> mList;

    public CallRecordAdapter(Context context, List<CallRecord> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_call_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CallRecord record = mList.get(position);
        holder.tvName.setText(record.username == null ? "" : record.username);
        holder.tvAge.setText(record.age == null ? "" : record.age);
        holder.tvAge.setBackgroundResource("1".equals(record.sex) ? R.drawable.bg_sex_woman : R.drawable.bg_sex_man);
        holder.tvTime.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(record.startTime)));
        holder.tvDuration.setText(formatDuration(record.activeTime));
        Glide.with(mContext)
                .load(UserManager.getInstance().getImageUrl(record.header))
                .placeholder(R.drawable.default_header)
                .error(R.drawable.default_header)
                .into(holder.ivHeader);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, record.userid);
            }
        });
    }

    /**
     * 通话时长（毫秒）转为 “通话 mm:ss”，0 表示未接通
     */
    private String formatDuration(long activeTime) {
        if (activeTime <= 0) {
            return "未接通";
        }
        long seconds = activeTime / 1000;
        return String.format(Locale.CHINA, "通话 %02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHeader;
        TextView tvName;
        TextView tvAge;
        TextView tvTime;
        TextView tvDuration;

        ViewHolder(View v) {
            super(v);
            ivHeader = v.findViewById(R.id.iv_header);
            tvName = v.findViewById(R.id.tv_name);
            tvAge = v.findViewById(R.id.tv_age);
            tvTime = v.findViewById(R.id.tv_time);
            tvDuration = v.findViewById(R.id.tv_duration);
        }
    }
}
