/*
 * Shows a profile page for either the signed-in user or another user. The "info_userId" argument
 * is compared with the current user id, and the result is kept in from: "1" for the user's own
 * profile, "2" for another user's. onCreateView binds the views, registers a broadcast receiver
 * and asks InfoPresenter for the data. The presenter answers through loadUserInfo, which stores
 * the user info, contribution, gift and comment lists, splits comments into groups of four and
 * calls loadUIData to fill each section. Pull-to-refresh sends the same request again, and
 * address, job and signature broadcasts change single text fields without a reload.
 */
package com.quaviro.yeliao.ui.user.view.person;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.UserResponse;
import com.quaviro.yeliao.database.Entity.Userinfo;
import com.quaviro.yeliao.ui.discover.view.SmartFragment;
import com.quaviro.yeliao.ui.user.adater.DevGridViewAdapter;
import com.quaviro.yeliao.ui.user.adater.GiftGridViewAdapter;
import com.quaviro.yeliao.ui.user.adater.JudgeListViewAdapter;
import com.quaviro.yeliao.ui.user.presenter.InfoPresenter;
import com.quaviro.yeliao.ui.user.view.info.DevoteActivity;
import com.quaviro.yeliao.ui.user.view.info.IUserInfoView;
import com.quaviro.yeliao.ui.user.view.info.JudgePersonAct;
import com.quaviro.yeliao.ui.user.view.info.AuthActivity;
import com.quaviro.yeliao.ui.user.view.info.SendGiftActivity;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.meihu.UserManager;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.meihu.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料页（自己或他人）
 */
public class SelfInfoFragment extends SmartFragment implements IUserInfoView, View.OnClickListener {

    private RelativeLayout rl_rank, rl_gift, rl_judge;
    private LinearLayout contain_layout;

    private RelativeLayout devote_layout;
    private TextView gift_count;
    private TextView judge_count;
    private ImageView img_icon, imgProving;
    private LinearLayout gift_empty, juge_empty, llSign, llProving, llShiming;//空礼物展示、空评价展示、签名、认证、实名认证
    private View line_2;
    private TextView kick_name, line_3, line_4;
    private TextView txtSign;
    private TextView tvVoiceVorates, tvVideoVorates;//语音、视频费率
    private View lineVorates;//分割线
    private LinearLayout llVorates;//速率

    private TextView tvCalltime;//接通时长
    private TextView tvVoice, tvVideo;       //接通时长，分钟  视频语音
    private LinearLayout llVoice, llVideo;  //语音视频

    private LinearLayout llJob, llAddr;//职业，地址
    private View lineJob, lineAddr;//分隔线

    private TextView tvZhishu1Name, tvZhishu2Name;
    private TextView tvZhishu1Value, tvZhishu2Value;
    private ImageView ivZhishu1, ivZhishu2;

    private ImageView ivVoice, ivVideo;

    //是否展示
    private LinearLayout llRate;//接通率
    private TextView txtRate;//接通率
    private View lineRate;
    private LinearLayout llCalltime;//接通时长
    private View lineCalltime;//分隔线
    private TextView tvAuth;
    private ImageView ivAuth;
    private TextView tvAuthTip;
    private TextView txtJob;//职业
    private TextView txtAddress;//地址
    private ImageView arrow1, arrow2;//添加箭头

    private TextView send_gift, send_judge;

    private GridView dev_gridview;
    private ListView msg_listview;
    private GridView gift_gridview;

    private NestedScrollView scrollView;

    private DevGridViewAdapter devViewAdapter;
    private GiftGridViewAdapter giftAdapter;
    private JudgeListViewAdapter msgAdapter;

    private Context context;

    private InfoPresenter infoPresenter;

    //传递过来的用户id
    private String info_userId;
    //进入个人信息的地方
    private String from = "1";//1：自己的个人信息，2：别人的个人信息。
    //广播接收器
    private BroadcastReceiver receiver;

