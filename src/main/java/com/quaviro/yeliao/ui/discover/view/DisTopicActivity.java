/*
 * Shows one topic: a header with its image, title, description and join count, above a
 * pull-to-refresh list of posts. EventListPresenter loads the posts, filtered by the topic id. The
 * TopicInfo arrives as the intent extra set by start(), and without it the activity finishes at
 * once. Presenter callbacks fill mList, which the adapter shares, and track currentPage for
 * load-more. Adapter callbacks open image previews and links, expand text, and unlock posts
 * through the presenter, storing unlocked ids in a Box. A dialog starts a picture or video post in
 * this topic.
 */
package com.quaviro.yeliao.ui.discover.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.Dynamic;
import com.quaviro.yeliao.ui.SinglePreviewActivity;
import com.quaviro.yeliao.ui.discover.adapter.DiscoverListAdapter;
import com.quaviro.yeliao.ui.discover.bean.DiscoverBean;
import com.quaviro.yeliao.ui.discover.bean.TopicInfo;
import com.quaviro.yeliao.ui.discover.presenter.EventListPresenter;
import com.quaviro.yeliao.ui.user.view.HelpActivity;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wdiget.listview.XListView;
import com.meihu.BroadcastHelper;
import com.meihu.UserManager;
import com.meihu.PrefsUtils;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

public class DisTopicActivity extends UI implements IEventView, XListView.IXListViewListener, DiscoverListAdapter.ClickImageListener {

    private ImageView back_btn;
    private XListView xListView;
    private DiscoverListAdapter adapter;
    private Context context;
    private int currentPage;
    /**
     * Passed to DiscoverListAdapter in its constructor; changes are pushed with adapter.setList.
     */
    private List<DiscoverBean> mList;
    private EventListPresenter mPresenter;
    private RelativeLayout empty_layout;
    private ImageView ivStatus;
    private TextView publish;
    /**
     * Read from the intent once in onCreate. initView and the publish dialog read it, so both rely
     * on onCreate having found it.
     */
    private TopicInfo topicInfo;
    private ImageView topic_image;
    private TextView title, display, join;
    /**
     * The publish dialog built last, kept so onDestroy can dismiss it if it is still showing.
     */
    private Dialog outDialog;
    /**
     * Holds a Dynamic for each unlocked post id. It is also handed to the adapter.
     */
    private Box<Dynamic> dynamicBox;

