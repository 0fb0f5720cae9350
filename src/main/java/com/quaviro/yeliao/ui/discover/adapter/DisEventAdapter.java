/*
 * Binds discover posts into a RecyclerView. getItemViewType picks one of three layouts from the
 * picture count, and ViewHold looks up only that layout's own views plus the shared header and
 * footer views. onBindViewHolder fills the shared parts before switching on the holder's type.
 * Each bind queries the Dynamic box to decide whether a paid post is covered, and taps go either
 * straight to activities or out through ClickImageListener. Binding trusts the viewType fixed on
 * the holder at creation, so type-specific fields belonging to the other layouts are null in it.
 */
package com.quaviro.yeliao.ui.discover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.Dynamic;
import com.quaviro.yeliao.database.Entity.Dynamic_;
import com.quaviro.yeliao.ui.discover.bean.DiscoverBean;
import com.quaviro.yeliao.ui.discover.bean.Picinfo;
import com.quaviro.yeliao.ui.discover.view.EventInfoAct;
import com.quaviro.yeliao.ui.guoYuan.view.PlayOnVideoActivity;
import com.quaviro.yeliao.ui.user.view.info.SendGiftActivity;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.utils.DateUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.meihu.DensityUtils;
import com.meihu.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-动态列表（RecyclerView 版，绑定与 DiscoverListAdapter 相同）。
 * 按图片数分三种条目：0 无图（视频 / 纯文字），1 多图（两张并排或九宫格），2 单图。
 * 别人的付费动态（Rates 非空非 "0"）在本地 Dynamic 表里没有解锁记录时盖上遮罩，点遮罩回调 unlock。
 */
public class DisEventAdapter extends RecyclerView.Adapter<DisEventAdapter.ViewHold> {

    /**
     * These values serve as RecyclerView view types and are switched on again in ViewHold, so all
     * three places must agree.
     */
    private static final int TYPE_NO_PIC = 0;
    private static final int TYPE_MORE_PIC = 1;
    private static final int TYPE_ONE_PIC = 2;

    protected Context mContext;
    /**
     * May be null, in which case the list reports no rows; setList swaps the reference without
     * copying.
     */
    protected List<DiscoverBean> mList;
    /**
     * Receives image, expand, link and unlock taps; the expand, link and unlock paths check it for
     * null before calling.
     */
    protected ClickImageListener clickImageListener;
    /**
     * Rows in this box mark posts already unlocked; they are matched by dynamicid during each
     * bind.
     */
    private Box<Dynamic> dynamicBox;
    private LayoutInflater inflater;

    /**
     * 最近绑定的条目位置，列表页据此决定是否显示“回到顶部”。
     */
    public int topPosition;

