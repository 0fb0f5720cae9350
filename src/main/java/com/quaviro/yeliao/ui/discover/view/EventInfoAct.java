/*
 * Shows the detail screen of one posted dynamic (a video, several pictures or one picture) with
 * its author, likes, gifts and comment thread, and lets the viewer like, gift, comment, reply,
 * delete, report or pay to unlock paid media. onCreate reads the DiscoverBean plus the "type" and
 * "from" extras, renders any cached server JSON, then requests EVENT_INFO. parseEvenInfo writes
 * the response to the cache, refills the shared state fields (flags, counts, elist, glist, dlist)
 * and sends message 1 so mHandler reruns initView. initView picks the layout for type and rebinds
 * the shared view fields to that layout's widgets before filling the gift, like and comment
 * sections. Actions that change server state (like, comment, delete comment, returning from the
 * gift screen) end in message 2 or a direct getEventInfo call, so the screen is rebuilt from a
 * fresh response.
 */
package com.quaviro.yeliao.ui.discover.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.Dynamic;
import com.quaviro.yeliao.database.Entity.Dynamic_;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.SinglePreviewActivity;
import com.quaviro.yeliao.ui.discover.adapter.GridViewAdapter;
import com.quaviro.yeliao.ui.discover.adapter.SpeakListAdapter;
import com.quaviro.yeliao.ui.discover.bean.DiscoverBean;
import com.quaviro.yeliao.ui.discover.bean.DiscussSubset;
import com.quaviro.yeliao.ui.discover.bean.Discussinfo;
import com.quaviro.yeliao.ui.discover.bean.Giftinfo;
import com.quaviro.yeliao.ui.discover.bean.Likeinfo;
import com.quaviro.yeliao.ui.discover.bean.Picinfo;
import com.quaviro.yeliao.ui.user.view.HelpActivity;
import com.quaviro.yeliao.ui.user.view.info.SendGiftActivity;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.utils.DateUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.quaviro.yeliao.wdiget.dialog.CustomDialog;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.quaviro.yeliao.wdiget.listview.NoScrollListview;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.meihu.UserManager;
import com.meihu.DensityUtils;
import com.meihu.ApiUrls;
import com.meihu.CacheManager;
import com.meihu.Logger;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the emoticon picker callbacks (onEmojiSelected, onStickerSelected) and the comment
 * adapter's reply callback (onclickReply), which SpeakListAdapter receives as this activity in
 * initSpeakData.
 */
public class EventInfoAct extends UI implements IEmoticonSelectedListener, SpeakListAdapter.OnclickReply {

  /**
   * Starts true. When a touch on the input or showInputMethod finds it false, the cursor is moved
   * to the end of the text before it is set back to true; hideInputMethod sets it false.
   */
  private boolean isKeyboardShowed = true;
  private EmoticonPickerView emoticonPickerView;
  private ImageView emoticon_btn;
  private ImageView keybaout_btn;
  /**
   * Created on the first hideAllInputLayout call and reused afterwards, so every later post refers
   * to the same Runnable object.
   */
  private Runnable hideAllInputLayoutRunnable;

  /**
   * Request code for SendGiftActivity; onActivityResult refetches the detail when a result arrives
   * under this code, whatever the result code is.
   */
  private final int REQUEST_CODE_SEND_GIFT = 1001;

  private Runnable showEmojiRunnable;
  private Runnable showTextRunnable;
  /**
   * Main-thread handler for the delayed input runnables; hideEmojiLayout and hideInputMethod
   * remove pending posts from it so that a late show cannot undo a hide.
   */
  private Handler uiHandler;

  private Context context;
  /**
   * Layout selector read from the "type" extra: "0" shows the video layout, "1" the
   * several-pictures layout, "2" the single-picture layout; any other value leaves all three
   * unconfigured.
   */
  private String type;
  /**
   * Caller role read from the "from" extra: "1" makes the delete button visible on the media
   * layout, and "2" is the only value that lets the gift button open SendGiftActivity.
   */
  private String from;
  private ImageView back_btn;
  private TextView report;
  private CacheManager cache;
  private LinearLayout one_img;
  private TextView one_del_1;
  private LinearLayout more_img;
  private TextView more_del_more;
  private LinearLayout one_video;
  private TextView video_del_v;
  private ImageView one_right;
  /**
   * The dynamic passed in the intent; its id and its author's user id key the cache entry, the
   * ObjectBox lookup and every request this screen sends.
   */
  private DiscoverBean bean;
  /**
   * Assigned only in initOneImgData and passed as the "url" extra to SendGiftActivity; the video
   * and several-pictures paths leave it at its initial value.
   */
  private String headImageUrl = "";

  private RoundedImageView one_logo;
  private TextView one_name;
  private RelativeLayout rl_person;
  private TextView one_date;
  private ImageView one_proving;
  private LinearLayout sex_layout;
  private ImageView sex_img;
  private TextView txt_age;
  private TextView txt_lv;
  private TextView one_title;
  private TextView one_address;
  private ImageView img_good;
  private TextView good_count;
  private ImageView img_gift;
  private TextView gift_count;
  private ImageView img_talk;
  private TextView talk_count;

  private RelativeLayout like_1;
  private RelativeLayout like_2;
  private RelativeLayout like_3;
  private RelativeLayout like_4;
  private RelativeLayout like_5;
  private RelativeLayout like_more;

  private RoundedImageView img_1;
  private RoundedImageView img_2;
  private RoundedImageView img_3;
  private RoundedImageView img_4;
  private RoundedImageView img_5;
  private TextView txt_like;

  private RelativeLayout gift_1;
  private RelativeLayout gift_2;
  private RelativeLayout gift_3;
  private RelativeLayout gift_4;
  private RelativeLayout gift_5;

  private RoundedImageView g_1;
  private RoundedImageView g_2;
  private RoundedImageView g_3;
  private RoundedImageView g_4;
  private RoundedImageView g_5;

  private RelativeLayout gift_more;

  private TextView txt_gift;

  private NoScrollListview listview;

  private SpeakListAdapter adapter;

  private TextView btn_ok;
  private EditText ed_content;

  /**
   * Counters shown under the media; parseEvenInfo resets all three to zero and recomputes them
   * from each response, so values set elsewhere last only until the next parse.
   */
  private int giftCount = 0;
  private int likeCount = 0;
  private int commentCount = 0;

  private TextView line_1;
  private TextView line_2;
  private RelativeLayout rl_gift;
  private RelativeLayout rl_like;
  private RelativeLayout rl_msg;

  /**
   * Decides whether the like button sends "like" or "unlike". PrasieSomeOne sets it both ways on
   * success, and parseEvenInfo sets it true when the current user is in the like list; islike is
   * the string copy that selects the icon.
   */
  private boolean isLike;

  /**
   * Raw flags from the response; each icon shows its "1" state only for the exact string "1", and
   * any other value, including an empty string for a missing key, shows the other state.
   */
  private String isfollow;
  private String islike;
  private String isgift;
  private String isdiscuss;
  /**
   * elist and glist hold the liker and giver lists as Gson returned them; dlist is the flattened
   * comment list, each top-level Discussinfo followed by its replies, and its indexes are the ones
   * SpeakListAdapter hands back to onclickReply.
   */
  private List<Likeinfo> elist;
  private List<Giftinfo> glist;
  private List<Object> dlist;
  /**
   * Reply target set by onclickReply. When discussId is non-blank, sendContent turns the comment
   * into a reply to that comment and user; both are cleared after a successful send.
   */
  private String discussId = "";
  private String touserId = "";
  /**
   * ObjectBox box of Dynamic rows; finding a row whose dynamicid equals the bean id is enough to
   * hide the paid-content mask in all three layouts.
   */
  private Box<Dynamic> dynamicBox;
  private ImageView on_img;

  private LinearLayout video_mask;
  private TextView tv_postage;
  private LinearLayout video_mask_v;

  private FrameLayout two_img_framelayout;
  private LinearLayout two_img_mask;
  private TextView two_img_tv_postage;

  private FrameLayout grid_framelayout;
  private LinearLayout grid_mask;
  private TextView tv_postage_grid;

  private LinearLayout two_img_layout;
  private ImageView two_img01;
  private ImageView two_img02;
  private GridView gridview;

  private TextView tv_postage_v;
  private ImageView video_img;
  private RelativeLayout rl_video;
  private ImageView video_tag;

  /**
   * Title text with its coloured topic span; rebuilt by whichever init method fills the current
   * layout.
   */
  private SpannableString msp = null;