    /**
     * Needs topicInfo and dynamicBox, which onCreate sets before calling it. The header is
     * inflated with no parent and attached with addHeaderView after the adapter is set.
     */
    private void initView() {

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        publish = findViewById(R.id.publish);
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPublishChoose(context);
            }
        });

        empty_layout = findViewById(R.id.empty_layout);
        ivStatus = findViewById(R.id.iv_status);

        View header = LayoutInflater.from(context).inflate(R.layout.frg_topic_header, null);

        topic_image = header.findViewById(R.id.topic_image);
        title = header.findViewById(R.id.title);
        display = header.findViewById(R.id.display);
        join = header.findViewById(R.id.join);

        // The topic image field, read through getDispaly, becomes a full URL through UserManager
        // before it is loaded.
        String url = UserManager.getInstance().getImageUrl(topicInfo.getDispaly());

        ImageLoader.getInstance().displayImage(url, topic_image);
        title.setText(topicInfo.getTitle());
        display.setText(topicInfo.getDesc());
        join.setText(topicInfo.getJoin() + "人参加");

        adapter = new DiscoverListAdapter(context, mList, this, dynamicBox);
        adapter.setTopicTitle(topicInfo.getTitle());
        xListView = findViewById(R.id.lv_pl);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        // Both pull directions start on. loadListData and showEmpty turn load-more off, and
        // onRefresh turns it back on.
        xListView.setPullLoadEnable(true);

        xListView.addHeaderView(header);

    }


    /**
     * 跳话题页面
     *
     * @param context
     * @param topic
     */
    public static void start(Context context, TopicInfo topic) {
        // The topic goes in as a Serializable extra under "topicInfo", the key onCreate reads.
        Intent intent = new Intent(context, DisTopicActivity.class);
        intent.putExtra("topicInfo", topic);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);

        this.context = this;
        mList = new ArrayList<DiscoverBean>();
        mPresenter = new EventListPresenter(context, this, PrefsUtils.KEY_EVENT_LIST);

        // A missing extra finishes the activity without building views or loading any data.
        topicInfo = (TopicInfo) getIntent().getSerializableExtra("topicInfo");
        if (topicInfo != null) {
            // The presenter filters posts by this topic id on every loadDate call.
            mPresenter.setTopicId(topicInfo.getId());
            dynamicBox = ((BApplication) BApplication.appContext).getBoxStore().boxFor(Dynamic.class);
            initView();
            getData();
        } else {
            finish();
        }

    }

    /**
     * Result code 110 with a "newid" extra removes the first post whose id matches. The loop
     * breaks right after the removal, so it never goes on iterating the changed list. A null newid
     * matches nothing, and the list is only resent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 110 && data != null) {
            String newid = data.getStringExtra("newid");
            for (DiscoverBean event : mList) {
                if (event.getId().equals(newid)) {
                    mList.remove(event);
                    break;
                }
            }

            adapter.setList(mList);
        }
    }


    /**
     * Starts from page 0; loadListData then sets currentPage from the reply.
     */
    public void getData() {
        currentPage = 0;
        mPresenter.loadDate(0);
    }


    @Override
    public void clickImage(ArrayList<String> paths, int position) {
        Intent intent;

        intent = new Intent(context, SinglePreviewActivity.class);
        intent.putExtra("images", paths);
        intent.putExtra("position", position);
        context.startActivity(intent);
        overridePendingTransition(0, 0);

    }

    @Override
    public void clickUrl(String url) {
        HelpActivity.start(context, "动态链接", url);
    }

    @Override
    public void onDestroy() {
        if (outDialog != null && outDialog.isShowing()) {
            outDialog.dismiss();
        }

        outDialog = null;
        super.onDestroy();
    }

    /**
     * Flips the expanded flag of the post at that mList position and resends the list so the row
     * redraws.
     */
    @Override
    public void clickMore(int position) {
        DiscoverBean bean = mList.get(position);
        bean.setMore(!bean.isMore());
        adapter.setList(mList);
    }

    /**
     * Turns load-more back on, requests page 0 and stops both indicators at once, before the reply
     * arrives.
     */
    @Override
    public void onRefresh() {
        xListView.setPullLoadEnable(true);

        mPresenter.loadDate(0);
        onLoad();
    }

    @Override
    public void onLoadMore() {

        // The page moves only when loadListData gets the reply, so a failed load asks again.
        mPresenter.loadDate(currentPage + 1);

    }

    /**
     * Stores the unlocked post id in the box, redraws, and keeps the list at that post; if
     * setSelection throws, the list goes to the top instead.
     */
    @Override
    public void lockSuccess(DiscoverBean bean, int position) {
        dynamicBox.put(new Dynamic(bean.getId()));
        adapter.notifyDataSetChanged();
        try {
            xListView.setSelection(position);
        } catch (Exception e) {
            xListView.setSelection(0);
        }
    }

    /**
     * Opened when an unlock fails for lack of coins. The pay dialog gets the post's rate parsed as
     * an int, so getRates must hold only digits or parseInt throws NumberFormatException. After a
     * payment, getMoneyNumber broadcasts "update_info".
     */
    @Override
    public void lockError(DiscoverBean bean) {
        DialogHelper.showPayDialog(this, Integer.parseInt(bean.getRates()), "金币不足哦，无法查看", new DialogHelper.DialogPayListener() {
            @Override
            public void paySuccess() {
                getMoneyNumber();
            }

            @Override
            public void payShowExg(String info) {
                ToastUtils.show(context, info);
            }
        });
    }

    /**
     * Hands the unlock to the presenter, which answers with lockSuccess or lockError.
     */
    @Override
    public void unlock(DiscoverBean bean, String type, int position) {
        mPresenter.unlock(bean, type, position);
    }

    public void getMoneyNumber() {

        BroadcastHelper.getInstance(this).send("update_info");

    }

    /**
     * Page 0 replaces mList and later pages append. For example, with total 30 and the adapter
     * already holding 30 posts, a reply for page 4 is ignored and load-more stops, while a page-0
     * reply is always applied. currentPage follows the reply in both branches.
     */
    @Override
    public void loadListData(List<DiscoverBean> events, int pageNo, int total) {
        this.currentPage = pageNo;
        xListView.stopLoadMore();
        // Once the adapter already holds at least total items, a later page is dropped and
        // load-more is turned off.
        if (pageNo != 0 && adapter.getCount() >= total) {
            xListView.setPullLoadEnable(false);
            return;
        } else {
            if (pageNo == 0) {
                mList.clear();
            }

            mList.addAll(events);
            adapter.setList(mList);
        }
    }

    /**
     * Reads no cached posts: it clears the KEY_EVENT_LIST preference, and the empty layout
     * reflects whatever mList already holds.
     */
    @Override
    public void showCache() {
        PrefsUtils.putString(PrefsUtils.KEY_EVENT_LIST, "");

        showEmptyLayout();
    }

    @Override
    public void showEmpty(int page) {
        xListView.stopLoadMore();
        // An empty later page leaves the current posts as they are.
        if (page == 0) {
            xListView.setPullLoadEnable(false);
            showEmptyLayout();
        }
    }

    /**
     * Shows the empty layout with the network image and leaves mList as it is.
     */
    @Override
    public void showNetError() {
        empty_layout.setVisibility(View.VISIBLE);
        ivStatus.setImageResource(R.drawable.default_page_network);
    }

    /**
     * Stops both indicators; the empty layout shows only if no posts are loaded.
     */
    @Override
    public void netError() {

        onLoad();

        showEmptyLayout();
    }


    private void showEmptyLayout() {
        if (mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }


    /**
     * 选择发布方式
     *
     * @param context
     */
    public void showPublishChoose(final Context context) {

        if (isFinishing()) {
            return;
        }
        // Each call builds a new dialog and stores it in outDialog. Both choices cancel it and
        // open PublishEventAct with "1" from btn_pic or "2" from btn_video, together with this
        // topic.
        outDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
        TextView tv = (TextView) view.findViewById(R.id.do_title_1);
        tv.setText("发布话题");

        outDialog.setContentView(view);
        ImageView close = (ImageView) view.findViewById(R.id.choose_close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                outDialog.cancel();
            }
        });
        LinearLayout btn_pic = (LinearLayout) view.findViewById(R.id.btn_pic);
        btn_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                outDialog.cancel();
                PublishEventAct.start(context, "1", topicInfo);
            }
        });
        LinearLayout btn_video = (LinearLayout) view.findViewById(R.id.btn_video);
        btn_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                outDialog.cancel();
                PublishEventAct.start(context, "2", topicInfo);
            }
        });

        // The dialog closes on back, on a touch outside, or through the close icon.
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();

    }

}
