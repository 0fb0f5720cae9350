/*
 * Binds a list of feed posts (DiscoverBean) to rows of an AdapterView, using one of three row
 * layouts. The layout is picked by picture count: none (video or text), several (a two-image pair
 * or a grid), or exactly one. getView fills in each row's author block, title, counts, date and
 * badges. For paid posts it shows a cost mask unless the post is the user's own or a matching
 * Dynamic record exists in the ObjectBox box. Every tap on an image, "more", link or unlock mask
 * is forwarded to the ClickImageListener given to the constructor, while avatar, detail and gift
 * taps start activities directly. setTopicTitle sets a prefix that is colored in titles on later
 * binds.
 */
package com.quaviro.yeliao.ui.discover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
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

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.Dynamic;
import com.quaviro.yeliao.database.Entity.Dynamic_;
import com.quaviro.yeliao.ui.discover.bean.DiscoverBean;
import com.quaviro.yeliao.ui.discover.bean.Picinfo;
import com.quaviro.yeliao.ui.discover.view.EventInfoAct;
import com.quaviro.yeliao.ui.discover.view.PlayOnVideoAct;
import com.quaviro.yeliao.ui.user.view.info.SendGiftActivity;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.utils.DateUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.meihu.UserManager;
import com.meihu.DensityUtils;
import com.meihu.BaseListAdapter;
import com.meihu.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class DiscoverListAdapter extends BaseListAdapter<DiscoverBean> {
    private Context context;
    private LayoutInflater inflater;
    private ClickImageListener clickImageListener;
    private String topicTitle;
    /**
     * Rebuilt on every bind that colors a topic prefix and then handed to the TextView; it keeps
     * no per-row state between binds.
     */
    private SpannableString msp = null;

    /**
     * A post counts as unlocked when this box holds a Dynamic whose dynamicid equals the post id.
     * It is queried during binding of paid rows that are not the current user's.
     */
    private Box<Dynamic> dynamicBox;

    /**
     * The list is kept by reference, so changes the caller makes to it appear after the adapter is
     * told to refresh. The listener receives every image, more, link and unlock click from the
     * rows.
     */
    public DiscoverListAdapter(Context context, List<DiscoverBean> mList, ClickImageListener clickImageListener, Box<Dynamic> dynamicBox) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.clickImageListener = clickImageListener;
        this.mList = mList;
        this.dynamicBox = dynamicBox;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows and no getView calls.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids move when items are inserted or removed.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Exactly one picture gives type 2 and two or more give type 1. Anything else gives type
        // 0, including a null item, a null picture list or an empty one. Example: 1 picture gives
        // 2, 3 pictures give 1, 0 pictures give 0.
        if (mList != null && mList.get(position) != null && mList.get(position).getPicinfo() != null && mList.get(position).getPicinfo().size() == 1) {
            return 2;
        }
        if (mList != null && mList.get(position) != null && mList.get(position).getPicinfo() != null && mList.get(position).getPicinfo().size() > 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0, 1, 2). Recycled
        // views are then only handed back to rows of the same type, which keeps the ViewHold cast
        // and its layout-specific fields valid.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DiscoverBean item = mList.get(position);
        int itemViewType = getItemViewType(position);
        ViewHold hold;
        // Each layout fills only its own holder fields, and the others stay null. The binding
        // below must therefore touch only the fields that belong to the current view type.
        if (convertView == null) {
            hold = new ViewHold();
            switch (itemViewType) {
                case 0:
                    convertView = inflater.inflate(R.layout.dis_one_voice_item, null);
                    hold.video_img = (ImageView) convertView.findViewById(R.id.video_img);
                    hold.video_tag = (ImageView) convertView.findViewById(R.id.video_tag);
                    hold.rl_video = (RelativeLayout) convertView.findViewById(R.id.rl_video);
                    hold.videoMask = (LinearLayout) convertView.findViewById(R.id.video_mask);
                    hold.tvPostage = (TextView) convertView.findViewById(R.id.tv_postage);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.dis_new_event_item, null);
                    hold.gridview = (GridView) convertView.findViewById(R.id.gridview);
                    hold.two_img_layout = (LinearLayout) convertView.findViewById(R.id.two_img_layout);

                    hold.two_img01 = (ImageView) convertView.findViewById(R.id.two_img01);
                    hold.two_img02 = (ImageView) convertView.findViewById(R.id.two_img02);

                    hold.twoImgFramelayout = (FrameLayout) convertView.findViewById(R.id.two_img_framelayout);
                    hold.twoImgMask = (LinearLayout) convertView.findViewById(R.id.two_img_mask);
                    hold.twoImgTvPostage = (TextView) convertView.findViewById(R.id.two_img_tv_postage);

                    hold.gridFramelayout = (FrameLayout) convertView.findViewById(R.id.grid_framelayout);
                    hold.gridMask = (LinearLayout) convertView.findViewById(R.id.grid_mask);
                    hold.tvPostageGrid = (TextView) convertView.findViewById(R.id.tv_postage_grid);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.dis_one_img_item, null);
                    hold.one_img = (ImageView) convertView.findViewById(R.id.only_img);
                    hold.videoMask = (LinearLayout) convertView.findViewById(R.id.video_mask);
                    hold.tvPostage = (TextView) convertView.findViewById(R.id.tv_postage);
                    break;
            }
            // Views present in all three layouts, looked up once per inflated row.
            hold.ll_new = (RelativeLayout) convertView.findViewById(R.id.ll_new);
            hold.rl_person = (RelativeLayout) convertView.findViewById(R.id.rl_person);
            hold.one_logo = (RoundedImageView) convertView.findViewById(R.id.one_logo);
            hold.one_name = (TextView) convertView.findViewById(R.id.one_name);
            hold.one_date = (TextView) convertView.findViewById(R.id.one_date);
            hold.one_proving = (ImageView) convertView.findViewById(R.id.one_proving);
            hold.one_right = (ImageView) convertView.findViewById(R.id.one_right);
            hold.sex_layout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
            hold.sex_img = (ImageView) convertView.findViewById(R.id.sex_img);
            hold.txt_age = (TextView) convertView.findViewById(R.id.txt_age);
            hold.txt_lv = (TextView) convertView.findViewById(R.id.txt_lv);
            hold.one_title = (TextView) convertView.findViewById(R.id.one_title);
            hold.one_address = (TextView) convertView.findViewById(R.id.one_address);
            hold.img_good = (ImageView) convertView.findViewById(R.id.img_good);
            hold.good_count = (TextView) convertView.findViewById(R.id.good_count);
            hold.img_gift = (ImageView) convertView.findViewById(R.id.img_gift);
            hold.gift_count = (TextView) convertView.findViewById(R.id.gift_count);
            hold.img_talk = (ImageView) convertView.findViewById(R.id.img_talk);
            hold.talk_count = (TextView) convertView.findViewById(R.id.talk_count);
            hold.more_btn = (TextView) convertView.findViewById(R.id.more_btn);
            convertView.setTag(hold);
        } else {
            // The tag always holds a ViewHold built for this view type, because recycling respects
            // getViewTypeCount.
            hold = (ViewHold) convertView.getTag();
        }

        //默认缩放
        hold.one_logo.setScaleType(ImageView.ScaleType.FIT_XY);
        //圆角
        hold.one_logo.setCornerRadius(DensityUtils.dp2px(50.0F));
        // A null item skips all binding, so a recycled row keeps whatever it last showed.
        if (item != null) {
            //头像
            final String img_url = UserManager.getInstance().getImageUrl(item.getUserinfo().getIcon());
            ImageLoader.getInstance().displayImage(img_url,hold.one_logo);
            hold.one_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the post author's profile using the item captured for this bind.
                    PersonActivity.startPersonInfoAct(mContext, item.getUserinfo().getUserid());
                }
            });

            //名字
            hold.one_name.setText(item.getUserinfo().getNickname());
            //标题
            Logger.getInstance().log("one_title : " + topicTitle);
            // Coloring needs a non-empty topic title that occurs somewhere in the post title. Only
            // the first topicTitle.length() characters from index 0 are colored, wherever the
            // match is. Example: topic "#run#" (5 chars) with title "#run# today" colors chars
            // 0–4. The title "today #run#" would color "today" instead.
            if (topicTitle != null && !"".equals(topicTitle) && item.getTitle().contains(topicTitle)) {
                Logger.getInstance().log("one_title : " + item.getTitle());
                msp = new SpannableString(item.getTitle());
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 0, topicTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hold.one_title.setText(msp);
            } else {
                hold.one_title.setText(item.getTitle());
            }

            //处理更多 收起 全文 标签
            if (hold.one_title.getLineCount() > 5) {
                // The expanded state is kept on the bean, not the view, so it survives recycling
                // and scrolling.
                if (item.isMore()) {
                    //true展开  显示收起标签
                    hold.more_btn.setText("收起");
                    // Showing exactly the current line count displays the whole title.
                    hold.one_title.setLines(hold.one_title.getLineCount());
                } else {
                    //false收起  显示全文标签
                    hold.more_btn.setText("全文");
                    hold.one_title.setLines(5);
                }
                hold.more_btn.setVisibility(View.VISIBLE);
                hold.more_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is captured at bind time; the owner of the listener decides
                        // how to flip the item's isMore flag.
                        clickImageListener.clickMore(position);
                    }
                });
            } else {
                //不显示收起或者全文标签
                hold.more_btn.setVisibility(View.GONE);
                // Clears the fixed line count a recycled row may still hold from setLines on a
                // long title. Without this, short titles would keep a five-line or taller height.
                hold.one_title.setMinLines(0);
                hold.one_title.setMaxLines(Integer.MAX_VALUE);
            }

            //点赞数
            hold.good_count.setText(item.getLikes());
            //评论数
            hold.talk_count.setText(item.getReviews());
            //礼物
            hold.gift_count.setText(item.getGifts());
            //日期
            String date = DateUtils.formatTime(item.getDatetime());
            hold.one_date.setText(date.replace("-", ""));

            // Only relative times containing 前 or 刚 are shown. Other dates are made INVISIBLE, not
            // GONE, so the header keeps its layout.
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
                //实名认证通过
                hold.one_proving.setVisibility(View.VISIBLE);
            } else {
                hold.one_proving.setVisibility(View.GONE);
            }

            //vip标识
            String vip = item.getUserinfo().getIsvip();
            // Made visible before the level check because a recycled row may have hidden the badge
            // earlier.
            hold.one_right.setVisibility(View.VISIBLE);
            //vip 1白银,2黄金,3钻石,4至尊,其他不显示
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
            hold.one_address.setText(item.getLocation());
            // Text is set first, then replaced with the hidden-location string when the location
            // is null or empty.
            if (item.getLocation() == null || "".equals(item.getLocation())) {
                hold.one_address.setText(mContext.getResources().getString(R.string.location_hide));
            }
            // Type 0 rows hold no pictures: they show a video block when a thumbnail exists and
            // otherwise only text.
            if (itemViewType == 0) {
                // The mask check runs only for posts with a rates value written by someone else.
                // The Dynamic lookup matches dynamicid to the post id case-sensitively. The row is
                // locked when rates is non-empty, is not "0", and no record is found. Example:
                // rates "20" with no record shows the mask with cost 20; rates "0" or an existing
                // record hides it.
                if (item.getRates() != null && !item.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {
                    Dynamic dynamic = dynamicBox.query().equal(Dynamic_.dynamicid, item.getId(), QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
                    if (!StringUtils.isEmpty(item.getRates()) && !item.getRates().equals("0") && dynamic == null) {
                        //没有解锁
                        hold.videoMask.setVisibility(View.VISIBLE);
                        hold.tvPostage.setText("查看需要消耗" + item.getRates() + "金币");
                    } else {
                        //已解锁
                        hold.videoMask.setVisibility(View.GONE);
                    }
                } else {
                    //不需要解锁
                    hold.videoMask.setVisibility(View.GONE);
                }
                // The listener is attached even when the mask is hidden. A GONE view gets no
                // touches, so it only fires while the row is locked.
                hold.videoMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickImageListener != null) {
                            clickImageListener.unlock(item, "10", position);
                        }
                    }
                });
                //视频列表
                if (item != null && item.getVideoinfo() != null && !StringUtils.isEmpty(item.getVideoinfo().getThumbnail())) {
                    //视频消息
                    final String videoPath = UserManager.getInstance().getImageUrl(item.getVideoinfo().getThumbnail());
                    final String videoUrl = UserManager.getInstance().getImageUrl(item.getVideoinfo().getOriginal());

                    Logger.getInstance().log("视频 : " + videoPath);
                    Logger.getInstance().log("视频 : " + videoUrl);

                    // The placeholder replaces a recycled row's old frame until ImageLoader
                    // finishes loading the new thumbnail.
                    hold.video_img.setImageResource(R.drawable.guoguo_man);
                    ImageLoader.getInstance().displayImage(videoPath, hold.video_img);
                    hold.video_tag.setVisibility(View.VISIBLE);
                    hold.rl_video.setVisibility(View.VISIBLE);
                    hold.video_img.setVisibility(View.VISIBLE);
                    hold.video_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The player receives the original video address, not the thumbnail.
                            PlayOnVideoAct.start(mContext, videoUrl, item);
                        }
                    });
                    // In all three layouts the first EventInfoAct argument equals the row's view
                    // type ("0", "1", "2"). The second is "1" for the current user's own post and
                    // "2" otherwise.
                    hold.ll_new.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {
                                EventInfoAct.start(mContext, "0", "1", item);
                            } else {
                                EventInfoAct.start(mContext, "0", "2", item);
                            }
                        }
                    });
                } else {
                    hold.rl_video.setVisibility(View.GONE);
                    hold.video_tag.setVisibility(View.GONE);
                    hold.video_img.setVisibility(View.GONE);
                    // setOnClickListener, even with null, makes a view clickable. The explicit
                    // setClickable(false) is what stops a recycled row from still taking taps.
                    hold.ll_new.setOnClickListener(null);
                    hold.ll_new.setClickable(false);
                }
            } else if (itemViewType == 1) {
                //图片列表容器
                final List<Picinfo> bean = item.getPicinfo();

                // Exactly two pictures use the side-by-side pair; three or more use the grid, and
                // only one container is visible.
                if (bean.size() == 2) {
                    hold.twoImgFramelayout.setVisibility(View.VISIBLE);
                    hold.gridFramelayout.setVisibility(View.GONE);
                } else {
                    hold.twoImgFramelayout.setVisibility(View.GONE);
                    hold.gridFramelayout.setVisibility(View.VISIBLE);

                    // The grid mask height grows by 86dp for each started group of three pictures,
                    // up to three groups. Example: 2–3 pictures give 86dp, 5 give 172dp, 9 or more
                    // give 258dp.
                    if (bean.size() < 4) {
                        hold.gridMask.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(86.0F)));
                    } else if (bean.size() < 7) {
                        hold.gridMask.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(172.0F)));
                    } else {
                        hold.gridMask.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(258.0F)));
                    }
                }

                // Same unlock rule as type 0, applied to both masks and both cost labels. Only the
                // mask inside the visible container can be seen.
                if (item.getRates() != null && !item.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {
                    Dynamic dynamic = dynamicBox.query().equal(Dynamic_.dynamicid, item.getId(), QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
                    if (!StringUtils.isEmpty(item.getRates()) && !item.getRates().equals("0") && dynamic == null) {
                        //没有解锁
                        hold.twoImgMask.setVisibility(View.VISIBLE);
                        hold.gridMask.setVisibility(View.VISIBLE);

                        hold.twoImgTvPostage.setText("查看需要消耗" + item.getRates() + "金币");
                        hold.tvPostageGrid.setText("查看需要消耗" + item.getRates() + "金币");
                    } else {
                        //已解锁
                        hold.twoImgMask.setVisibility(View.GONE);
                        hold.gridMask.setVisibility(View.GONE);
                    }
                } else {
                    //不需要解锁
                    hold.twoImgMask.setVisibility(View.GONE);
                    hold.gridMask.setVisibility(View.GONE);
                }

                // Both masks get the same unlock callback, so the one in whichever container is
                // visible handles the tap.
                hold.twoImgMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickImageListener != null) {
                            clickImageListener.unlock(item, "10", position);
                        }
                    }
                });
                hold.gridMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickImageListener != null) {
                            clickImageListener.unlock(item, "10", position);
                        }
                    }
                });

                if (bean.size() == 2) {
                    // Placeholders replace recycled images before the two thumbnails load.
                    hold.two_img01.setImageResource(R.drawable.guoguo_man);
                    final String img01_url = UserManager.getInstance().getImageUrl(bean.get(0).getThumbnail());
                    ImageLoader.getInstance().displayImage(img01_url, hold.two_img01);


                    hold.two_img02.setImageResource(R.drawable.guoguo_man);
                    String img02_url = UserManager.getInstance().getImageUrl(bean.get(1).getThumbnail());
                    ImageLoader.getInstance().displayImage(img02_url, hold.two_img02);

                    // Either image sends both originals in picture order; only the start index
                    // differs (0 or 1).
                    hold.two_img01.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(bean.get(0).getOriginal());
                            list.add(bean.get(1).getOriginal());
                            clickImageListener.clickImage(list, 0);
                        }
                    });

                    hold.two_img02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(bean.get(0).getOriginal());
                            list.add(bean.get(1).getOriginal());
                            clickImageListener.clickImage(list, 1);
                        }
                    });
                } else {
                    // A fresh GridViewAdapter over this post's pictures is set on every bind,
                    // replacing the recycled row's grid contents.
                    GridViewAdapter adapter = new GridViewAdapter(context, bean);
                    hold.gridview.setAdapter(adapter);
                    // The list is built in the same order as bean, so the clicked cell index i
                    // points at the matching original picture.
                    hold.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            ArrayList<String> list = new ArrayList<String>();
                            for (Picinfo pic : bean) {
                                list.add(pic.getOriginal());
                            }
                            clickImageListener.clickImage(list, i);
                        }

                    });
                }
                hold.ll_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {
                            EventInfoAct.start(mContext, "1", "1", item);
                        } else {
                            EventInfoAct.start(mContext, "1", "2", item);
                        }
                    }
                });
            } else if (itemViewType == 2) {//一张图片
                // Same unlock rule and mask as type 0, using the single-image layout's mask and
                // label.
                if (item.getRates() != null && !item.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {
                    Dynamic dynamic = dynamicBox.query().equal(Dynamic_.dynamicid, item.getId(), QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
                    if (!StringUtils.isEmpty(item.getRates()) && !item.getRates().equals("0") && dynamic == null) {
                        //没有解锁
                        hold.videoMask.setVisibility(View.VISIBLE);
                        hold.tvPostage.setText("查看需要消耗" + item.getRates() + "金币");
                    } else {
                        //已解锁
                        hold.videoMask.setVisibility(View.GONE);
                    }
                } else {
                    //不需要解锁
                    hold.videoMask.setVisibility(View.GONE);
                }
                hold.videoMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickImageListener != null) {
                            clickImageListener.unlock(item, "10", position);
                        }
                    }
                });
                // Type 2 guarantees exactly one picture, so get(0) is always in range here.
                final List<Picinfo> bean = item.getPicinfo();

                hold.one_img.setImageResource(R.drawable.guoguo_man);
                String one_img_url = UserManager.getInstance().getImageUrl(bean.get(0).getThumbnail());
                ImageLoader.getInstance().displayImage(one_img_url, hold.one_img);
                hold.one_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> list = new ArrayList<>();
                        // The viewer receives only this one original picture, starting at index 0.
                        list.add(bean.get(0).getOriginal());
                        clickImageListener.clickImage(list, 0);
                    }
                });
                hold.ll_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {
                            EventInfoAct.start(mContext, "2", "1", item);
                        } else {
                            EventInfoAct.start(mContext, "2", "2", item);
                        }
                    }
                });
            }
            //送礼物
            hold.img_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {
                        ToastUtils.show(mContext, "不能给自己送礼物");
                    } else {
                        SendGiftActivity.startSendGiftAct(mContext, "2", item.getUserinfo().getUserid(),
                                item.getUserinfo().getNickname(), item.getUserinfo().getSex(),
                                UserManager.getInstance().getImageUrl(item.getUserinfo().getIcon()), "2", item.getId());
                    }
                }
            });

            Logger.getInstance().log("标题中链接：" + item.getTitle());

            if (item.getTitle().contains("http://")) {
                //处理标题中的链接
                CharSequence text = hold.one_title.getText();
                // Text that is not Spannable carries no URLSpans, so it is left as it is.
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) text;
                    URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // clearSpans removes every span, the topic highlight included. Only the URL
                    // ranges get spans again, so a title with links loses its coloring.
                    style.clearSpans();
                    for (URLSpan urlSpan : urlSpans) {
                        MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
                        // Each URLSpan range is replaced by a MyURLSpan over the same start and
                        // end, taken from the original Spannable.
                        style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    hold.one_title.setText(style);
                }
            }
        }
        return convertView;
    }

    /**
     * Caches view lookups per row; which fields are filled depends on the view type that inflated
     * the row.
     */
    class ViewHold {
        ImageView one_img, two_img01, two_img02;
        RoundedImageView one_logo;
        TextView one_name;
        //纯文本
        TextView one_title, txt_age, txt_lv, more_btn, one_date;

        LinearLayout videoMask, twoImgMask, gridMask;
        TextView tvPostage, tvPostageGrid, twoImgTvPostage;

        //获赞 评论
        TextView good_count, talk_count, gift_count, one_address;
        ImageView img_good, img_gift, img_talk, one_right, one_proving, sex_img;
        //视频
        ImageView video_img, video_tag;
        GridView gridview;
        LinearLayout two_img_layout, sex_layout;
        RelativeLayout rl_person, ll_new, rl_video;
        FrameLayout twoImgFramelayout, gridFramelayout;
    }

    /**
     * Callbacks through which rows hand image, expand, link and unlock taps to the screen that
     * owns the list.
     */
    public interface ClickImageListener {
        void clickImage(ArrayList<String> photos, int position);

        void clickMore(int position);

        void clickUrl(String url);

        /**
         * Receives the post, the type string every row here passes as "10", and the row position.
         */
        void unlock(DiscoverBean item, String type, int position);
    }

    /**
     * A ClickableSpan that reports a title link's address to the listener instead of handling it
     * inside the span.
     */
    private class MyURLSpan extends ClickableSpan {
        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Logger.getInstance().log("标题中链接：" + url);
            clickImageListener.clickUrl(url);
        }
    }

    /**
     * The topic is read only in getView, so rows already on screen change only when they are bound
     * again.
     */
    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }
}