  /**
   * Created while the activity is constructed on the main thread, so network callbacks that send
   * messages here rebuild views on that thread: 1 reruns initView, 2 refetches the detail, 1005
   * closes the loading dialog.
   */
  private Handler mHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          initView();
          break;
        case 2:
          getEventInfo(bean.getId(), bean.getUserinfo().getUserid());
          break;
        case 1005:
          LoadingDialog.dismiss(EventInfoAct.this);
          break;
        default:
          break;
      }
    }
  };

  /**
   * Fills the several-pictures layout. It rebinds the shared view fields to the "_more" widget
   * ids, shows author info and counts, chooses the two-picture pair or the grid, applies the
   * paywall mask, and wires the like, avatar, picture and gift clicks; must run after bean,
   * dynamicBox and the parsed flags are set.
   */
  public void initMorePicData() {
    two_img_framelayout = findViewById(R.id.two_img_framelayout);
    two_img_mask = findViewById(R.id.two_img_mask);
    two_img_tv_postage = findViewById(R.id.two_img_tv_postage);

    grid_framelayout = findViewById(R.id.grid_framelayout);
    grid_mask = findViewById(R.id.grid_mask);
    tv_postage_grid = findViewById(R.id.tv_postage_grid);

    rl_person = findViewById(R.id.rl_person_more);
    one_logo = findViewById(R.id.one_logo_more);
    one_name = findViewById(R.id.one_name_more);
    one_date = findViewById(R.id.one_date_more);
    one_proving = findViewById(R.id.one_proving_more);
    one_right = findViewById(R.id.one_right_more);
    sex_layout = findViewById(R.id.sex_layout_more);
    sex_img = findViewById(R.id.sex_img_more);
    txt_age = findViewById(R.id.txt_age_more);
    txt_lv = findViewById(R.id.txt_lv_more);
    one_title = findViewById(R.id.one_title_more);
    one_address = findViewById(R.id.one_address_more);
    talk_count = findViewById(R.id.talk_count_more);
    img_good = findViewById(R.id.img_good_more);
    img_good.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            // The request direction comes from isLike rather than the icon; a successful call
            // updates the flags and then refetches through message 2.
            if (isLike) {
              PrasieSomeOne(context, bean.getUserinfo().getUserid(), bean.getId(), "unlike");
            } else {
              PrasieSomeOne(context, bean.getUserinfo().getUserid(), bean.getId(), "like");
            }
          }
        });

    gift_count = findViewById(R.id.gift_count_more);
    img_talk = findViewById(R.id.img_talk_more);

    // The stored icon value goes through UserManager.getImageUrl to become a loadable URL before
    // ImageLoader fetches it into the round avatar.
    String url = UserManager.getInstance().getImageUrl(bean.getUserinfo().getIcon());
    ImageLoader.getInstance().displayImage(url, one_logo);

    one_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
    one_logo.setCornerRadius(DensityUtils.dp2px(50.0F));
    one_logo.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            PersonActivity.startPersonInfoAct(EventInfoAct.this.context, bean.getUserinfo().getUserid());
          }
        });

    // A like flag of "1" selects the dynamic_praise_n drawable; every other value selects
    // dynamic_praise_s.
    if ("1".equals(islike)) {
      img_good.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_praise_n));
    } else {
      img_good.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_praise_s));
    }

    good_count = findViewById(R.id.good_count_more);
    img_gift = findViewById(R.id.img_gift_more);

    if ("1".equals(isgift)) {
      img_gift.setImageDrawable(getResources().getDrawable(R.drawable.img_gift_ok));
    } else {
      img_gift.setImageDrawable(getResources().getDrawable(R.drawable.img_gift_no));
    }

    if ("1".equals(isdiscuss)) {
      img_talk.setImageDrawable(getResources().getDrawable(R.drawable.img_talk_ok));
    } else {
      img_talk.setImageDrawable(getResources().getDrawable(R.drawable.img_talk_no));
    }

    one_name.setText(bean.getUserinfo().getNickname());

    // With a non-empty topic, characters 0 up to the topic's length in the full title get the
    // colour span; for example a 4-character topic colours title characters 0 to 3 and leaves the
    // rest plain.
    if (bean.getTtitle() != null && !"".equals(bean.getTtitle())) {
      msp = new SpannableString(bean.getTitle());
      msp.setSpan(
          new ForegroundColorSpan(Color.parseColor("#39567c")),
          0,
          bean.getTtitle().length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      one_title.setText(msp);
    } else {
      one_title.setText(bean.getTitle());
    }

    // Runs after the title text is set because clickUrl reads the spans back from the title view.
    clickUrl(bean.getTitle());
    // Counts come from the last parseEvenInfo; on the first initView without cached data they are
    // all 0.
    good_count.setText(likeCount + "");
    talk_count.setText(commentCount + "");
    gift_count.setText(giftCount + "");
    one_date.setText(DateUtils.formatDate(bean.getDatetime()));
    txt_age.setText(bean.getUserinfo().getAge());
    txt_lv.setText("LV." + bean.getUserinfo().getLevel());

    // Sex "1" selects the pink background set and text colour; any other value, including null,
    // selects the blue set.
    if ("1".equals(bean.getUserinfo().getSex())) {
      rl_person.setBackgroundResource(R.drawable.abc_oval_gg_pink);
      sex_img.setImageResource(R.drawable.img_women_age);
      sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
      txt_age.setTextColor(getResources().getColor(R.color.gg_pink_can));
    } else {
      rl_person.setBackgroundResource(R.drawable.abc_oval_gg_blue);
      sex_img.setImageResource(R.drawable.img_men_age);
      sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
      txt_age.setTextColor(getResources().getColor(R.color.gg_blue_can));
    }

    if ("1".equals(bean.getUserinfo().getIsauth())) {
      one_proving.setVisibility(View.VISIBLE);
    } else {
      one_proving.setVisibility(View.GONE);
    }

    // VIP values "1" to "4" each pick a badge image; any other value, null included, hides the
    // badge view.
    String vip = bean.getUserinfo().getIsvip();
    one_right.setVisibility(View.VISIBLE);
    if ("1".equals(vip)) {
      one_right.setImageResource(R.drawable.img_silver_right);
    } else if ("2".equals(vip)) {
      one_right.setImageResource(R.drawable.img_gold_right);
    } else if ("3".equals(vip)) {
      one_right.setImageResource(R.drawable.img_diamond_right);
    } else if ("4".equals(vip)) {
      one_right.setImageResource(R.drawable.icon_mvp);
    } else {
      one_right.setVisibility(View.GONE);
    }

    one_address.setText(bean.getLocation());

    two_img_layout = findViewById(R.id.two_img_layout);
    two_img01 = findViewById(R.id.two_img01);
    two_img02 = findViewById(R.id.two_img02);
    gridview = findViewById(R.id.gridview);

    final List<Picinfo> picList = bean.getPicinfo();

    // Exactly two pictures use the side-by-side pair; every other count, including 0 and 1, goes
    // to the grid.
    if (picList.size() == 2) {

      two_img_framelayout.setVisibility(View.VISIBLE);
      grid_framelayout.setVisibility(View.GONE);
    } else {
      two_img_framelayout.setVisibility(View.GONE);
      grid_framelayout.setVisibility(View.VISIBLE);

      // The grid mask height steps by 86 dp per group of three pictures: 1 to 3 pictures give 86
      // dp, 4 to 6 give 172 dp (2 × 86), 7 or more give 258 dp (3 × 86).
      if (picList.size() < 4) {
        FrameLayout.LayoutParams firstParams =
            new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(86.0F));
        grid_mask.setLayoutParams(firstParams);
      } else if (picList.size() >= 4 && picList.size() < 7) {
        FrameLayout.LayoutParams firstParams =
            new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(172.0F));
        grid_mask.setLayoutParams(firstParams);
      } else {
        FrameLayout.LayoutParams firstParams =
            new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(258.0F));
        grid_mask.setLayoutParams(firstParams);
      }
    }
    // Paywall check, done only for a non-null rates value on another user's dynamic. The masks
    // then show when rates is non-empty, not "0", and no local Dynamic row matches the id; for
    // example rates "20" from another user with no row shows both masks with 20 in the cost text.
    if (bean.getRates() != null && !bean.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {

      Dynamic dynamic =
          dynamicBox
              .query()
              .equal(Dynamic_.dynamicid, bean.getId(), QueryBuilder.StringOrder.CASE_SENSITIVE)
              .build()
              .findFirst();
      if (!StringUtils.isEmpty(bean.getRates()) && !bean.getRates().equals("0") && dynamic == null) {
        two_img_mask.setVisibility(View.VISIBLE);
        grid_mask.setVisibility(View.VISIBLE);
        two_img_tv_postage.setText("查看需要消耗" + bean.getRates() + "金币");
        tv_postage_grid.setText("查看需要消耗" + bean.getRates() + "金币");
      } else {
        two_img_mask.setVisibility(View.GONE);
        grid_mask.setVisibility(View.GONE);
      }
    } else {
      two_img_mask.setVisibility(View.GONE);
      grid_mask.setVisibility(View.GONE);
    }

    // Tapping either mask sends the unlock request; unlock hides every mask field that is non-null
    // when it succeeds.
    two_img_mask.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            unlock(bean, "10");
          }
        });

    grid_mask.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            unlock(bean, "10");
          }
        });

    // The pair shows thumbnails, but a tap sends both original URLs to the preview and starts it
    // at the tapped picture's index, 0 or 1.
    if (picList.size() == 2) {
      String url1 = UserManager.getInstance().getImageUrl(picList.get(0).getThumbnail());
      ImageLoader.getInstance().displayImage(url1, two_img01);
      String url2 = UserManager.getInstance().getImageUrl(picList.get(1).getThumbnail());
      ImageLoader.getInstance().displayImage(url2, two_img02);
      two_img01.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              ArrayList<String> imagesUri = new ArrayList<>();

              imagesUri.add(picList.get(0).getOriginal());
              imagesUri.add(picList.get(1).getOriginal());

              clickImage(imagesUri, 0);
            }
          });

      two_img02.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ArrayList<String> imagesUri = new ArrayList<>();

              imagesUri.add(picList.get(0).getOriginal());
              imagesUri.add(picList.get(1).getOriginal());
              clickImage(imagesUri, 1);
            }
          });
    } else {
      // This local adapter shadows the comment adapter field; a grid tap passes the original URL
      // of every picture and the tapped position to the preview.
      final GridViewAdapter adapter = new GridViewAdapter(context, picList);
      gridview.setAdapter(adapter);
      gridview.setOnItemClickListener(
          new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              ArrayList<String> imagesUri = new ArrayList<>();
              for (Picinfo picinfo : picList) {
                String url = picinfo.getOriginal();
                imagesUri.add(url);
              }
              clickImage(imagesUri, position);
            }
          });
    }

    // The gift tap goes through startIntentActivity, which decides from the "from" value whether
    // the gift screen may open.
    img_gift.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            Logger.getInstance().debug("送礼物-------" + from);
            startIntentActivity();
          }
        });
  }

  /**
   * Fills the single-picture layout with the "_one" widget ids in the same way as the other
   * layouts, and is the one path that sets headImageUrl for the gift screen.
   */
  public void initOneImgData() {
    video_mask = findViewById(R.id.video_mask);
    tv_postage = findViewById(R.id.tv_postage);
    rl_person = findViewById(R.id.rl_person_one);
    one_logo = findViewById(R.id.one_logo_one);
    one_name = findViewById(R.id.one_name_one);
    one_date = findViewById(R.id.one_date_one);
    one_proving = findViewById(R.id.one_proving_one);
    one_right = findViewById(R.id.one_right_one);
    sex_layout = findViewById(R.id.sex_layout_one);
    sex_img = findViewById(R.id.sex_img_one);
    txt_age = findViewById(R.id.txt_age_one);
    txt_lv = findViewById(R.id.txt_lv_one);
    one_title = findViewById(R.id.one_title_one);
    one_address = findViewById(R.id.one_address_one);
    img_good = findViewById(R.id.img_good_one);
    img_good.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            if (isLike) {
              PrasieSomeOne(context, bean.getUserinfo().getUserid(), bean.getId(), "unlike");
            } else {
              PrasieSomeOne(context, bean.getUserinfo().getUserid(), bean.getId(), "like");
            }
          }
        });

    headImageUrl = UserManager.getInstance().getImageUrl(bean.getUserinfo().getIcon());
    ImageLoader.getInstance().displayImage(headImageUrl, one_logo);

    one_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
    one_logo.setCornerRadius(DensityUtils.dp2px(50.0F));
    one_logo.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            PersonActivity.startPersonInfoAct(EventInfoAct.this.context, bean.getUserinfo().getUserid());
          }
        });

    if ("1".equals(islike)) {
      img_good.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_praise_n));
    } else {
      img_good.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_praise_s));
    }

    good_count = findViewById(R.id.good_count_one);
    img_gift = findViewById(R.id.img_gift_one);

    if ("1".equals(isgift)) {
      img_gift.setImageDrawable(getResources().getDrawable(R.drawable.img_gift_ok));
    } else {
      img_gift.setImageDrawable(getResources().getDrawable(R.drawable.img_gift_no));
    }

    gift_count = findViewById(R.id.gift_count_one);
    img_talk = findViewById(R.id.img_talk_one);

    if ("1".equals(isdiscuss)) {
      img_talk.setImageDrawable(getResources().getDrawable(R.drawable.img_talk_ok));
    } else {
      img_talk.setImageDrawable(getResources().getDrawable(R.drawable.img_talk_no));
    }

    talk_count = findViewById(R.id.talk_count_one);
    one_name.setText(bean.getUserinfo().getNickname());

    if (bean.getTtitle() != null && !"".equals(bean.getTtitle())) {
      msp = new SpannableString(bean.getTitle());
      msp.setSpan(
          new ForegroundColorSpan(Color.parseColor("#39567c")),
          0,
          bean.getTtitle().length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      one_title.setText(msp);
    } else {
      one_title.setText(bean.getTitle());
    }

    clickUrl(bean.getTitle());

    good_count.setText(likeCount + "");
    talk_count.setText(commentCount + "");
    gift_count.setText(giftCount + "");
    one_date.setText(DateUtils.formatDate(bean.getDatetime()));
    txt_age.setText(bean.getUserinfo().getAge());
    txt_lv.setText("LV." + bean.getUserinfo().getLevel());

    if ("1".equals(bean.getUserinfo().getSex())) {
      rl_person.setBackgroundResource(R.drawable.abc_oval_gg_pink);
      sex_img.setImageResource(R.drawable.img_women_age);
      sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
      txt_age.setTextColor(getResources().getColor(R.color.gg_pink_can));
    } else {
      rl_person.setBackgroundResource(R.drawable.abc_oval_gg_blue);
      sex_img.setImageResource(R.drawable.img_men_age);
      sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
      txt_age.setTextColor(getResources().getColor(R.color.gg_blue_can));
    }

    if ("1".equals(bean.getUserinfo().getIsauth())) {
      one_proving.setVisibility(View.VISIBLE);
    } else {
      one_proving.setVisibility(View.GONE);
    }

    String vip = bean.getUserinfo().getIsvip();
    one_right.setVisibility(View.VISIBLE);
    if ("1".equals(vip)) {
      one_right.setImageResource(R.drawable.img_silver_right);
    } else if ("2".equals(vip)) {
      one_right.setImageResource(R.drawable.img_gold_right);
    } else if ("3".equals(vip)) {
      one_right.setImageResource(R.drawable.img_diamond_right);
    } else if ("4".equals(vip)) {
      one_right.setImageResource(R.drawable.icon_mvp);
    } else {
      one_right.setVisibility(View.GONE);
    }

    one_address.setText(bean.getLocation());
    on_img = findViewById(R.id.only_img_one);

    // Same paywall rule as the other layouts, applied to the single-picture mask.
    if (bean.getRates() != null && !bean.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {

      Dynamic dynamic =
          dynamicBox
              .query()
              .equal(Dynamic_.dynamicid, bean.getId(), QueryBuilder.StringOrder.CASE_SENSITIVE)
              .build()
              .findFirst();

      if (!StringUtils.isEmpty(bean.getRates()) && !bean.getRates().equals("0") && dynamic == null) {
        video_mask.setVisibility(View.VISIBLE);
        tv_postage.setText("查看需要消耗" + bean.getRates() + "金币");
      } else {
        video_mask.setVisibility(View.GONE);
      }
    } else {
      video_mask.setVisibility(View.GONE);
    }

    video_mask.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {

            unlock(bean, "10");
          }
        });

    // Requires at least one picture: get(0) on an empty list throws IndexOutOfBoundsException. The
    // view shows the thumbnail, while a tap previews the original.
    final List<Picinfo> list = bean.getPicinfo();
    String oneOken = UserManager.getInstance().getImageUrl(list.get(0).getThumbnail());
    ImageLoader.getInstance().displayImage(oneOken, on_img);
    on_img.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            ArrayList<String> imagesUri = new ArrayList<>();

            imagesUri.add(list.get(0).getOriginal());

            clickImage(imagesUri, 0);
          }
        });

    img_gift.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            Logger.getInstance().debug("送礼物-------" + from);
            startIntentActivity();
          }
        });
  }

  /**
   * Fills the video layout with the "_v" widget ids: author info, counts, the video thumbnail and
   * the video paywall mask, with like, avatar and gift clicks wired as in the picture layouts.
   */
  public void initOneVideoData() {
    video_mask_v = findViewById(R.id.video_mask_v);
    tv_postage_v = findViewById(R.id.tv_postage_v);
    rl_person = findViewById(R.id.rl_person_v);
    one_logo = findViewById(R.id.one_logo_v);
    one_name = findViewById(R.id.one_name_v);
    one_date = findViewById(R.id.one_date_v);
    one_proving = findViewById(R.id.one_proving_v);
    one_right = findViewById(R.id.one_right_v);
    sex_layout = findViewById(R.id.sex_layout_v);
    sex_img = findViewById(R.id.sex_img_v);
    txt_age = findViewById(R.id.txt_age_v);
    txt_lv = findViewById(R.id.txt_lv_v);
    one_title = findViewById(R.id.one_title_v);
    one_address = findViewById(R.id.one_address_v);
    img_good = findViewById(R.id.img_good_v);
    img_good.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            if (isLike) {
              PrasieSomeOne(context, bean.getUserinfo().getUserid(), bean.getId(), "unlike");
            } else {
              PrasieSomeOne(context, bean.getUserinfo().getUserid(), bean.getId(), "like");
            }
          }
        });

    String url = UserManager.getInstance().getImageUrl(bean.getUserinfo().getIcon());
    ImageLoader.getInstance().displayImage(url, one_logo);

    one_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
    one_logo.setCornerRadius(DensityUtils.dp2px(50.0F));
    one_logo.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            PersonActivity.startPersonInfoAct(EventInfoAct.this.context, bean.getUserinfo().getUserid());
          }
        });

    if ("1".equals(islike)) {
      img_good.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_praise_n));
    } else {
      img_good.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_praise_s));
    }

    good_count = findViewById(R.id.good_count_v);
    img_gift = findViewById(R.id.img_gift_v);

    if ("1".equals(isgift)) {
      img_gift.setImageDrawable(getResources().getDrawable(R.drawable.img_gift_ok));
    } else {
      img_gift.setImageDrawable(getResources().getDrawable(R.drawable.img_gift_no));
    }

    gift_count = findViewById(R.id.gift_count_v);
    img_talk = findViewById(R.id.img_talk_v);

    if ("1".equals(isdiscuss)) {
      img_talk.setImageDrawable(getResources().getDrawable(R.drawable.img_talk_ok));
    } else {
      img_talk.setImageDrawable(getResources().getDrawable(R.drawable.img_talk_no));
    }

    talk_count = findViewById(R.id.talk_count_v);
    one_name.setText(bean.getUserinfo().getNickname());

    if (bean.getTtitle() != null && !"".equals(bean.getTtitle())) {
      msp = new SpannableString(bean.getTitle());
      msp.setSpan(
          new ForegroundColorSpan(Color.parseColor("#39567c")),
          0,
          bean.getTtitle().length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      one_title.setText(msp);
    } else {
      one_title.setText(bean.getTitle());
    }

    clickUrl(bean.getTitle());

    good_count.setText(likeCount + "");
    talk_count.setText(commentCount + "");
    gift_count.setText(giftCount + "");
    one_date.setText(DateUtils.formatDate(bean.getDatetime()));
    txt_age.setText(bean.getUserinfo().getAge());
    txt_lv.setText("LV." + bean.getUserinfo().getLevel());

    if ("1".equals(bean.getUserinfo().getSex())) {
      rl_person.setBackgroundResource(R.drawable.abc_oval_gg_pink);
      sex_img.setImageResource(R.drawable.img_women_age);
      sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
      txt_age.setTextColor(getResources().getColor(R.color.gg_pink_can));
    } else {
      rl_person.setBackgroundResource(R.drawable.abc_oval_gg_blue);
      sex_img.setImageResource(R.drawable.img_men_age);
      sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
      txt_age.setTextColor(getResources().getColor(R.color.gg_blue_can));
    }

    if ("1".equals(bean.getUserinfo().getIsauth())) {
      one_proving.setVisibility(View.VISIBLE);
    } else {
      one_proving.setVisibility(View.GONE);
    }

    String vip = bean.getUserinfo().getIsvip();
    one_right.setVisibility(View.VISIBLE);
    if ("1".equals(vip)) {
      one_right.setImageResource(R.drawable.img_silver_right);
    } else if ("2".equals(vip)) {
      one_right.setImageResource(R.drawable.img_gold_right);
    } else if ("3".equals(vip)) {
      one_right.setImageResource(R.drawable.img_diamond_right);
    } else if ("4".equals(vip)) {
      one_right.setImageResource(R.drawable.icon_mvp);
    } else {
      one_right.setVisibility(View.GONE);
    }

    one_address.setText(bean.getLocation());

    video_img = findViewById(R.id.video_img_v);
    video_tag = findViewById(R.id.video_tag_v);

    rl_video = findViewById(R.id.rl_video_v);
    // Same paywall rule, applied to the video mask.
    if (bean.getRates() != null && !bean.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {
      Dynamic dynamic =
          dynamicBox
              .query()
              .equal(Dynamic_.dynamicid, bean.getId(), QueryBuilder.StringOrder.CASE_SENSITIVE)
              .build()
              .findFirst();

      if (!StringUtils.isEmpty(bean.getRates()) && !bean.getRates().equals("0") && dynamic == null) {
        video_mask_v.setVisibility(View.VISIBLE);
        tv_postage_v.setText("查看需要消耗" + bean.getRates() + "金币");
      } else {
        video_mask_v.setVisibility(View.GONE);
      }
    } else {
      video_mask_v.setVisibility(View.GONE);
    }

    video_mask_v.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            unlock(bean, "10");
          }
        });

    // Reads the thumbnail from the bean's video info, so videoinfo must be present for type "0".
    String videoImg = UserManager.getInstance().getImageUrl(bean.getVideoinfo().getThumbnail());

    ImageLoader.getInstance().displayImage(videoImg, video_img);

    video_tag.setVisibility(View.VISIBLE);
    rl_video.setVisibility(View.VISIBLE);
    video_img.setVisibility(View.VISIBLE);
    video_img.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        });
    img_gift.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            Logger.getInstance().debug("送礼物-------" + from);
            startIntentActivity();
          }
        });
  }

  /**
   * Shows up to five liker avatars from elist. Each later size branch resets visibility for every
   * slot, so the last branch that passes leaves exactly the first min(size, 5) slots visible; for
   * example size 3 runs branches 1 to 3, and like_1 to like_3 end visible with like_4 and like_5
   * gone.
   */
  private void initLikeData() {
    rl_like = findViewById(R.id.rl_like);
    line_1 = findViewById(R.id.line_1);

    like_1 = findViewById(R.id.like_1);
    img_1 = findViewById(R.id.img_1);
    like_2 = findViewById(R.id.like_2);
    img_2 = findViewById(R.id.img_2);
    like_3 = findViewById(R.id.like_3);
    img_3 = findViewById(R.id.img_3);
    like_4 = findViewById(R.id.like_4);
    img_4 = findViewById(R.id.img_4);
    like_5 = findViewById(R.id.like_5);
    img_5 = findViewById(R.id.img_5);
    like_more = findViewById(R.id.like_more);
    // The overflow badge is hidden on every call and made visible again only when more than five
    // people liked.
    like_more.setVisibility(View.GONE);
    txt_like = findViewById(R.id.txt_like);

    img_1.setScaleType(ImageView.ScaleType.FIT_XY);
    img_1.setCornerRadius(DensityUtils.dp2px(35.0F));

    img_2.setScaleType(ImageView.ScaleType.FIT_XY);
    img_2.setCornerRadius(DensityUtils.dp2px(35.0F));

    img_3.setScaleType(ImageView.ScaleType.FIT_XY);
    img_3.setCornerRadius(DensityUtils.dp2px(35.0F));

    img_4.setScaleType(ImageView.ScaleType.FIT_XY);
    img_4.setCornerRadius(DensityUtils.dp2px(35.0F));

    img_5.setScaleType(ImageView.ScaleType.FIT_XY);
    img_5.setCornerRadius(DensityUtils.dp2px(35.0F));

    // A null or empty list hides the whole like row and its divider line.
    if (elist == null || elist.size() == 0) {

      rl_like.setVisibility(View.GONE);
      line_1.setVisibility(View.GONE);
    } else {

      rl_like.setVisibility(View.VISIBLE);
      line_1.setVisibility(View.VISIBLE);
      final int size = elist.size();

      if (size >= 1) {

        like_1.setVisibility(View.VISIBLE);
        like_2.setVisibility(View.GONE);
        like_3.setVisibility(View.GONE);
        like_4.setVisibility(View.GONE);
        like_5.setVisibility(View.GONE);

        // Each avatar's background follows the liker's sex ("1" pink, otherwise blue), and tapping
        // it opens that liker's profile through the final captured entry.
        final Likeinfo e = elist.get(0);

        if ("1".equals(e.getSex())) {
          like_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_oval_gg_pink));
        } else {
          like_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_oval_gg_blue));
        }

        String url = UserManager.getInstance().getImageUrl(e.getIcon());
        ImageLoader.getInstance().displayImage(url, img_1);
        img_1.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                PersonActivity.startPersonInfoAct(EventInfoAct.this.context, e.getUserid());
              }
            });
      }

      if (size >= 2) {
        like_1.setVisibility(View.VISIBLE);
        like_2.setVisibility(View.VISIBLE);
        like_3.setVisibility(View.GONE);
        like_4.setVisibility(View.GONE);
        like_5.setVisibility(View.GONE);

        final Likeinfo e = elist.get(1);

        if ("1".equals(e.getSex())) {
          like_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_oval_gg_pink));
        } else {
          like_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_oval_gg_blue));
        }

        String url = UserManager.getInstance().getImageUrl(e.getIcon());
        ImageLoader.getInstance().displayImage(url, img_2);
        img_2.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                PersonActivity.startPersonInfoAct(EventInfoAct.this.context, e.getUserid());
              }
            });
      }

      if (size >= 3) {
        like_1.setVisibility(View.VISIBLE);
        like_2.setVisibility(View.VISIBLE);
        like_3.setVisibility(View.VISIBLE);
        like_4.setVisibility(View.GONE);
        like_5.setVisibility(View.GONE);

        final Likeinfo e = elist.get(2);

        if ("1".equals(e.getSex())) {
          like_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_oval_gg_pink));
        } else {
          like_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_oval_gg_blue));
        }

        String url = UserManager.getInstance().getImageUrl(e.getIcon());
        ImageLoader.getInstance().displayImage(url, img_3);
        img_3.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                PersonActivity.startPersonInfoAct(EventInfoAct.this.context, e.getUserid());
              }
            });
      }

      if (size >= 4) {
        like_1.setVisibility(View.VISIBLE);
        like_2.setVisibility(View.VISIBLE);
        like_3.setVisibility(View.VISIBLE);
        like_4.setVisibility(View.VISIBLE);
        like_5.setVisibility(View.GONE);

        final Likeinfo e = elist.get(3);

        if ("1".equals(e.getSex())) {
          like_4.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_oval_gg_pink));
        } else {
          like_4.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_oval_gg_blue));
        }

        String url = UserManager.getInstance().getImageUrl(e.getIcon());
        ImageLoader.getInstance().displayImage(url, img_4);
        img_4.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                PersonActivity.startPersonInfoAct(EventInfoAct.this.context, e.getUserid());
              }
            });
      }

      if (size >= 5) {
        like_1.setVisibility(View.VISIBLE);
        like_2.setVisibility(View.VISIBLE);
        like_3.setVisibility(View.VISIBLE);
        like_4.setVisibility(View.VISIBLE);
        like_5.setVisibility(View.VISIBLE);

        final Likeinfo e = elist.get(4);
        if ("1".equals(e.getSex())) {
          like_5.setBackgroundResource(R.drawable.abc_oval_gg_pink);
        } else {
          like_5.setBackgroundResource(R.drawable.abc_oval_gg_blue);
        }

        String url = UserManager.getInstance().getImageUrl(e.getIcon());
        ImageLoader.getInstance().displayImage(url, img_5);
        img_5.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                PersonActivity.startPersonInfoAct(EventInfoAct.this.context, e.getUserid());
              }
            });

        // The badge counts the likers beyond the five shown; for example 8 likers show five
        // avatars and "+3".
        if (size > 5) {
          like_more.setVisibility(View.VISIBLE);
          txt_like.setText("+" + (size - 5));
        }
      }
    }
  }

  /**
   * Shows up to five gift-giver avatars from glist, using the same cascade as initLikeData. The
   * "+N" badge counts givers beyond five, not gifts; for example 7 givers show "+2" however many
   * gifts each sent.
   */
  private void initGiftData() {
    rl_gift = findViewById(R.id.rl_gift);
    line_2 = findViewById(R.id.line_2);
    gift_1 = findViewById(R.id.gift_1);
    g_1 = findViewById(R.id.g_1);
    gift_2 = findViewById(R.id.gift_2);
    g_2 = findViewById(R.id.g_2);
    gift_3 = findViewById(R.id.gift_3);
    g_3 = findViewById(R.id.g_3);
    gift_4 = findViewById(R.id.gift_4);
    g_4 = findViewById(R.id.g_4);
    gift_5 = findViewById(R.id.gift_5);
    g_5 = findViewById(R.id.g_5);
    gift_more = findViewById(R.id.gift_more);
    gift_more.setVisibility(View.GONE);
    txt_gift = findViewById(R.id.txt_gift);

    g_1.setScaleType(ImageView.ScaleType.FIT_XY);
    g_1.setCornerRadius(DensityUtils.dp2px(35.0F));
    g_2.setScaleType(ImageView.ScaleType.FIT_XY);
    g_2.setCornerRadius(DensityUtils.dp2px(35.0F));
    g_3.setScaleType(ImageView.ScaleType.FIT_XY);
    g_3.setCornerRadius(DensityUtils.dp2px(35.0F));
    g_4.setScaleType(ImageView.ScaleType.FIT_XY);
    g_4.setCornerRadius(DensityUtils.dp2px(35.0F));
    g_5.setScaleType(ImageView.ScaleType.FIT_XY);
    g_5.setCornerRadius(DensityUtils.dp2px(35.0F));

    // A null or empty list hides the gift row and its divider line.
    if (glist == null || glist.size() == 0) {
      rl_gift.setVisibility(View.GONE);
      line_2.setVisibility(View.GONE);
    } else {
      rl_gift.setVisibility(View.VISIBLE);
      line_2.setVisibility(View.VISIBLE);
      final int size = glist.size();

      if (size >= 1) {
        gift_1.setVisibility(View.VISIBLE);
        gift_2.setVisibility(View.GONE);
        gift_3.setVisibility(View.GONE);
        gift_4.setVisibility(View.GONE);
        gift_5.setVisibility(View.GONE);

        final Giftinfo g = glist.get(0);

        if ("1".equals(g.getSex())) {
          gift_1.setBackgroundResource(R.drawable.abc_oval_gg_pink);
        } else {
          gift_1.setBackgroundResource(R.drawable.abc_oval_gg_blue);
        }

        String url = UserManager.getInstance().getImageUrl(g.getIcon());
        ImageLoader.getInstance().displayImage(url, g_1);
        g_1.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                PersonActivity.startPersonInfoAct(EventInfoAct.this.context, g.getUserid());
              }
            });
      }

      if (size >= 2) {
        gift_1.setVisibility(View.VISIBLE);
        gift_2.setVisibility(View.VISIBLE);
        gift_3.setVisibility(View.GONE);
        gift_4.setVisibility(View.GONE);
        gift_5.setVisibility(View.GONE);

        final Giftinfo g = glist.get(1);
        if ("1".equals(g.getSex())) {
          gift_2.setBackgroundResource(R.drawable.abc_oval_gg_pink);
        } else {
          gift_2.setBackgroundResource(R.drawable.abc_oval_gg_blue);
        }

        String url = UserManager.getInstance().getImageUrl(g.getIcon());
        ImageLoader.getInstance().displayImage(url, g_2);
        g_2.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                PersonActivity.startPersonInfoAct(EventInfoAct.this.context, g.getUserid());
              }
            });
      }
      if (size >= 3) {
        gift_1.setVisibility(View.VISIBLE);
        gift_2.setVisibility(View.VISIBLE);
        gift_3.setVisibility(View.VISIBLE);
        gift_4.setVisibility(View.GONE);
        gift_5.setVisibility(View.GONE);

        final Giftinfo g = glist.get(2);
        if ("1".equals(g.getSex())) {
          gift_3.setBackgroundResource(R.drawable.abc_oval_gg_pink);
        } else {
          gift_3.setBackgroundResource(R.drawable.abc_oval_gg_blue);
        }

        String url = UserManager.getInstance().getImageUrl(g.getIcon());
        ImageLoader.getInstance().displayImage(url, g_3);
        g_3.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                PersonActivity.startPersonInfoAct(EventInfoAct.this.context, g.getUserid());
              }
            });
      }
      if (size >= 4) {
        gift_1.setVisibility(View.VISIBLE);
        gift_2.setVisibility(View.VISIBLE);
        gift_3.setVisibility(View.VISIBLE);
        gift_4.setVisibility(View.VISIBLE);
        gift_5.setVisibility(View.GONE);

        final Giftinfo g = glist.get(3);
        if ("1".equals(g.getSex())) {
          gift_4.setBackgroundResource(R.drawable.abc_oval_gg_pink);
        } else {
          gift_4.setBackgroundResource(R.drawable.abc_oval_gg_blue);
        }

        String url = UserManager.getInstance().getImageUrl(g.getIcon());
        ImageLoader.getInstance().displayImage(url, g_4);
        g_4.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                PersonActivity.startPersonInfoAct(EventInfoAct.this.context, g.getUserid());
              }
            });
      }
      if (size >= 5) {
        gift_1.setVisibility(View.VISIBLE);
        gift_2.setVisibility(View.VISIBLE);
        gift_3.setVisibility(View.VISIBLE);
        gift_4.setVisibility(View.VISIBLE);
        gift_5.setVisibility(View.VISIBLE);

        final Giftinfo g = glist.get(4);

        if ("1".equals(g.getSex())) {
          gift_5.setBackgroundResource(R.drawable.abc_oval_gg_pink);
        } else {
          gift_5.setBackgroundResource(R.drawable.abc_oval_gg_blue);
        }

        String url = UserManager.getInstance().getImageUrl(g.getIcon());
        ImageLoader.getInstance().displayImage(url, g_5);
        g_5.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                PersonActivity.startPersonInfoAct(EventInfoAct.this.context, g.getUserid());
              }
            });

        if (size > 5) {
          gift_more.setVisibility(View.VISIBLE);
          txt_gift.setText("+" + (size - 5));
        }
      }
    }
  }

  /**
   * Builds a new SpeakListAdapter over dlist on each call and passes this activity as the reply
   * callback, so onclickReply indexes the same list the adapter shows.
   */
  private void initSpeakData() {

    listview = findViewById(R.id.speak_list);
    rl_msg = findViewById(R.id.rl_msg);

    // With no comments the comment area is hidden and the list keeps whatever adapter it had
    // before.
    if (dlist == null || dlist.size() == 0) {

      rl_msg.setVisibility(View.GONE);
    } else {

      adapter = new SpeakListAdapter(context, dlist, this);
      listview.setAdapter(adapter);
      rl_msg.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Runs once from onCreate and again for every message 1, so all listeners set here are replaced
   * on each parse. It wires back and report, shows the layout chosen by type with its delete
   * button, then fills gifts, likes and comments from the current state fields.
   */
  private void initView() {

    back_btn = findViewById(R.id.back_btn);

    back_btn.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            finish();
          }
        });

    report = findViewById(R.id.report);

    report.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            report();
          }
        });

    one_img = findViewById(R.id.one_img);
    more_img = findViewById(R.id.more_img);
    one_video = findViewById(R.id.one_video);
    more_del_more = findViewById(R.id.more_del_more);

    // Each media branch looks up its own delete view; it is visible and opens the delete
    // confirmation only when from is "1".
    if ("0".equals(type)) {
      one_video.setVisibility(View.VISIBLE);
      video_del_v = findViewById(R.id.video_del_v);
      one_img.setVisibility(View.GONE);
      more_img.setVisibility(View.GONE);

      if ("1".equals(from)) {
        video_del_v.setVisibility(View.VISIBLE);
        video_del_v.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                showDeleteEvenMenu(bean.getId());
              }
            });
      } else {
        video_del_v.setVisibility(View.GONE);
      }

      initOneVideoData();
    } else if ("1".equals(type)) {
      more_img.setVisibility(View.VISIBLE);
      one_img.setVisibility(View.GONE);
      one_video.setVisibility(View.GONE);

      if ("1".equals(from)) {
        more_del_more.setVisibility(View.VISIBLE);
        more_del_more.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                showDeleteEvenMenu(bean.getId());
              }
            });
      } else {
        more_del_more.setVisibility(View.GONE);
      }
      initMorePicData();
    } else if ("2".equals(type)) {
      one_img.setVisibility(View.VISIBLE);
      more_img.setVisibility(View.GONE);
      one_video.setVisibility(View.GONE);
      one_del_1 = findViewById(R.id.one_del_one);

      if ("1".equals(from)) {
        one_del_1.setVisibility(View.VISIBLE);
        one_del_1.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                showDeleteEvenMenu(bean.getId());
              }
            });
      } else {
        one_del_1.setVisibility(View.GONE);
      }
      initOneImgData();
    }

    initGiftData();
    initLikeData();
    initSpeakData();
  }

  /**
   * Confirmation dialog for removing the whole dynamic; its single item calls deleteEven with the
   * dynamic id.
   */
  private void showDeleteEvenMenu(final String did) {
    final CustomAlertDialog dialog = new CustomAlertDialog(context);
    dialog.setTitle("确定删除此动态吗？");
    dialog.addItem(
        "删除",
        new CustomAlertDialog.onSeparateItemClickListener() {
          @Override
          public void onClick() {

            deleteEven(did);
          }
        });

    dialog.show();
  }

  /**
   * Confirmation dialog for removing one comment or reply; its single item calls deleteSpeak with
   * that comment's id.
   */
  private void showDeleteSpeakMenu(final String did) {
    final CustomAlertDialog dialog = new CustomAlertDialog(context);
    dialog.setTitle("确定删除此评论吗？");
    dialog.addItem(
        "删除",
        new CustomAlertDialog.onSeparateItemClickListener() {

          @Override
          public void onClick() {

            deleteSpeak(did);
          }
        });

    dialog.show();
  }

  /**
   * Configures the comment input: multi-line text, touch switches from the emoji panel to typing,
   * a focus change resets the hint, a watcher renders emoticons and enforces the length limit, and
   * the send button posts the comment.
   */
  private void initEdit() {

    ed_content = findViewById(R.id.ed_content);

    // 文本
    ed_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

    // emoji
    ed_content.setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {

            // Returning false lets the EditText still handle the touch itself, such as cursor
            // placement and opening the keyboard.
            ed_content.requestFocus();

            if (!isKeyboardShowed) {
              ed_content.setSelection(ed_content.getText().length());
              isKeyboardShowed = true;
            }
            hideEmojiLayout();

            return false;
          }
        });

    ed_content.setOnFocusChangeListener(
        new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {

            // Runs on every focus change, gained or lost, so it also replaces a reply hint set by
            // onclickReply; discussId is not touched here.
            ed_content.setHint("发个友善的评价来见证您的此时此刻~");
          }
        });

    ed_content.addTextChangedListener(
        new TextWatcher() {

          // Captured in onTextChanged and read in afterTextChanged so MoonUtil converts only the
          // range just inserted into emoticon images.
          private int start;
          private int count;

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.start = start;
            this.count = count;
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override
          public void afterTextChanged(Editable editable) {
            MoonUtil.replaceEmoticons(context, editable, start, count);

            int editEnd = ed_content.getSelectionEnd();
            // The watcher is removed while it trims and moves the cursor, so those edits do not
            // call it again; it is added back at the end.
            ed_content.removeTextChangedListener(this);
            // Deletes the character just before the cursor, one at a time, until
            // StringUtil.counterChars reports at most 5000 or the cursor reaches 0; for example a
            // paste that takes the count to 5003, when each deletion lowers it by one, loses the 3
            // characters before the cursor.
            while (StringUtil.counterChars(editable.toString()) > 5000 && editEnd > 0) {
              editable.delete(editEnd - 1, editEnd);
              editEnd--;
            }
            ed_content.setSelection(editEnd);
            ed_content.addTextChangedListener(this);
          }
        });

    // 添加评论
    btn_ok = findViewById(R.id.btn_ok);

    btn_ok.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            // The text is trimmed first, so input made only of spaces counts as empty and shows
            // the prompt toast instead of sending.
            String content = ed_content.getText().toString().trim();

            if (!StringUtils.isEmpty(content)) {
              sendContent(bean.getId(), bean.getUserinfo().getUserid(), content);
            } else {
              ToastUtils.show(EventInfoAct.this, "请输入评论内容");
            }
          }
        });
  }

  /**
   * Entry point for other screens; the bean goes in as a Serializable extra because onCreate reads
   * it back with getSerializableExtra under the same "DiscoverBean" key.
   */
  public static void start(Context context, String type, String from, DiscoverBean bean) {
    Intent intent = new Intent(context, EventInfoAct.class);
    intent.putExtra("type", type);
    intent.putExtra("from", from);
    intent.putExtra("DiscoverBean", bean);
    context.startActivity(intent);
  }

  /**
   * With from "2" this opens SendGiftActivity for a result, passing the author's id, nickname,
   * sex, headImageUrl, scene "2" and the dynamic id as the scene id; any other from value only
   * shows a refusal toast.
   */
  private void startIntentActivity() {
    if ("2".equals(from)) {

      Intent intent = new Intent(context, SendGiftActivity.class);
      intent.putExtra("from", from);
      intent.putExtra("id", bean.getUserinfo().getUserid());
      intent.putExtra("name", bean.getUserinfo().getNickname());
      intent.putExtra("sex", bean.getUserinfo().getSex());
      intent.putExtra("url", headImageUrl);
      intent.putExtra("scene", "2");
      intent.putExtra("sceneid", bean.getId());
      startActivityForResult(intent, REQUEST_CODE_SEND_GIFT);
    } else {

      ToastUtils.show(context, "不能给自己送礼");
    }
  }

  /**
   * Hides the keyboard and the emoji panel and puts the emoji button back. The post waits one
   * double-tap timeout unless isSelectPicClicked is true, in which case it runs with no delay.
   */
  private void hideAllInputLayout(boolean isSelectPicClicked) {
    if (hideAllInputLayoutRunnable == null) {
      hideAllInputLayoutRunnable = new Runnable() {
        @Override
        public void run() {
          hideInputMethod();
          hideEmojiLayout();
          emoticon_btn.setVisibility(View.VISIBLE);
          keybaout_btn.setVisibility(View.GONE);
        }
      };
    }

    long delay = isSelectPicClicked ? 0 : ViewConfiguration.getDoubleTapTimeout();
    uiHandler.postDelayed(hideAllInputLayoutRunnable, delay);
  }

  /**
   * 隐藏表情布局
   */
  private void hideEmojiLayout() {
    // Cancels a pending delayed show; otherwise showEmojiRunnable could make the panel visible
    // again after this hide.
    uiHandler.removeCallbacks(showEmojiRunnable);

    if (null != emoticonPickerView) {
      emoticonPickerView.setVisibility(View.GONE);
    }
  }

  /**
   * 隐藏输入法键盘
   */
  private void hideInputMethod() {
    // Setting the flag false makes the next touch or showInputMethod move the cursor to the end of
    // the text.
    isKeyboardShowed = false;
    uiHandler.removeCallbacks(showTextRunnable);
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(ed_content.getWindowToken(), 0);
    ed_content.clearFocus();
  }

  /**
   * 显示表情布局
   */
  private void showEmojiLayout() {
    // The panel is made visible at once, and the posted runnable sets it visible again 200 ms
    // later unless hideEmojiLayout removes that post first.
    ed_content.requestFocus();
    uiHandler.postDelayed(showEmojiRunnable, 200);
    emoticonPickerView.setVisibility(View.VISIBLE);
    emoticonPickerView.show(this);
  }

  /**
   * 显示输入法键盘
   */
  private void showInputMethod(EditText input) {
    // Focus is requested before showSoftInput because the input method manager shows the keyboard
    // for a focused view; the emoji panel is hidden so the two never share the screen.
    input.requestFocus();
    if (!isKeyboardShowed) {
      input.setSelection(input.getText().length());
      isKeyboardShowed = true;
    }
    hideEmojiLayout();
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(input, 0);
  }

  private void toggleEmojiLayout() {
    // Any visibility other than GONE, INVISIBLE included, counts as shown and is hidden; otherwise
    // the panel is shown.
    if (emoticonPickerView != null && emoticonPickerView.getVisibility() != View.GONE) {
      hideEmojiLayout();
    } else {
      showEmojiLayout();
    }
  }

  /**
   * Setup order matters: the handler and runnables, cache and dynamicBox must exist before
   * parseEvenInfo and initView use them, and initEdit must bind ed_content before the input
   * runnables can run.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    setContentView(R.layout.activity_event_info);

    uiHandler = new Handler();
    showEmojiRunnable =
        new Runnable() {
          @Override
          public void run() {
            emoticonPickerView.setVisibility(View.VISIBLE);
          }
        };

    showTextRunnable =
        new Runnable() {
          @Override
          public void run() {
            showInputMethod(ed_content);
          }
        };

    cache = CacheManager.getInstance(context);
    // The box comes from the application's BoxStore; the paywall checks inside the init methods
    // query it, so it has to be set before initView.
    dynamicBox = ((BApplication) BApplication.appContext).getBoxStore().boxFor(Dynamic.class);

    emoticon_btn = findViewById(R.id.emoticon_btn);
    keybaout_btn = findViewById(R.id.keybaout_btn);
    emoticonPickerView = findViewById(R.id.emoticon_picker_view);

    emoticon_btn.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            showEmojiLayout();
            hideInputMethod();
            emoticon_btn.setVisibility(View.GONE);
            keybaout_btn.setVisibility(View.VISIBLE);
          }
        });

    keybaout_btn.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            showInputMethod(ed_content);
            emoticon_btn.setVisibility(View.VISIBLE);
            keybaout_btn.setVisibility(View.GONE);
          }
        });

    initEdit();

    type = getIntent().getStringExtra("type");
    from = getIntent().getStringExtra("from");
    bean = (DiscoverBean) getIntent().getSerializableExtra("DiscoverBean");

    // A response cached on an earlier visit is parsed first so the screen has content while the
    // new request runs; that parse also sends message 1, so initView can run again after the
    // direct call below.
    String data = cache.get("DISCOVER_EVENT_INFO" + bean.getId());

    if (data != null && !"".equals(data)) {

      parseEvenInfo(data);
    }

    // Runs even without a cached response, with null lists and zero counts, so the like, gift and
    // comment sections stay hidden until data arrives.
    initView();
    getEventInfo(bean.getId(), bean.getUserinfo().getUserid());
    // Shown after the cached parse has already called dismiss, so it stays up until the network
    // parse dismisses it or the 3000 ms fallback below sends message 1005.
    LoadingDialog.show(EventInfoAct.this, "正在加载...");

    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Skips the fallback when the activity is already finishing, so no dismiss runs against a
        // closing screen.
        if (isFinishing()) {
          return;
        }
        mHandler.sendEmptyMessage(1005);
      }
    }, 3000);
  }

  /**
   * Pays to unlock the media: posts the author's id, the rates value as cost and scene id "10". On
   * success the local balance drops by the cost as a float, so money "50" and rates "20" become
   * "30.0", and every mask field that was looked up is hidden.
   */
  private void unlock(final DiscoverBean bean, String sceneid) {
    JSONObject obj = new JSONObject();
    try {
      obj.put("touserid", bean.getUserinfo().getUserid());
      obj.put("cost", bean.getRates());
      obj.put("sceneid", "10");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    ApiClient.getInstance()
        .post(
            this,
            ApiUrls.UNLOCK,
            obj,
            new ApiCallback() {
              @Override
              protected void onSuccess(String data) {

                float a =
                    Float.parseFloat(UserManager.getInstance().getMoney())
                        - Float.parseFloat(bean.getRates());
                UserManager.getInstance().setMoney("" + a);

                // Null checks are needed because only the current layout's init method looked up
                // its mask fields; the others stay null.
                if (grid_mask != null) {
                  grid_mask.setVisibility(View.GONE);
                }
                if (two_img_mask != null) {
                  two_img_mask.setVisibility(View.GONE);
                }
                if (video_mask != null) {
                  video_mask.setVisibility(View.GONE);
                }
                if (video_mask_v != null) {
                  video_mask_v.setVisibility(View.GONE);
                }
              }

              @Override
              protected void onCache(String data) {
              }

              @Override
              protected void onError(String errorMsg) {

                // On failure the pay dialog gets the cost parsed as an int, so rates must be an
                // integer string here; the dialog's payShowExg callback only shows the text it
                // receives as a toast.
                DialogHelper.showPayDialog(
                    EventInfoAct.this,
                    Integer.parseInt(bean.getRates()),
                    "金币不足哦，无法查看",
                    new DialogHelper.DialogPayListener() {
                      @Override
                      public void payShowExg(String input) {
                        ToastUtils.show(context, input);
                      }

                      @Override
                      public void paySuccess() {
                      }
                    });
              }
            });
  }

  /**
   * 点赞取消点赞
   *
   * @param mode like 代表点赞,unlike 代表取消点赞
   */
  public void PrasieSomeOne(final Context context, String toUserId, String sceneId, final String mode) {
    // Sends a like or unlike: the author as touserid, the dynamic id as sceneid, and the mode.
    // Success updates isLike, islike and likeCount and then refetches through message 2; failure
    // only shows a toast and leaves the state unchanged. Exceptions are caught and printed.
    try {
      JSONObject obj = new JSONObject();
      obj.put("touserid", toUserId);
      obj.put("sceneid", sceneId);
      obj.put("mode", mode);

      ApiClient.getInstance()
          .post(
              this,
              ApiUrls.PRAISE,
              obj,
              new ApiCallback() {
                @Override
                protected void onSuccess(String data) {

                  if ("like".equals(mode)) {
                    ToastUtils.show(context, "点赞成功！");
                    isLike = true;
                    islike = "1";
                    // This local count lasts only until the refetch, whose parse resets likeCount
                    // to the size of the returned like list.
                    likeCount++;
                  } else if ("unlike".equals(mode)) {
                    isLike = false;
                    islike = "0";
                    likeCount--;
                    ToastUtils.show(context, "取消点赞成功！");
                  }
                  mHandler.sendEmptyMessage(2);
                }

                @Override
                protected void onCache(String data) {

                }

                @Override
                protected void onError(String errorMsg) {

                  if ("like".equals(mode)) {
                    ToastUtils.show(context, "点赞失败！");
                  } else if ("unlike".equals(mode)) {
                    ToastUtils.show(context, "取消点赞失败");
                  }
                }
              });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens the full-screen preview with the URL list and start index; overridePendingTransition(0,
   * 0) turns off the open animation.
   */
  public void clickImage(ArrayList<String> uris, int position) {

    Intent i = new Intent(context, SinglePreviewActivity.class);
    i.putExtra("images", uris);
    i.putExtra("position", position);
    context.startActivity(i);
    this.overridePendingTransition(0, 0);
  }

  public void clickUrl(String url) {

    if (!url.contains("http://")) {
      return;
    }

    CharSequence text = one_title.getText();
    if (text instanceof Spannable) {
      int end = text.length();
      Spannable sp = (Spannable) text;
      URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
      SpannableStringBuilder style = new SpannableStringBuilder(text);
      style.clearSpans();
      for (URLSpan url1 : urls) {
        MyURLSpan myURLSpan = new MyURLSpan(url1.getURL());
        style.setSpan(
            myURLSpan, sp.getSpanStart(url1), sp.getSpanEnd(url1), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      }
      one_title.setText(style);
    }
  }

  /**
   * Requests the detail by dynamic id and author id. Success goes to parseEvenInfo; failure shows
   * a toast and leaves the current content on screen, and the cache callback is ignored.
   */
  public void getEventInfo(String newsid, String newsuserid) {
    try {
      JSONObject obj = new JSONObject();
      obj.put("newsid", newsid);
      obj.put("newsuserid", newsuserid);

      ApiClient.getInstance()
          .post(
              this,
              ApiUrls.EVENT_INFO,
              obj,
              new ApiCallback() {
                @Override
                protected void onSuccess(String data) {

                  parseEvenInfo(data);
                }

                @Override
                protected void onCache(String data) {

                }

                @Override
                protected void onError(String errorMsg) {

                  ToastUtils.show(EventInfoAct.this, "获取动态详情数据失败");
                }
              });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Closes the loading dialog and stores the raw response under "DISCOVER_EVENT_INFO" plus the
   * dynamic id before parsing, which is the key onCreate reads on the next open; then it refills
   * the state fields and schedules initView.
   */
  private void parseEvenInfo(String data) {

    Gson gson = new Gson();

    try {
      LoadingDialog.dismiss(EventInfoAct.this);
      cache.put("DISCOVER_EVENT_INFO" + bean.getId(), data);

      JSONObject obj = new JSONObject(data);

      Logger.getInstance().debug(" onSuccess   : " + obj.toString());

      // optString returns an empty string for a missing key, so an absent flag falls into the
      // non-"1" icon branch.
      isfollow = obj.optString("Isfollow");
      islike = obj.optString("Islike");
      isgift = obj.optString("Isgift");
      isdiscuss = obj.optString("Isdiscuss");

      giftCount = 0;
      commentCount = 0;
      likeCount = 0;

      // A missing list key gives an empty string, which Gson turns into null, so elist and glist
      // can be null; the init methods treat null the same as an empty list.
      List<Likeinfo> likeList =
          gson.fromJson(
              obj.optString("Likeinfo"),
              new TypeToken<List<Likeinfo>>() {
              }.getType());
      elist = likeList;
      if (elist != null) {
        likeCount = elist.size();
        for (Likeinfo likeinfo : elist) {

          Logger.getInstance().debug(" likeinfo1.getUserid() : " + likeinfo.getUserid() + "   my userId：" + UserManager.getInstance().getUserId());
          // This loop only ever sets isLike to true; it goes back to false only through the unlike
          // branch of PrasieSomeOne.
          if (likeinfo.getUserid().equals(UserManager.getInstance().getUserId())) {
            isLike = true;
            islike = "1";
          }
        }
      }

      List<Giftinfo> giftList =
          gson.fromJson(
              obj.optString("Giftinfo"),
              new TypeToken<List<Giftinfo>>() {
              }.getType());
      glist = giftList;

      if (glist != null) {
        for (Giftinfo giftinfo : glist) {
          Logger.getInstance().debug("glist : " + giftinfo.getUserid());
          // The gift count adds up the gifts of every giver; for example two givers with 3 and 1
          // gifts give giftCount 4, while the avatar row shows two people.
          giftCount += giftinfo.getGift().size();
        }
      }

      String json = obj.optString("Discussinfo").toString();
      Logger.getInstance().debug(" discussinfo json : " + json);

      List<Discussinfo> discussList =
          gson.fromJson(
              json,
              new TypeToken<List<Discussinfo>>() {
              }.getType());

      // dlist is rebuilt only when the response has a comment list; without one, the previous
      // dlist stays. Each comment is followed by its non-null replies, so a comment A with replies
      // A1 and A2 plus a comment B give dlist [A, A1, A2, B] and commentCount 2, because replies
      // are not counted.
      if (discussList != null) {

        dlist = new ArrayList<>();

        Logger.getInstance().debug(" discussList : " + discussList.size());
        commentCount = discussList.size();
        for (Discussinfo discussinfo : discussList) {

          dlist.add(discussinfo);

          Logger.getInstance().debug(" Discussinfo : " + discussinfo.toString());

          if (discussinfo.getSubset() != null && discussinfo.getSubset().size() > 0) {

            Logger.getInstance()
                .debug(" Discussinfo getSubset.size : " + discussinfo.getSubset().size());
            for (int i = 0; i < discussinfo.getSubset().size(); i++) {
              if (discussinfo.getSubset().get(i) != null) {

                Logger.getInstance()
                    .debug(" DiscussSubset : " + discussinfo.getSubset().get(i).toString());
                dlist.add(discussinfo.getSubset().get(i));
              }
            }
          }
        }
      }

      // The view rebuild goes through the handler instead of a direct initView call.
      mHandler.sendEmptyMessage(1);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /** 删除动态 */
  public void deleteEven(final String newsid) {

    try {
      JSONObject obj = new JSONObject();
      obj.put("newsid", newsid);

      // Deletes the dynamic by id. On success it returns result code 110 with the id under "newid"
      // and closes the screen; failure only shows a toast.
      ApiClient.getInstance()
          .post(
              this,
              ApiUrls.DELETE_NEWS,
              obj,
              new ApiCallback() {
                @Override
                protected void onSuccess(String data) {

                  ToastUtils.show(EventInfoAct.this, "删除动态成功");
                  Intent intent = new Intent();
                  intent.putExtra("newid", newsid);
                  setResult(110, intent);
                  finish();
                }

                @Override
                protected void onCache(String data) {

                }

                @Override
                protected void onError(String errorMsg) {

                  ToastUtils.show(EventInfoAct.this, "删除动态失败");
                }
              });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void deleteSpeak(final String did) {

    try {

      JSONObject obj = new JSONObject();
      // The comment's id is sent under the key "sceneid"; a successful delete refetches through
      // message 2 so the list is rebuilt without it.
      obj.put("sceneid", did);

      ApiClient.getInstance()
          .post(
              this,
              ApiUrls.DELETE_DISCUSS,
              obj,
              new ApiCallback() {
                @Override
                protected void onSuccess(String data) {

                  mHandler.sendEmptyMessage(2);
                  ToastUtils.show(EventInfoAct.this, "删除评论成功");
                }

                @Override
                protected void onCache(String data) {

                }

                @Override
                protected void onError(String errorMsg) {

                  ToastUtils.show(EventInfoAct.this, "删除评论失败");
                }
              });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** 发表评论 */
  public void sendContent(final String newsid, String touserid, String content) {
    // Posts a comment on the dynamic addressed to its author. When a reply target is set, touserid
    // is replaced by the target's user id and replyid carries the comment id.
    try {
      JSONObject obj = new JSONObject();
      obj.put("newsid", newsid);
      obj.put("touserid", touserid);
      obj.put("content", content);

      // For example, after tapping another user's comment with id D by user X, the request carries
      // touserid X and replyid D instead of the author's id.
      if (discussId != null && !"".equals(discussId.trim())) {

        obj.put("touserid", touserId);
        obj.put("replyid", discussId.trim());
      }

      Logger.getInstance().debug("sendContent  : " + obj.toString());

      ApiClient.getInstance()
          .post(
              this,
              ApiUrls.SEND_DISCUSS,
              obj,
              new ApiCallback() {
                @Override
                protected void onSuccess(String data) {

                  // On success the keyboard is closed, the reply target, text and hint are reset,
                  // the detail is refetched through message 2, and the input area is reset after
                  // one double-tap timeout.
                  InputMethodManager imm =
                      (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                  imm.hideSoftInputFromWindow(ed_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                  discussId = "";
                  touserId = "";
                  EventInfoAct.this.ed_content.setText("");
                  EventInfoAct.this.ed_content.setHint("发个友善的评价来见证您的此时此刻~");
                  ToastUtils.show(EventInfoAct.this, "发表评论成功");
                  mHandler.sendEmptyMessage(2);
                  hideAllInputLayout(false);
                }

                @Override
                protected void onCache(String data) {

                }

                @Override
                protected void onError(String errorMsg) {

                  ToastUtils.show(EventInfoAct.this, "发表评论失败");
                }
              });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result code from the gift screen triggers a refetch, so new gifts appear even if the
    // screen returns without setting a result.
    if (requestCode == REQUEST_CODE_SEND_GIFT) {

      Logger.getInstance().debug("送礼物返回-------");
      getEventInfo(bean.getId(), bean.getUserinfo().getUserid());
    }
  }

  public void report() {

    // Maps the picked report item to class ids "1" to "5", or an empty string for any other id,
    // and reports the dynamic's author rather than the dynamic itself.
    CustomDialog.ShowDialogReport(
        this,
        new CustomDialog.DialogItemClickListener1() {
          // Field of this one listener, overwritten on every confirm before the request is built.
          private String classId;

          @Override
          public void confirm(int id) {
            switch (id) {
              case R.id.report01:
                classId = "1";
                break;
              case R.id.report02:
                classId = "2";
                break;
              case R.id.report03:
                classId = "3";
                break;
              case R.id.report04:
                classId = "4";
                break;
              case R.id.report05:
                classId = "5";
                break;
              default:
                classId = "";
                break;
            }

            try {
              JSONObject obj = new JSONObject();
              obj.put("touserid", bean.getUserinfo().getUserid());
              obj.put("classid", classId);

              ApiClient.getInstance()
                  .post(
                      EventInfoAct.this,
                      ApiUrls.REPORT,
                      obj,
                      new ApiCallback() {
                        @Override
                        protected void onSuccess(String data) {

                          ToastUtils.show(EventInfoAct.this, "举报成功");
                        }

                        @Override
                        protected void onCache(String data) {

                        }

                        @Override
                        protected void onError(String errorMsg) {

                          ToastUtils.show(EventInfoAct.this, "举报失败");
                        }
                      });
            } catch (Exception e) {
              ToastUtils.show(EventInfoAct.this, "举报失败");
              e.printStackTrace();
            }
          }
        });
  }

  @Override
  protected void onDestroy() {

    // Cancels OkGo requests tagged with this activity before the base class finishes destroying
    // it, then closes the loading dialog if it is still showing.
    OkGo.getInstance().cancelTag(this);
    LoadingDialog.dismiss(EventInfoAct.this);
    super.onDestroy();
  }

  /**
   * Replaces the title's URLSpans so that a tap on a link opens HelpActivity with that URL instead
   * of the default link handling.
   */
  private class MyURLSpan extends ClickableSpan {
    private String url;

    public MyURLSpan(String url) {
      this.url = url;
    }

    @Override
    public void onClick(View widget) {
      Logger.getInstance().debug("标题中链接：" + url);
      HelpActivity.start(context, "动态链接", url);
    }
  }

  @Override
  public void onEmojiSelected(String key) {
    Logger.getInstance().debug("onEmojiSelected 1 : " + ed_content.getText());
    Editable mEditable = ed_content.getText();

    // The picker's delete key is sent as a KEYCODE_DEL key-down, so the EditText deletes the way a
    // hardware backspace does.
    if (key.equals("/DEL")) {
      ed_content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    } else {
      int start = ed_content.getSelectionStart();
      int end = ed_content.getSelectionEnd();
      // A negative selection start (no cursor) becomes 0; the key text then replaces the
      // selection, and the text watcher converts it into an emoticon image.
      start = (start < 0 ? 0 : start);
      end = (start < 0 ? 0 : end);
      mEditable.replace(start, end, key);
    }

    Logger.getInstance().debug("onEmojiSelected 2 : " + ed_content.getText());
  }

  @Override
  public void onStickerSelected(String categoryName, String stickerName) {
    // Stickers are only logged; nothing is inserted into the comment.
    Logger.getInstance().debug("onStickerSelected, category =" + categoryName + ", sticker =" + stickerName);
  }

  /**
   * The index points into dlist. Tapping the current user's own comment or reply opens the delete
   * confirmation; tapping anyone else's stores it as the reply target and sets a hint that names
   * them.
   */
  @Override
  public void onclickReply(int index) {

    String name = "";

    // Top-level comments keep their author in getUserid, while replies keep it in getFromid, so
    // each type is read with its own getters.
    if (dlist.get(index) instanceof Discussinfo) {

      Discussinfo dis = (Discussinfo) dlist.get(index);

      if (dis.getUserid().equals(UserManager.getInstance().getUserId())) {

        showDeleteSpeakMenu(dis.getDid());
        return;
      } else {

        discussId = dis.getDid();
        touserId = dis.getUserid();
        name = dis.getNickname();
      }
    } else if (dlist.get(index) instanceof DiscussSubset) {

      DiscussSubset dis = (DiscussSubset) dlist.get(index);

      if (dis.getFromid().equals(UserManager.getInstance().getUserId())) {

        showDeleteSpeakMenu(dis.getDid());
        return;
      } else {

        discussId = dis.getDid();
        touserId = dis.getFromid();
        name = dis.getFromnickname();
      }
    }

    // name stays an empty string if the item is neither type, and the hint then shows no name.
    ed_content.setHint("回复" + name + ":");
  }
}
