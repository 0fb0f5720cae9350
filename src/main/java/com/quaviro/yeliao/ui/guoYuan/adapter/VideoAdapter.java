/*
 * A RecyclerView adapter that shows a list of ManVideo items as cards. The constructor keeps the
 * caller's list and builds one set of image options shared by every row. onCreateViewHolder
 * inflates a row and caches its views in a ViewHolder. onBindViewHolder fills those views from the
 * item at the row's position and sets the click listeners. Image paths go through
 * UserManager.getImageUrl before loading: Glide loads the thumbnail and Universal Image Loader
 * loads the avatar.
 */
package com.quaviro.yeliao.ui.guoYuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.guoYuan.bean.ManVideo;
import com.quaviro.yeliao.ui.guoYuan.view.PlayOnVideoActivity;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.bumptech.glide.Glide;
import com.meihu.DensityUtils;
import com.meihu.ImageRequestOptions;
import com.meihu.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Binds each ManVideo to an item_video row. Tapping the card opens the player, and tapping the
 * avatar or the name opens that user's profile.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    /**
     * The constructor stores the caller's list itself, not a copy, so updateData empties and
     * refills that same list. The list must not be null, because getItemCount and binding
     * dereference it.
     */
    private List<ManVideo> mList;
    private Context mContext;
    /**
     * Every row uses these options, which set video_default as both the placeholder and the error
     * image for the thumbnail.
     */
    private ImageRequestOptions options;

    public VideoAdapter(Context context, List<ManVideo> list) {
        mContext = context;
        mList = list;

        options = new ImageRequestOptions();
        options.setPlaceholderResId(R.drawable.video_default);
        options.setErrorResId(R.drawable.video_default);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the contents in place and then asks RecyclerView to rebind every visible row,
     * because no finer change notices are sent.
     */
    public void updateData(List<ManVideo> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        VideoAdapter.ViewHolder holder = new VideoAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoAdapter.ViewHolder holder, int position) {
        // final lets the listeners below capture this row's item. The listeners are set again on
        // each bind, so a recycled holder never opens the item it showed before.
        final ManVideo video = mList.get(position);

        final String url = UserManager.getInstance().getImageUrl(video.getVideoinfo().getThumbnail());
        Glide.with(mContext).load(url).apply(options).into(holder.ivIcon);

        String url2 = UserManager.getInstance().getImageUrl(video.getUserinfo().getIcon());
        ImageLoader.getInstance().displayImage(url2, holder.ivHeader);

        // "1".equals(...) is false for null and for any other value, so those cases get the blue
        // background. Setting the background in both branches is needed because holders are reused
        // across rows.
        if ("1".equals(video.getUserinfo().getSex())){
            holder.ivHeader.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
        }else{
            holder.ivHeader.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));

        }
        // A radius of 30 dp, converted to pixels for the current screen density.
        holder.ivHeader.setCornerRadius(DensityUtils.dp2px(30.0F));
        holder.ivHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Concatenating with "" always passes a String to setText. A null nickname is shown as the
        // text "null".
        holder.tvName.setText(video.getUserinfo().getNickname() + "");

        holder.iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the original video path is turned into a full URL here, and only when the
                // card is tapped. The icon and thumbnail are passed to the player as the raw paths
                // from the item.
                String originalUrl = UserManager.getInstance().getImageUrl(video.getVideoinfo().getOriginal());
                PlayOnVideoActivity.start(mContext, originalUrl,video.getUserinfo().getUserid(),
                        video.getId(), video.getUserinfo().getSex(),
                        video.getUserinfo().getAge(), video.getUserinfo().getIcon(),
                        video.getUserinfo().getNickname(), video.getRates(),
                        video.getVideoinfo().getThumbnail());
            }
        });
        holder.ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext,video.getUserinfo().getUserid());
            }
        });

        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext,video.getUserinfo().getUserid());
            }
        });

    }

    /**
     * An inner class, so each holder also keeps a reference to its adapter. The casts assume
     * item_video gives these ids these view types.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        CardView iconLayout;
        ImageView ivIcon;
        RoundedImageView ivHeader;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            iconLayout = (CardView) itemView.findViewById(R.id.icon_layout);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            ivHeader = (RoundedImageView) itemView.findViewById(R.id.iv_header);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

}
