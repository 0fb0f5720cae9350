/*
 * Binds home feed rows from DiscoverBean items: the author, title, cover, like and follow state,
 * and a pay mask for locked posts. For each row, onBindViewHolder works out two states: whether
 * the author is the signed-in user, by comparing ids with UserManager, and whether the post is
 * locked, by looking for a local Dynamic record in ObjectBox. Taps on the header or the row open
 * the profile or detail screen directly. Every other action is only forwarded to the
 * OnItemClickListener, so the host does the network work and refreshes the list.
 */
package com.quaviro.yeliao.ui.newhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.Dynamic;
import com.quaviro.yeliao.database.Entity.Dynamic_;
import com.quaviro.yeliao.ui.discover.bean.DiscoverBean;
import com.quaviro.yeliao.ui.discover.bean.Dsinfo;
import com.quaviro.yeliao.ui.discover.view.EventInfoAct;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meihu.UserManager;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.List;

/**
 * 首页 关注 / 视频 动态列表。每行：头像、昵称、年龄、标题、首张图（或视频封面）、
 * 付费遮罩、点赞、关注、分享、举报、打招呼；各操作交给 OnItemClickListener。
 */
public class DynamicRecommendAdapter extends RecyclerView.Adapter<DynamicRecommendAdapter.ViewHolder> {

    private Context mContext;
    private List<DiscoverBean> mList;
    /**
     * ObjectBox store of unlocked posts: a post counts as unlocked when the store holds a Dynamic
     * whose dynamicid equals the post id. It may be null, which turns the mask off entirely.
     */
    private Box<Dynamic> dynamicBox;
    /**
     * Shared by all avatar loads, so the default head drawable shows while loading and on failure.
     */
    private RequestOptions options;
    private OnItemClickListener onItemClickListener;