    /**
     * Read once from contain_layout's height on the first loadUIData that finds it non-zero; after
     * that it is only logged.
     */
    private int viewHeight = 0;

    /**
     * Stays null until the first loadUserInfo, which is why the gift click handlers check it
     * before opening SendGiftActivity.
     */
    private Userinfo userinfo;//用户资料
    private List<UserResponse.DevoteinfoBean> devList;//贡献列表
    private List<UserResponse.GiftinfoBean> giftList;//礼物列表
    /**
     * Comments as returned by the response; loadUserInfo removes blank entries from this list in
     * place before counting or grouping.
     */
    private List<String> msgList;//评论
    /**
     * Rebuilt on each loadUserInfo as subList views over msgList, four comments per group, and
     * handed to JudgeListViewAdapter.
     */
    private List<List<String>> msgAdapterList;//评论适配

    private ImageView ivGiftToggle;//礼物开关
    /**
     * True while the gift grid holds only the first 15 gifts; a toggle tap then shows the full
     * list and clears it, and the next tap truncates again.
     */
    private boolean isExpand = false;

    /**
     * The user id check must run before initView, because initView wires the gift and comment
     * click handlers only when from is already "2". Without arguments, from stays "1" and the
     * presenter request is sent with a null id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle data = this.getArguments();
        if (data != null) {
            info_userId = data.getString("info_userId");
            //判断是别人，还是自己
            if (!UserManager.getInstance().getUserId().equals(info_userId)) {
                from = "2";
            }
        }

        context = this.getContext();
        View view = inflater.inflate(R.layout.frg_self_info, container, false);
        initView(view);
        registerBrodcat();
        // The presenter gets this fragment as its view; the "all" request answers through
        // loadUserInfo on success or showNetError on failure.
        infoPresenter = new InfoPresenter(this);
        infoPresenter.getOtherPersonInfo(info_userId, "all");
        //加载数据

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.getInstance().info("SelfInfoFragment  onResume : ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.getInstance().info("SelfInfoFragment  onPause : ");
    }


    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment, so a late response has no pending
        // request to deliver.
        OkGo.getInstance().cancelTag(this);

        //取消广播订阅
        if (receiver != null) {
            // The receiver was registered on the host activity, so it must be unregistered there;
            // clearing the field lets registerBrodcat register a new one later.
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化数据
     *
     * @param view
     */
    private void initView(View view) {
        // Looks up every view used by loadUIData and wires the click handlers that depend on from,
        // so from must be final for this view before this runs.
        if (view == null) {
            getActivity().finish();
        }
        scrollView = view.findViewById(R.id.scrollview);
        contain_layout = view.findViewById(R.id.contain_layout);
        ivZhishu1 = view.findViewById(R.id.iv_zhishu1);
        tvZhishu1Name = view.findViewById(R.id.tv_zhishu1_name);
        tvZhishu1Value = view.findViewById(R.id.tv_zhishu1_value);
        ivZhishu2 = view.findViewById(R.id.iv_zhishu2);
        tvZhishu2Name = view.findViewById(R.id.tv_zhishu2_name);
        tvZhishu2Value = view.findViewById(R.id.tv_zhishu2_value);
        ivVoice = view.findViewById(R.id.iv_voice);
        tvVoice = view.findViewById(R.id.tv_voice);
        ivVideo = view.findViewById(R.id.iv_video);
        tvVideo = view.findViewById(R.id.tv_video);
        llVoice = view.findViewById(R.id.ll_voice);
        llVideo = view.findViewById(R.id.ll_video);

        ivAuth = view.findViewById(R.id.iv_auth);
        tvAuth = view.findViewById(R.id.tv_auth);
        tvAuthTip = view.findViewById(R.id.tv_auth_tip);
        imgProving = view.findViewById(R.id.img_proving);
        txtJob = view.findViewById(R.id.txt_job);
        txtAddress = view.findViewById(R.id.txt_address);
        txtSign = view.findViewById(R.id.txt_sign);
        llJob = view.findViewById(R.id.ll_job);
        llAddr = view.findViewById(R.id.ll_addr);
        lineJob = view.findViewById(R.id.line_job);
        lineAddr = view.findViewById(R.id.line_addr);

        llProving = view.findViewById(R.id.ll_proving);
        llProving.setOnClickListener(this);
        llShiming = view.findViewById(R.id.ll_shiming);
        // The real-name block is hidden only when BApplication.channelName is "liqu"; on other
        // channels it keeps its layout visibility.
        if ("liqu".equals(BApplication.channelName)) {
            llShiming.setVisibility(View.GONE);
        }
        llSign = view.findViewById(R.id.ll_sign);

        llVorates = view.findViewById(R.id.ll_vorates);
        tvVoiceVorates = view.findViewById(R.id.tv_voice_vorates);
        tvVideoVorates = view.findViewById(R.id.tv_video_vorates);
        lineVorates = view.findViewById(R.id.line_vorates);

        tvCalltime = view.findViewById(R.id.tv_calltime);

        llRate = view.findViewById(R.id.ll_rate);
        txtRate = view.findViewById(R.id.txt_rate);
        lineRate = view.findViewById(R.id.line_rate);

        llCalltime = view.findViewById(R.id.ll_calltime);
        lineCalltime = view.findViewById(R.id.line_calltime);

        rl_rank = (RelativeLayout) view.findViewById(R.id.rl_rank);
        line_2 = view.findViewById(R.id.line_2);
        kick_name = (TextView) view.findViewById(R.id.kick_name);
        img_icon = (ImageView) view.findViewById(R.id.img_icon);

        //贡献 gridview
        devote_layout = view.findViewById(R.id.devote_layout);
        if (dev_gridview == null) {
            dev_gridview = (GridView) view.findViewById(R.id.dev_gridview);
        }
        //线 line_3
        line_3 = (TextView) view.findViewById(R.id.line_3);


        //礼物
        rl_gift = (RelativeLayout) view.findViewById(R.id.rl_gift);
        gift_count = (TextView) view.findViewById(R.id.gift_count);
        send_gift = (TextView) view.findViewById(R.id.send_gift);
        if (gift_gridview == null) {
            gift_gridview = (GridView) view.findViewById(R.id.gift_gridview);
        }

        ivGiftToggle = view.findViewById(R.id.iv_gift_toggle);
        ivGiftToggle.setOnClickListener(this);
        // Starts with data_ic_an, the icon onClick also uses while isExpand is true, which is the
        // mode loadUIData picks when there are more than 15 gifts.
        Glide.with(getContext()).load(R.drawable.data_ic_an).into(ivGiftToggle);

        gift_empty = view.findViewById(R.id.gift_empty);

        arrow1 = (ImageView) view.findViewById(R.id.icon_arrow1);
        arrow2 = (ImageView) view.findViewById(R.id.icon_arrow2);

        //如果是从别人的个人信息那里跳过来，就显示礼物，评价应该加些的。
        if ("2".equals(from)) {

            //点击进入礼物界面
            rl_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before the profile has loaded do nothing, because the nickname, sex and
                    // icon all come from userinfo.
                    if (userinfo == null) return;
                    String urlIcon = UserManager.getInstance().getImageUrl(userinfo.getIcon());
                    SendGiftActivity.startSendGiftAct(getActivity(), from, info_userId,
                            userinfo.getNickname(), userinfo.getSex(), urlIcon, "1", "");
                }
            });

            //点击进入礼物界面
            send_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userinfo == null) return;
                    String urlIcon = UserManager.getInstance().getImageUrl(userinfo.getIcon());
                    SendGiftActivity.startSendGiftAct(getActivity(), from, info_userId,
                            userinfo.getNickname(), userinfo.getSex(), urlIcon, "1", "");
                }
            });
            //点击进入礼物界面
            gift_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //进入 礼物赠送
                    if (userinfo != null) {

                        // The grid item path also checks the "shield" preference; when it is "1"
                        // the tap does nothing. The send button is hidden for the same value at
                        // the end of initView.
                        if (!"1".equals(PrefsUtils.getString("shield"))) {
                            String urlIcon = UserManager.getInstance().getImageUrl(userinfo.getIcon());
                            SendGiftActivity.startSendGiftAct(getActivity(), from, info_userId,
                                    userinfo.getNickname(), userinfo.getSex(), urlIcon, "1", "");
                        }
                    }
                }
            });
        } else {
            //把箭头砍掉
            arrow1.setVisibility(View.GONE);
            arrow2.setVisibility(View.GONE);
            send_gift.setVisibility(View.GONE);
        }
        //线
        line_4 = (TextView) view.findViewById(R.id.line_4);
        //评价 listview
        rl_judge = (RelativeLayout) view.findViewById(R.id.rl_judge);
        judge_count = (TextView) view.findViewById(R.id.judge_count);
        send_judge = (TextView) view.findViewById(R.id.send_judge);
        if (msg_listview == null) {
            msg_listview = (ListView) view.findViewById(R.id.listview);
        }
        juge_empty = view.findViewById(R.id.juge_empty);

        //如果是从别人的个人信息那里跳过来，就显示礼物，评价应该加些的。
        if ("2".equals(from)) {
            //进入评价页面
            rl_judge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JudgePersonAct.start(getActivity(), info_userId);
                }
            });

            //进入评价页面
            send_judge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JudgePersonAct.start(getActivity(), info_userId);

                }
            });
        } else {
            send_judge.setVisibility(View.GONE);
        }

        // Runs after both from branches, so a "shield" value of "1" hides the send gift button on
        // own and other profiles alike.
        if ("1".equals(PrefsUtils.getString("shield"))) {
            send_gift.setVisibility(View.GONE);
        }


    }

    //刷新UI数据
    private void loadUIData() {
        try {
            if (getActivity().isFinishing()) {
                return;
            }

            // Sex "1" shows charm and goddess values, the per-minute rates row and, when present,
            // the call success rate. Any other value shows the money and enjoyplay values and
            // hides both the rates and the success rate rows.
            if ("1".equals(userinfo.getSex())) {
                ivZhishu1.setImageResource(R.drawable.zhishu_ml);
                ivZhishu2.setImageResource(R.drawable.zhishu_goddess);
                tvZhishu1Name.setText("魅力指数");
                tvZhishu2Name.setText("女神指数");
                tvZhishu1Value.setText("" + userinfo.getCharm());
                tvZhishu2Value.setText("" + userinfo.getGoddessval());

                llVorates.setVisibility(View.VISIBLE);
                lineVorates.setVisibility(View.VISIBLE);

                tvCalltime.setText("接通时长");

                // The success-rate row is hidden when the value is the literal "0%" or empty; for
                // example "35%" is shown as is.
                if ("0%".equals(userinfo.getCallsuccesrate()) || StringUtils.isEmpty(userinfo.getCallsuccesrate())) {
                    llRate.setVisibility(View.GONE);
                    lineRate.setVisibility(View.GONE);
                } else {
                    llRate.setVisibility(View.VISIBLE);
                    lineRate.setVisibility(View.VISIBLE);

                    txtRate.setText(userinfo.getCallsuccesrate());
                }

            } else {
                ivZhishu1.setImageResource(R.drawable.zhishu_cf);
                ivZhishu2.setImageResource(R.drawable.zhishu_ds);
                tvZhishu1Name.setText("财富指数");
                tvZhishu2Name.setText("打赏指数");
                tvZhishu1Value.setText("" + userinfo.getMoney());
                tvZhishu2Value.setText("" + userinfo.getEnjoyplay());

                llVorates.setVisibility(View.GONE);
                lineVorates.setVisibility(View.GONE);

                tvCalltime.setText("拨通时长");

                llRate.setVisibility(View.GONE);
                lineRate.setVisibility(View.GONE);
            }

            // vt is the video call minutes and vv the voice call minutes. The whole call-time
            // block is hidden when both are zero or when the "key_private_shizhang" preference is
            // true. Inside the block, each line is hidden when its own minutes are zero. For
            // example, vv=12 and vt=0 shows the block with only the voice line, reading "12分钟".
            int vt = userinfo.getVideocalltime();
            int vv = userinfo.getVoicecalltime();

            if ((vt == 0 && vv == 0) || PrefsUtils.getBoolean("key_private_shizhang", false)) {
                llCalltime.setVisibility(View.GONE);
                lineCalltime.setVisibility(View.GONE);
            } else {
                llCalltime.setVisibility(View.VISIBLE);
                lineCalltime.setVisibility(View.VISIBLE);
            }

            tvVoice.setText(vv + "分钟");
            tvVideo.setText(vt + "分钟");

            if (vv == 0) {
                llVoice.setVisibility(View.GONE);
            } else {
                llVoice.setVisibility(View.VISIBLE);
            }

            if (vt == 0) {
                llVideo.setVisibility(View.GONE);
            } else {
                llVideo.setVisibility(View.VISIBLE);
            }

            // Each rate is shown as "<value>金币/分钟" and replaced by "  免费" only when the value
            // string is exactly "0". For example, vorates "5" reads "5金币/分钟" and vorates "0" reads
            // as free.
            tvVoiceVorates.setText(userinfo.getVorates() + "金币/分钟");
            tvVideoVorates.setText(userinfo.getVirates() + "金币/分钟");

            if ("0".equals(userinfo.getVorates())) {
                tvVoiceVorates.setText("  免费");
            }

            if ("0".equals(userinfo.getVirates())) {
                tvVideoVorates.setText("  免费");
            }

            //设置个性签名
            txtSign.setText(userinfo.getTxtsign());

            //设置职业
            String job = userinfo.getJob();
            // Concatenating with "" turns a null job into the text "null", but in both branches
            // below the row and its divider end up hidden when job is null or "".
            txtJob.setText("" + job);

            //职业为空时隐藏
            if ("2".equals(from) && StringUtils.isEmpty(job)) {
                llJob.setVisibility(View.GONE);
                lineJob.setVisibility(View.GONE);
            } else {
                llJob.setVisibility(View.VISIBLE);
                lineJob.setVisibility(View.VISIBLE);
                if (job == null || "".equals(job)) {
                    llJob.setVisibility(View.GONE);
                    lineJob.setVisibility(View.GONE);
                }
            }

            // Same rule as for job: the address row and its divider are hidden for a null or empty
            // city on either kind of profile.
            String city = userinfo.getCity();
            txtAddress.setText("" + city);
            //设置地址
            if ("2".equals(from) && StringUtils.isEmpty(city)) {
                llAddr.setVisibility(View.GONE);
                lineAddr.setVisibility(View.GONE);
            } else {
                llAddr.setVisibility(View.VISIBLE);
                lineAddr.setVisibility(View.VISIBLE);
                if (city == null || "".equals(city)) {
                    llAddr.setVisibility(View.GONE);
                    lineAddr.setVisibility(View.GONE);
                }
            }

            // A new contribution adapter is built on every call. Only the first call also makes
            // the grid non-focusable.
            if (devViewAdapter == null) {
                devViewAdapter = new DevGridViewAdapter(context, devList, from, info_userId);
                dev_gridview.setAdapter(devViewAdapter);
                dev_gridview.setFocusable(false);
            } else {
                devViewAdapter = new DevGridViewAdapter(context, devList, from, info_userId);
                dev_gridview.setAdapter(devViewAdapter);
            }

            // The toggle appears only when there are more than 15 gifts. For example, 20 gifts
            // read "(20)", show the toggle and start with the first 15 in the grid.
            if (giftList == null || giftList.size() == 0) {
                //礼物个数
                gift_count.setText("(0)");
                ivGiftToggle.setVisibility(View.GONE);
            } else {
                gift_count.setText("(" + giftList.size() + ")");
                if (giftList.size() > 15) {
                    ivGiftToggle.setVisibility(View.VISIBLE);
                } else {
                    ivGiftToggle.setVisibility(View.GONE);
                }
            }

            // The first call creates the adapter and picks truncated or full mode by size. Later
            // refreshes keep the current mode: truncated only if isExpand is still set and there
            // are still more than 15 gifts, otherwise the full list. So after the user has
            // expanded the grid, a refresh keeps showing all gifts.
            if (giftAdapter == null) {
                if (giftList.size() > 15) {
                    giftAdapter = new GiftGridViewAdapter(context, giftList.subList(0, 15));
                    isExpand = true;
                } else {
                    giftAdapter = new GiftGridViewAdapter(context, giftList);
                    isExpand = false;
                }
                gift_gridview.setAdapter(giftAdapter);
                gift_gridview.setFocusable(false);
            } else if (isExpand && giftList.size() > 15) {
                giftAdapter.update(giftList.subList(0, 15));
            } else {
                giftAdapter.update(giftList);
            }
            //评价个数
            if (msgList == null || msgList.size() == 0) {
                judge_count.setText("(0)");
            } else {
                judge_count.setText("(" + msgList.size() + ")");
            }
            //评论列表适配器
            if (msgAdapter == null) {
                msgAdapter = new JudgeListViewAdapter(context, msgAdapterList);
                msg_listview.setAdapter(msgAdapter);
                msg_listview.setFocusable(false);
            } else {
                msgAdapter = new JudgeListViewAdapter(context, msgAdapterList);
                msg_listview.setAdapter(msgAdapter);
            }
            //不同的用户数据个性化显示
            if ("1".equals(from)) {
                String isauth = userinfo.getIsauth();//0 未审核  1 审核通过  2 认证中 3 认证失败
                llProving.setEnabled(true);
                if ("1".equals(isauth)) {
                    tvAuth.setVisibility(View.VISIBLE);
                    tvAuth.setText("已认证");
                    ivAuth.setVisibility(View.VISIBLE);
                    tvAuthTip.setVisibility(View.INVISIBLE);
                    imgProving.setVisibility(View.GONE);
                } else {
                    tvAuth.setVisibility(View.VISIBLE);
                    tvAuth.setText("未认证");
                    ivAuth.setVisibility(View.GONE);
                    tvAuthTip.setVisibility(View.VISIBLE);
                    imgProving.setVisibility(View.VISIBLE);
                }

                kick_name.setText("贡献榜");
                img_icon.setVisibility(View.VISIBLE);

                // Routes rank row taps to onClick's rl_rank case; this listener is set only here,
                // for the own profile.
                rl_rank.setOnClickListener(this);

                dev_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //跳转到贡献榜界面
                        DevoteActivity.startDevoteActivity(getActivity());
                    }
                });
                devote_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到贡献榜界面
                        DevoteActivity.startDevoteActivity(getActivity());
                    }
                });

                dev_gridview.setNumColumns(4);
            } else {
                String isauth = userinfo.getIsauth();
                llProving.setEnabled(false);
                if ("1".equals(isauth)) {
                    tvAuth.setVisibility(View.VISIBLE);
                    tvAuth.setText("已认证");
                    ivAuth.setVisibility(View.VISIBLE);
                    tvAuthTip.setVisibility(View.GONE);
                    imgProving.setVisibility(View.GONE);
                } else {
                    tvAuth.setVisibility(View.VISIBLE);
                    tvAuth.setText("未认证");
                    ivAuth.setVisibility(View.GONE);
                    tvAuthTip.setVisibility(View.GONE);
                    imgProving.setVisibility(View.GONE);
                }

                // Only another user's profile hides an empty signature; the own profile leaves the
                // signature row as laid out so it can be filled later through the signature
                // broadcast.
                if (StringUtils.isEmpty(userinfo.getTxtsign())) {
                    llSign.setVisibility(View.GONE);
                } else {
                    llSign.setVisibility(View.VISIBLE);
                }

                kick_name.setText("守护榜");
                img_icon.setVisibility(View.GONE);
                dev_gridview.setNumColumns(3);
            }
            //如果贡献榜为空，第一二条线就隐藏。
            if (devList == null || devList.size() == 0) {
                rl_rank.setVisibility(View.GONE);
                line_2.setVisibility(View.GONE);
                line_3.setVisibility(View.GONE);
            } else {
                rl_rank.setVisibility(View.VISIBLE);
                line_2.setVisibility(View.VISIBLE);
                line_3.setVisibility(View.VISIBLE);
            }
            //礼物是否为空
            if (giftList == null || giftList.size() == 0) {
                gift_empty.setVisibility(View.VISIBLE);
                if ("1".equals(from)) {
                    gift_empty.setVisibility(View.GONE);
                }
            } else {
                gift_empty.setVisibility(View.GONE);
            }

            if (msgList == null || msgList.size() == 0) {
                juge_empty.setVisibility(View.VISIBLE);
                if ("1".equals(from)) {
                    juge_empty.setVisibility(View.GONE);
                }
            } else {
                juge_empty.setVisibility(View.GONE);
            }

            // getHeight returns 0 before the layout is measured, in which case a later call tries
            // again.
            if (viewHeight == 0) {
                viewHeight = contain_layout.getHeight();
            }

            Logger.getInstance().info("setViewHeight  mHandler: " + viewHeight);

            // A "shield" value of "1" hides the rates, call time and success rate rows, overriding
            // every visibility chosen above.
            if (PrefsUtils.getString("shield").equals("1")) {
                llVorates.setVisibility(View.GONE);
                llCalltime.setVisibility(View.GONE);
                llRate.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.getInstance().error(e.getMessage());
        }

    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    loadUIData();
                    break;
                case 2:
                    if (rl_rank != null && rl_gift != null && rl_judge != null) {
                        rl_rank.setVisibility(View.GONE);
                        rl_gift.setVisibility(View.GONE);
                        rl_judge.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (rl_rank != null && rl_gift != null && rl_judge != null) {
                        rl_rank.setVisibility(View.VISIBLE);
                        rl_gift.setVisibility(View.VISIBLE);
                        rl_judge.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    //注册广播  更新上面的个性数据 地址，职业，签名
    private void registerBrodcat() {
        if (receiver != null) {
            return;
        }

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.quaviro.yeliao.ACTION_UPDATE_ADDRESS")) {
                    String address = intent.getStringExtra("update_address");
                    txtAddress.setText(address);

                } else if (action.equals("com.quaviro.yeliao.ACTION_UPDATE_JOB")) {
                    String job = intent.getStringExtra("update_job");
                    txtJob.setText(job);

                } else if (action.equals("com.quaviro.yeliao.ACTION_UPDATE_SIGN")) {
                    String sign = intent.getStringExtra("update_sign");
                    if (!StringUtils.isEmpty(sign)) {
                        llSign.setVisibility(View.VISIBLE);
                        txtSign.setText(sign);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quaviro.yeliao.ACTION_UPDATE_ADDRESS");
        filter.addAction("com.quaviro.yeliao.ACTION_UPDATE_JOB");
        filter.addAction("com.quaviro.yeliao.ACTION_UPDATE_SIGN");
        // Registered on the host activity rather than the fragment's context, matching the
        // unregister call in onDestroy.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        refreshlayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The indicator closes after a 1000 ms delay whether or not the request has finished; new
        // data arrives later through loadUserInfo.
        refreshLayout.finishRefresh(1000);
        infoPresenter.getOtherPersonInfo(info_userId, "all");
    }

    @Override
    public void loadUserInfo(UserResponse userInfo) {
        if (userInfo == null) return;
        PersonActivity act = (PersonActivity) this.getActivity();
        if (act != null && !act.isFinishing()) {
            //刷新viewpage的数据
            act.loadUserInfo(userInfo);
            //获取个人资料数据
            userinfo = userInfo.getUserinfo();
            if (!UserManager.getInstance().getUserId().equals(userinfo.getUserid())) {
                from = "2";
            }
            //获取贡献列表数据
            devList = userInfo.getDevoteinfo();
            //获取礼物列表数据
            giftList = userInfo.getGiftinfo();
            // giftList is replaced with an empty list when missing so later size calls work;
            // devList and msgList may stay null, and loadUIData checks them for null.
            if (giftList == null) giftList = new ArrayList<>();
            //获取评价列表数据 每组4个
            msgList = userInfo.getCommentinfo();
            //重新赋值
            msgAdapterList = new ArrayList<>();

            //循环给msgAdapterList赋值
            if (msgList != null && msgList.size() > 0) {
                // Blank entries (null or whitespace only) are collected first and removed
                // afterwards, because removing inside the for-each loop would break its iteration.
                List<String> tempList = new ArrayList<>();
                for (String msg : msgList) {
                    if (msg == null || msg.trim().equals("")) {
                        tempList.add(msg);
                    }
                }
                //消除无效数据
                msgList.removeAll(tempList);
                //每4条评论分为一组，最后一组放剩下的
                int end = msgList.size() % 4 == 0 ? (msgList.size() / 4) : (msgList.size() / 4 + 1);
                for (int a = 0; a < end; a++) {
                    if ((a + 1) < end) {
                        msgAdapterList.add(msgList.subList(a * 4, (a + 1) * 4));
                    } else {
                        msgAdapterList.add(msgList.subList(a * 4, msgList.size()));
                    }
                }

            }
            // Runs only inside the host check, so without a live PersonActivity the fields stay
            // unchanged and nothing is redrawn.
            loadUIData();
        }
    }

    @Override
    public void showNetError() {
        // Network errors are shown by the host PersonActivity, and only while it exists and is not
        // finishing.
        PersonActivity act = (PersonActivity) this.getActivity();
        if (act != null && !act.isFinishing()) {
            act.showNetError();
        }
    }

    /**
     * The remaining IUserInfoView callbacks are empty here, so version checks, load dialogs and
     * error messages have no effect on this fragment.
     */
    @Override
    public void checkNewVersions() {

    }

    @Override
    public void showLoadDialog() {

    }

    @Override
    public void dismissLoadDialog() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_rank:
                //跳转到贡献榜界面
                DevoteActivity.startDevoteActivity(getActivity());
                break;
            case R.id.iv_gift_toggle:
                // Swaps the gift list before flipping the flag. For example, with 20 gifts the
                // grid first shows 15 with isExpand true; one tap shows all 20, sets isExpand
                // false and loads data_ic_pack; the next tap returns to 15 and data_ic_an.
                if (isExpand) {

                    giftAdapter.update(giftList);
                } else {
                    giftAdapter.update(giftList.subList(0, 15));
                }
                isExpand = !isExpand;
                if (isExpand) {
                    Glide.with(getContext()).load(R.drawable.data_ic_an).into(ivGiftToggle);
                } else {
                    Glide.with(getContext()).load(R.drawable.data_ic_pack).into(ivGiftToggle);
                }
                break;
            case R.id.ll_proving:
                // Acts only on the own profile once data has loaded. isauth "0" or "3" opens
                // AuthActivity, "1" and "2" show a toast, and any other value does nothing.
                if (!"2".equals(from) && userinfo != null) {
                    String isauth = userinfo.getIsauth();
                    if ("0".equals(isauth) || "3".equals(isauth)) {
                        startActivity(new Intent(getActivity(), AuthActivity.class));
                    } else if ("1".equals(isauth)) {
                        ToastUtils.show(context, "你已经认证成功！");
                    } else if ("2".equals(isauth)) {
                        ToastUtils.show(context, "认证中！");
                    }
                }
                break;
        }
    }
}