    public DisEventAdapter(Context context, List<DiscoverBean> list, ClickImageListener clickImageListener, Box<Dynamic> dynamicBox) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.mList = list;
        this.clickImageListener = clickImageListener;
        this.dynamicBox = dynamicBox;
    }

    public void setList(List<DiscoverBean> list) {
        this.mList = list;
        // A full refresh, so every visible row is rebound against the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        DiscoverBean item = mList.get(position);
        // Picture count decides the type. A null item or a missing or empty picture list gives
        // TYPE_NO_PIC, exactly one picture gives TYPE_ONE_PIC, and two or more give TYPE_MORE_PIC.
        if (item != null && item.getPicinfo() != null && item.getPicinfo().size() == 1) {
            return TYPE_ONE_PIC;
        }
        if (item != null && item.getPicinfo() != null && item.getPicinfo().size() > 1) {
            return TYPE_MORE_PIC;
        }
        return TYPE_NO_PIC;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_MORE_PIC:
                view = inflater.inflate(R.layout.dis_new_event_item, parent, false);
                break;
            case TYPE_ONE_PIC:
                view = inflater.inflate(R.layout.dis_one_img_item, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.dis_one_voice_item, parent, false);
                break;
        }
        // The type is stored on the holder so binding uses the layout the holder was actually
        // inflated from.
        return new ViewHold(view, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHold hold, final int position) {
        topPosition = position;
        final DiscoverBean item = mList.get(position);
        final int itemViewType = hold.viewType;

        //默认缩放
        hold.one_logo.setScaleType(ImageView.ScaleType.FIT_XY);
        //圆角
        hold.one_logo.setCornerRadius(DensityUtils.dp2px(50.0F));
        // The avatar style is set before this check, so a null item still gets it, and nothing
        // else is bound.
        if (item == null) {
            return;
        }
        //头像
        String imgUrl = UserManager.getInstance().getImageUrl(item.getUserinfo().getIcon());
        ImageLoader.getInstance().displayImage(imgUrl, hold.one_logo);
        hold.one_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonActivity.startPersonInfoAct(mContext, item.getUserinfo().getUserid());
            }
        });

        //名字
        hold.one_name.setText(item.getUserinfo().getNickname());
        //标题（带话题的标题把话题部分着色）
        String title = item.getTitle() == null ? "" : item.getTitle();
        // Ttitle is a topic prefix: with topic "#run#" and title "#run# morning", the first five
        // characters get the colour. A title that does not start with the topic is shown plain.
        if (!StringUtils.isEmpty(item.getTtitle()) && title.startsWith(item.getTtitle())) {
            SpannableString msp = new SpannableString(title);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 0, item.getTtitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hold.one_title.setText(msp);
        } else {
            hold.one_title.setText(title);
        }
        //标题中的链接交给 clickUrl 处理
        if (title.contains("http://") || title.contains("https://")) {
            // The link pass starts from the text already set on the view, so the topic colour span
            // survives.
            SpannableString linkText = new SpannableString(hold.one_title.getText());
            Linkify.addLinks(linkText, Linkify.WEB_URLS);
            URLSpan[] urlSpans = linkText.getSpans(0, linkText.length(), URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(linkText);
            for (URLSpan urlSpan : urlSpans) {
                int start = linkText.getSpanStart(urlSpan);
                int end = linkText.getSpanEnd(urlSpan);
                // Each URLSpan added by Linkify is swapped for a MyURLSpan over the same range, so
                // a tap reaches clickUrl instead of the default link handler.
                style.removeSpan(urlSpan);
                style.setSpan(new MyURLSpan(urlSpan.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            hold.one_title.setText(style);
            // ClickableSpan taps fire only when the TextView has a LinkMovementMethod.
            hold.one_title.setMovementMethod(LinkMovementMethod.getInstance());
        }

        //处理 全文 / 收起 标签：行数要等布局完成后才知道
        hold.more_btn.setVisibility(View.GONE);
        // A recycled row may still be capped at five lines and show the button, so both are reset
        // before the post-layout check.
        hold.one_title.setMaxLines(Integer.MAX_VALUE);
        // The tag records which post the view currently shows; the posted check compares against
        // it.
        hold.one_title.setTag(item);
        // The line count is known only after layout, hence the post.
        hold.one_title.post(new Runnable() {
            @Override
            public void run() {
                if (hold.one_title.getTag() != item) {
                    return;//已复用给别的条目
                }
                // Only titles over five lines get the button. With eight lines and isMore false,
                // five lines show with 全文; with isMore true, all eight show with 收起.
                if (hold.one_title.getLineCount() > 5) {
                    if (item.isMore()) {
                        //展开  显示收起标签
                        hold.more_btn.setText("收起");
                        hold.one_title.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        //收起  显示全文标签
                        hold.more_btn.setText("全文");
                        hold.one_title.setMaxLines(5);
                    }
                    hold.more_btn.setVisibility(View.VISIBLE);
                } else {
                    hold.more_btn.setVisibility(View.GONE);
                }
            }
        });
        hold.more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickImageListener != null) {
                    // The adapter position is read at tap time, so it stays correct if rows have
                    // moved since binding.
                    clickImageListener.clickMore(hold.getAdapterPosition());
                }
            }
        });

        //点赞数
        hold.good_count.setText(item.getLikes());
        //评论数
        hold.talk_count.setText(item.getReviews());
        //礼物
        hold.gift_count.setText(item.getGifts());
        //日期：只显示“xx前 / 刚刚”这类时间
        String date = DateUtils.formatTime(item.getDatetime());
        // Hyphens are stripped from the displayed text. Only results containing 前 or 刚 are made
        // visible; anything else becomes INVISIBLE, which keeps its space so the row layout does
        // not shift.
        hold.one_date.setText(date.replace("-", ""));
        if (date.contains("前") || date.contains("刚")) {
            hold.one_date.setVisibility(View.VISIBLE);
        } else {
            hold.one_date.setVisibility(View.INVISIBLE);
        }

        //年龄
        hold.txt_age.setText(item.getUserinfo().getAge());
        //等级
        hold.txt_lv.setText("LV." + item.getUserinfo().getLevel());
        //性别
        if ("1".equals(item.getUserinfo().getSex())) {
            hold.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_pink);
            hold.sex_img.setImageResource(R.drawable.img_women_age);
            hold.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
            hold.txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
        } else {
            hold.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_blue);
            hold.sex_img.setImageResource(R.drawable.img_men_age);
            hold.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
            hold.txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
        }

        //实名认证
        if ("1".equals(item.getUserinfo().getIsauth())) {
            hold.one_proving.setVisibility(View.VISIBLE);
        } else {
            hold.one_proving.setVisibility(View.GONE);
        }

        //vip 1白银,2黄金,3钻石,4至尊,其他不显示
        String vip = item.getUserinfo().getIsvip();
        // Made visible first because a recycled row may have hidden it; only vip values "1" to "4"
        // keep it shown.
        hold.one_right.setVisibility(View.VISIBLE);
        if ("1".equals(vip)) {
            hold.one_right.setImageResource(R.drawable.img_silver_right);
        } else if ("2".equals(vip)) {
            hold.one_right.setImageResource(R.drawable.img_gold_right);
        } else if ("3".equals(vip)) {
            hold.one_right.setImageResource(R.drawable.img_diamond_right);
        } else if ("4".equals(vip)) {
            hold.one_right.setImageResource(R.drawable.icon_mvp);
        } else {
            hold.one_right.setVisibility(View.GONE);
        }
        //位置
        if (StringUtils.isEmpty(item.getLocation())) {
            hold.one_address.setText(mContext.getResources().getString(R.string.location_hide));
        } else {
            hold.one_address.setText(item.getLocation());
        }

        //付费遮罩
        boolean locked = isLocked(item);
        View.OnClickListener unlockClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickImageListener != null) {
                    // The adapter position is taken at tap time and sent with the row's post and
                    // the string "10".
                    clickImageListener.unlock(item, "10", hold.getAdapterPosition());
                }
            }
        };

        if (itemViewType == TYPE_NO_PIC) {
            // In the no-picture layout the mask follows locked, but the text-only branch below
            // hides it again, so only video posts can be covered.
            hold.videoMask.setVisibility(locked ? View.VISIBLE : View.GONE);
            hold.tvPostage.setText("查看需要消耗" + item.getRates() + "金币");
            hold.videoMask.setOnClickListener(unlockClick);
            if (item.getVideoinfo() != null && !StringUtils.isEmpty(item.getVideoinfo().getThumbnail())) {
                //视频动态
                String videoPath = UserManager.getInstance().getImageUrl(item.getVideoinfo().getThumbnail());
                final String videoUrl = UserManager.getInstance().getImageUrl(item.getVideoinfo().getOriginal());
                // A placeholder is set first so a recycled row does not show the previous post's
                // image while the new one loads.
                hold.video_img.setImageResource(R.drawable.guoguo_man);
                ImageLoader.getInstance().displayImage(videoPath, hold.video_img);
                hold.video_tag.setVisibility(View.VISIBLE);
                hold.rl_video.setVisibility(View.VISIBLE);
                hold.video_img.setVisibility(View.VISIBLE);
                hold.video_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The player receives the post's id, rates and author fields alongside the
                        // video address.
                        PlayOnVideoActivity.start(mContext, videoUrl, item.getUserinfo().getUserid(),
                                item.getId(), item.getUserinfo().getSex(),
                                item.getUserinfo().getAge(), item.getUserinfo().getIcon(),
                                item.getUserinfo().getNickname(), item.getRates(),
                                item.getVideoinfo().getThumbnail());
                    }
                });
            } else {
                //纯文字动态
                hold.rl_video.setVisibility(View.GONE);
                hold.video_tag.setVisibility(View.GONE);
                hold.video_img.setVisibility(View.GONE);
                hold.videoMask.setVisibility(View.GONE);
            }
            // "0" is the detail type for video and text posts.
            setInfoClick(hold, item, "0");
        } else if (itemViewType == TYPE_MORE_PIC) {
            final List<Picinfo> pics = item.getPicinfo();
            // Exactly two pictures use the side-by-side frame; three or more use the grid.
            if (pics.size() == 2) {
                hold.twoImgFramelayout.setVisibility(View.VISIBLE);
                hold.gridFramelayout.setVisibility(View.GONE);
            } else {
                hold.twoImgFramelayout.setVisibility(View.GONE);
                hold.gridFramelayout.setVisibility(View.VISIBLE);
                //遮罩高度按行数：每行 86dp
                int rows = (pics.size() + 2) / 3;
                hold.gridMask.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(86.0F * Math.min(rows, 3))));
            }
            hold.twoImgMask.setVisibility(locked ? View.VISIBLE : View.GONE);
            // Both masks follow locked, even though only one of the two frames is visible.
            hold.gridMask.setVisibility(locked ? View.VISIBLE : View.GONE);
            hold.twoImgTvPostage.setText("查看需要消耗" + item.getRates() + "金币");
            hold.tvPostageGrid.setText("查看需要消耗" + item.getRates() + "金币");
            hold.twoImgMask.setOnClickListener(unlockClick);
            hold.gridMask.setOnClickListener(unlockClick);

            // Full-size addresses are listed in picture order, so the index handed to clickImage
            // points at the tapped picture.
            final ArrayList<String> originals = new ArrayList<>();
            for (Picinfo pic : pics) {
                originals.add(pic.getOriginal());
            }
            if (pics.size() == 2) {
                hold.two_img01.setImageResource(R.drawable.guoguo_man);
                ImageLoader.getInstance().displayImage(UserManager.getInstance().getImageUrl(pics.get(0).getThumbnail()), hold.two_img01);
                hold.two_img02.setImageResource(R.drawable.guoguo_man);
                ImageLoader.getInstance().displayImage(UserManager.getInstance().getImageUrl(pics.get(1).getThumbnail()), hold.two_img02);
                hold.two_img01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickImageListener.clickImage(originals, 0);
                    }
                });
                hold.two_img02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickImageListener.clickImage(originals, 1);
                    }
                });
            } else {
                // A new GridViewAdapter is created on each bind, so the grid reflects this post's
                // pictures rather than a recycled row's.
                hold.gridview.setAdapter(new GridViewAdapter(mContext, pics));
                hold.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        clickImageListener.clickImage(originals, i);
                    }
                });
            }
            setInfoClick(hold, item, "1");
        } else {
            // The single-picture layout reuses the video_mask and tv_postage ids, which ViewHold
            // binds to the same fields.
            hold.videoMask.setVisibility(locked ? View.VISIBLE : View.GONE);
            hold.tvPostage.setText("查看需要消耗" + item.getRates() + "金币");
            hold.videoMask.setOnClickListener(unlockClick);
            final List<Picinfo> pics = item.getPicinfo();
            hold.one_img.setImageResource(R.drawable.guoguo_man);
            // The picture list has exactly one entry here, since that count is what gave the row
            // this type.
            ImageLoader.getInstance().displayImage(UserManager.getInstance().getImageUrl(pics.get(0).getThumbnail()), hold.one_img);
            hold.one_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(pics.get(0).getOriginal());
                    clickImageListener.clickImage(list, 0);
                }
            });
            setInfoClick(hold, item, "2");
        }

        //送礼物
        hold.img_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The author id is compared with the logged-in user id, so on the user's own posts
                // the tap only shows a toast.
                if (item.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {
                    ToastUtils.show(mContext, "不能给自己送礼物");
                } else {
                    SendGiftActivity.startSendGiftAct(mContext, "2", item.getUserinfo().getUserid(),
                            item.getUserinfo().getNickname(), item.getUserinfo().getSex(),
                            UserManager.getInstance().getImageUrl(item.getUserinfo().getIcon()), "2", item.getId());
                }
            }
        });
    }

    /**
     * 别人的付费动态且本地没有解锁记录 → 需要遮罩。
     */
    private boolean isLocked(DiscoverBean item) {
        // A post is free when Rates is empty or "0", and is never locked for its author. Otherwise
        // it is locked unless a Dynamic row has the same dynamicid, compared case-sensitively. For
        // example, Rates "20" on another user's post with no matching row is locked.
        if (StringUtils.isEmpty(item.getRates()) || "0".equals(item.getRates())) {
            return false;
        }
        if (item.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {
            return false;
        }
        Dynamic dynamic = dynamicBox.query()
                .equal(Dynamic_.dynamicid, item.getId(), QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build().findFirst();
        return dynamic == null;
    }

    /**
     * 点条目进详情：type "0" 视频/文字, "1" 多图, "2" 单图；from "1" 自己的动态, "2" 别人的。
     */
    private void setInfoClick(ViewHold hold, final DiscoverBean item, final String type) {
        // A tap anywhere on the row opens the detail page.
        hold.ll_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {
                    EventInfoAct.start(mContext, type, "1", item);
                } else {
                    EventInfoAct.start(mContext, type, "2", item);
                }
            }
        });
    }

    /**
     * Fields of the other two layouts stay null in a holder, so binding must touch only the views
     * of its own viewType; the shared views at the end are looked up for all three types.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {
        int viewType;
        ImageView one_img, two_img01, two_img02;
        RoundedImageView one_logo;
        TextView one_name, one_title, txt_age, txt_lv, more_btn, one_date;
        LinearLayout videoMask, twoImgMask, gridMask;
        TextView tvPostage, tvPostageGrid, twoImgTvPostage;
        TextView good_count, talk_count, gift_count, one_address;
        ImageView img_good, img_gift, img_talk, one_right, one_proving, sex_img;
        ImageView video_img, video_tag;
        GridView gridview;
        LinearLayout two_img_layout, sex_layout;
        RelativeLayout rl_person, ll_new, rl_video;
        FrameLayout twoImgFramelayout, gridFramelayout;

        public ViewHold(View convertView, int viewType) {
            super(convertView);
            this.viewType = viewType;
            // Both TYPE_NO_PIC and the default branch bind videoMask and tvPostage, which is why
            // onBindViewHolder treats the two alike for the paid mask.
            switch (viewType) {
                case TYPE_NO_PIC:
                    video_img = (ImageView) convertView.findViewById(R.id.video_img);
                    video_tag = (ImageView) convertView.findViewById(R.id.video_tag);
                    rl_video = (RelativeLayout) convertView.findViewById(R.id.rl_video);
                    videoMask = (LinearLayout) convertView.findViewById(R.id.video_mask);
                    tvPostage = (TextView) convertView.findViewById(R.id.tv_postage);
                    break;
                case TYPE_MORE_PIC:
                    gridview = (GridView) convertView.findViewById(R.id.gridview);
                    two_img_layout = (LinearLayout) convertView.findViewById(R.id.two_img_layout);
                    two_img01 = (ImageView) convertView.findViewById(R.id.two_img01);
                    two_img02 = (ImageView) convertView.findViewById(R.id.two_img02);
                    twoImgFramelayout = (FrameLayout) convertView.findViewById(R.id.two_img_framelayout);
                    twoImgMask = (LinearLayout) convertView.findViewById(R.id.two_img_mask);
                    twoImgTvPostage = (TextView) convertView.findViewById(R.id.two_img_tv_postage);
                    gridFramelayout = (FrameLayout) convertView.findViewById(R.id.grid_framelayout);
                    gridMask = (LinearLayout) convertView.findViewById(R.id.grid_mask);
                    tvPostageGrid = (TextView) convertView.findViewById(R.id.tv_postage_grid);
                    break;
                default:
                    one_img = (ImageView) convertView.findViewById(R.id.only_img);
                    videoMask = (LinearLayout) convertView.findViewById(R.id.video_mask);
                    tvPostage = (TextView) convertView.findViewById(R.id.tv_postage);
                    break;
            }
            ll_new = (RelativeLayout) convertView.findViewById(R.id.ll_new);
            rl_person = (RelativeLayout) convertView.findViewById(R.id.rl_person);
            one_logo = (RoundedImageView) convertView.findViewById(R.id.one_logo);
            one_name = (TextView) convertView.findViewById(R.id.one_name);
            one_date = (TextView) convertView.findViewById(R.id.one_date);
            one_proving = (ImageView) convertView.findViewById(R.id.one_proving);
            one_right = (ImageView) convertView.findViewById(R.id.one_right);
            sex_layout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
            sex_img = (ImageView) convertView.findViewById(R.id.sex_img);
            txt_age = (TextView) convertView.findViewById(R.id.txt_age);
            txt_lv = (TextView) convertView.findViewById(R.id.txt_lv);
            one_title = (TextView) convertView.findViewById(R.id.one_title);
            one_address = (TextView) convertView.findViewById(R.id.one_address);
            img_good = (ImageView) convertView.findViewById(R.id.img_good);
            good_count = (TextView) convertView.findViewById(R.id.good_count);
            img_gift = (ImageView) convertView.findViewById(R.id.img_gift);
            gift_count = (TextView) convertView.findViewById(R.id.gift_count);
            img_talk = (ImageView) convertView.findViewById(R.id.img_talk);
            talk_count = (TextView) convertView.findViewById(R.id.talk_count);
            more_btn = (TextView) convertView.findViewById(R.id.more_btn);
        }
    }

    /**
     * 条目里的点击回调；position 为条目在列表中的位置。
     */
    public interface ClickImageListener {
        /**
         * Receives full-size addresses and the index of the tapped picture within them, not the
         * row position.
         */
        void clickImage(ArrayList<String> photos, int position);

        void clickMore(int position);

        void clickUrl(String url);

        /**
         * Receives the post, a type string and the row's adapter position.
         */
        void unlock(DiscoverBean item, String type, int position);
    }

    /**
     * 标题里的链接点了交给 clickUrl，不直接打开。
     */
    private class MyURLSpan extends ClickableSpan {
        private String url;

        MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // With no listener set, tapping the link does nothing.
            if (clickImageListener != null) {
                clickImageListener.clickUrl(url);
            }
        }
    }
}
