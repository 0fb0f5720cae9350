package com.quaviro.yeliao.ui.newhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.HomeMenuResponse;
import com.quaviro.yeliao.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meihu.UserManager;

import java.util.List;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.ViewHolder> {

    private Context mContext;
    private List<HomeMenuResponse.MenuBean> mList;
    /**
     * use_head is the avatar shown while an icon loads and when loading fails.
     */
    private RequestOptions options;

    private ItemOnClickListener listener;

    public HomeMenuAdapter(Context context, List<HomeMenuResponse.MenuBean> list) {
        mContext = context;
        this.mList = list;

        options=new RequestOptions();
        options.error(R.drawable.use_head);
        options.placeholder(R.drawable.use_head);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setItemOnClickListener(ItemOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeMenuAdapter.ViewHolder holder, final int position) {
        final HomeMenuResponse.MenuBean bean = mList.get(position);
        // For a null entry the holder is left untouched. A recycled holder then keeps the icon,
        // title and click handler of the row it showed before.
        if (bean != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The prefix test is case-sensitive and applies to the whole target string,
                    // which is passed unchanged to the listener.
                    if(bean.getTarget().startsWith("bingo://gameform")){
                        // With no listener set, a tap on a game entry does nothing, because these
                        // targets never fall through to openUrl.
                        if(listener!=null){
                            listener.game(bean.getTarget());
                        }
                    }else{
                        StringUtils.openUrl(mContext, bean.getTarget());
                    }
                }
            });
            Glide.with(mContext).load(UserManager.getInstance().getImageUrl(bean.getIcon())).apply(options).into(holder.ivIcon);
            holder.tvTitle.setText(bean.getTitle());
        }
    }

    @Override
    public HomeMenuAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_menu, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private TextView tvTitle, tvTips;

        public ViewHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTips = (TextView) view.findViewById(R.id.tv_tips);
        }
    }

    public interface ItemOnClickListener{
        void game(String target);
    }

}