    public DynamicRecommendAdapter(Context context, List<DiscoverBean> list, Box<Dynamic> dynamicBox) {
        this.mContext = context;
        this.mList = list;
        this.dynamicBox = dynamicBox;
        options = new RequestOptions().placeholder(R.drawable.use_head).error(R.drawable.use_head);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_dynamic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured at bind time and handed to the listener so the host can update this row; it
        // stays fixed until the row is bound again.
        final int pos = holder.getAdapterPosition();
        final DiscoverBean item = mList.get(position);
        final Dsinfo user = item.getUserinfo();
        // With no user info the id is empty, so isSelf is false and the row is treated as someone
        // else's post.
        final String userid = user == null ? "" : user.getUserid();
        final boolean isSelf = userid != null && userid.equals(UserManager.getInstance().getUserId());

        if (user != null) {
            Glide.with(mContext).load(UserManager.getInstance().getImageUrl(user.getIcon())).apply(options).into(holder.ivHeader);
            holder.tvName.setText(user.getNickname() + "");
            holder.tvAge.setText(user.getAge());
            // Sex "1" picks one age badge background; any other value, null included, picks the
            // other.
            if ("1".equals(user.getSex())) {
                holder.tvAge.setBackgroundResource(R.drawable.tuo_yuan2);
            } else {
                holder.tvAge.setBackgroundResource(R.drawable.tuo_yuan3);
            }
        }
        holder.tvTitle.setText(item.getTitle());
        holder.tvLike.setText(item.getLikes());
        // Only "1" counts as liked; the selected state drives the like control's look.
        holder.tvLike.setSelected("1".equals(item.getIslike()));

        // 首张图片，或视频封面
        String cover = null;
        // The first picture wins, and a video thumbnail is used only when there are no pictures.
        // Both visibility branches below run on every bind, so a recycled row never keeps another
        // post's image state.
        if (item.getPicinfo() != null && item.getPicinfo().size() > 0) {
            cover = item.getPicinfo().get(0).getThumbnail();
        } else if (item.getVideoinfo() != null) {
            cover = item.getVideoinfo().getThumbnail();
        }
        if (StringUtils.isEmpty(cover)) {
            holder.ivPic.setVisibility(View.GONE);
        } else {
            holder.ivPic.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(UserManager.getInstance().getImageUrl(cover)).into(holder.ivPic);
        }

        // 他人付费动态且本地无解锁记录时显示遮罩
        boolean locked = false;
        // Only someone else's post with a non-empty price other than "0" can be locked. Example:
        // rates "5" with no matching record gives locked = true and the text "查看需要消耗5金币"; once a
        // record with this id is stored, the next bind hides the mask.
        if (!isSelf && !StringUtils.isEmpty(item.getRates()) && !"0".equals(item.getRates()) && dynamicBox != null) {
            Dynamic dynamic = dynamicBox.query()
                    .equal(Dynamic_.dynamicid, item.getId(), QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .build().findFirst();
            locked = dynamic == null;
        }
        if (locked) {
            holder.llMask.setVisibility(View.VISIBLE);
            holder.tvPostage.setText("查看需要消耗" + item.getRates() + "金币");
        } else {
            holder.llMask.setVisibility(View.GONE);
        }

        // Own posts hide the follow and greeting buttons. For others, the follow text comes from
        // isfollow, where "1" means already followed.
        if (isSelf) {
            holder.tvFollow.setVisibility(View.GONE);
            holder.tvHi.setVisibility(View.GONE);
        } else {
            holder.tvFollow.setVisibility(View.VISIBLE);
            holder.tvHi.setVisibility(View.VISIBLE);
            holder.tvFollow.setText("1".equals(item.getIsfollow()) ? "已关注" : "+关注");
        }

        holder.ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, userid);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type;
                // The detail screen gets a layout type from the picture count: exactly one picture
                // gives "2", more than one gives "1", and none (video or text) gives "0". The
                // second argument is "1" for own posts and "2" otherwise.
                if (item.getPicinfo() != null && item.getPicinfo().size() == 1) {
                    type = "2";
                } else if (item.getPicinfo() != null && item.getPicinfo().size() > 1) {
                    type = "1";
                } else {
                    type = "0";
                }
                EventInfoAct.start(mContext, type, isSelf ? "1" : "2", item);
            }
        });
        holder.llMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.unlock(item, "10", pos);
                }
            }
        });
        holder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The mode sent is the opposite of the current state: a liked post ("1") sends
                    // "unlike", anything else sends "like".
                    onItemClickListener.like(userid, item.getId(), "1".equals(item.getIslike()) ? "unlike" : "like", pos);
                }
            }
        });
        holder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Uses the same isfollow test as the button text, so the label and the action
                    // always match.
                    if ("1".equals(item.getIsfollow())) {
                        onItemClickListener.cancelFollow(userid);
                    } else {
                        onItemClickListener.follow(userid);
                    }
                }
            }
        });
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.share(userid, item.getTitle());
                }
            }
        });
        holder.ivReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.report(userid);
                }
            }
        });
        holder.tvHi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped when the post has no user info, because the nickname and avatar come
                // from it.
                if (onItemClickListener != null && user != null) {
                    onItemClickListener.hi(userid, user.getNickname(), user.getIcon());
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHeader, ivPic, ivShare, ivReport;
        TextView tvName, tvAge, tvTitle, tvLike, tvFollow, tvHi, tvPostage;
        LinearLayout llMask;

        public ViewHolder(View view) {
            super(view);
            ivHeader = view.findViewById(R.id.iv_header);
            tvName = view.findViewById(R.id.tv_name);
            tvAge = view.findViewById(R.id.tv_age);
            tvTitle = view.findViewById(R.id.tv_title);
            ivPic = view.findViewById(R.id.iv_pic);
            llMask = view.findViewById(R.id.ll_mask);
            tvPostage = view.findViewById(R.id.tv_postage);
            tvLike = view.findViewById(R.id.tv_like);
            tvFollow = view.findViewById(R.id.tv_follow);
            ivShare = view.findViewById(R.id.iv_share);
            ivReport = view.findViewById(R.id.iv_report);
            tvHi = view.findViewById(R.id.tv_hi);
        }
    }

    /**
     * like 的参数依次为：动态作者id、动态id、"like"/"unlike"、位置；
     * hi 的参数依次为：用户id、昵称、头像。
     */
    public interface OnItemClickListener {
        void share(String userid, String sharetext);

        void report(String userid);

        void follow(String userid);

        void unlock(DiscoverBean bean, String userid, int position);

        void cancelFollow(String userid);

        void like(String userid, String uid, String likeType, int position);

        void hi(String userid, String nickname, String avatar);
    }
}
