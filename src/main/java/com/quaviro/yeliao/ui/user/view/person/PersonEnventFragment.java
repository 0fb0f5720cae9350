/*
 * Shows one user's posts as a paged list and lets the viewer publish, unlock posts or send that
 * user a reminder. EventListPresenter loads pages and calls back into loadListData, showEmpty or
 * netError. These write into mList and send message 1 to mHandler, which pushes the list to the
 * adapter and switches between the list, empty and publish layouts. mList, context and dynamicBox
 * are shared with DiscoverPersonInfoAdapter, so onCreateView has to set them before initView
 * builds the adapter. A successful reminder stores a timestamp in prefs, and initView reads that
 * timestamp to disable the button for the rest of the day.
 */
package com.quaviro.yeliao.ui.user.view.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.Dynamic;
import com.quaviro.yeliao.database.Entity.SystemBean;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.SinglePreviewActivity;
import com.quaviro.yeliao.ui.discover.adapter.DiscoverPersonInfoAdapter;
import com.quaviro.yeliao.ui.discover.bean.DiscoverBean;
import com.quaviro.yeliao.ui.discover.presenter.EventListPresenter;
import com.quaviro.yeliao.ui.discover.view.IEventView;
import com.quaviro.yeliao.ui.discover.view.PublishEventAct;
import com.quaviro.yeliao.ui.discover.view.SmartFragment;
import com.quaviro.yeliao.ui.user.view.HelpActivity;
import com.quaviro.yeliao.utils.DateUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.CacheManager;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.meihu.UserManager;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonEnventFragment extends SmartFragment implements IEventView, View.OnClickListener, DiscoverPersonInfoAdapter.ClickImageListener {
    private View view;
    private RecyclerView listView;
    private RelativeLayout empty_layout;
    private RelativeLayout publish_layout;
    private RelativeLayout remind_layout;
    private TextView btn_remind;
    private DiscoverPersonInfoAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter receives this same list object in initView, and loadListData clears and fills it
     * in place rather than replacing it.
     */
    private List<DiscoverBean> mList = new ArrayList<>();

    public EventListPresenter mPresenter;
    private Context context;
    /**
     * Starts as "2" for another user's profile; onCreateView changes it to "1" when the argument
     * user id is the logged-in user. showEmptyLayout uses it to choose the publish prompt (own
     * profile) or the empty view (others).
     */
    private String from = "2";
    private Dialog outDialog;
    private String userId = "";
    private CacheManager cache;
    private ImageView btn_publish;
    public static final int REQUEST_CODE_PUBLISH = 101;
    /**
     * Set when the publish screen is launched and consumed once in onResume to reload page 0, so a
     * new post shows up on return.
     */
    private boolean isPublish = false;
    /**
     * currentPage holds the last page index passed to loadListData; onLoadMore asks for
     * currentPage + 1.
     */
    private int currentPage, limit = 10;
    private Box<Dynamic> dynamicBox;
    /**
     * Posting to mHandler queues the first page-0 request behind the current main-thread work, so
     * it runs after onCreateView has returned the built view.
     */
    private void getData() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPresenter.loadDate(0);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty list is not pushed to the adapter; showEmptyLayout hides the
                    // RecyclerView in that case instead.
                    if (mList.size() > 0) {
                        adapter.setList(mList);
                    }
                    showEmptyLayout();
                    break;
                case 4:
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    String id2 = (String) msg.obj;
                    // Only the first post with a matching id is removed. The break right after
                    // remove stops the for-each loop, which would otherwise throw
                    // ConcurrentModificationException on its next step.
                    for (DiscoverBean listBean : mList) {
                        if (listBean.getId().equals(id2)) {
                            mList.remove(listBean);
                            break;
                        }
                    }
                    adapter.setList(mList);
                    showEmptyLayout();
                    break;

            }
        }
    };

    private void initView(final View rootview) {
        //隐藏发布
        publish_layout = rootview.findViewById(R.id.publish_layout);
        // Another user's profile hides the publish prompt from the start; showEmptyLayout may show
        // it again only when from is "1".
        if ("2".equals(from))
            publish_layout.setVisibility(View.GONE);
        btn_publish = rootview.findViewById(R.id.btn_publish);
        btn_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublishChoose(getActivity());
            }
        });
        // The null checks keep the layout manager and adapter from being created twice for the
        // same fragment instance.
        if (listView == null) {
            listView = rootview.findViewById(R.id.listView);
            layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            listView.setLayoutManager(layoutManager);
            if (adapter == null) {
                // The adapter takes context and dynamicBox here, so both must be assigned in
                // onCreateView before initView is called.
                adapter = new DiscoverPersonInfoAdapter(context, mList, this, dynamicBox);
                listView.setAdapter(adapter);
            }
        }

        empty_layout = rootview.findViewById(R.id.empty_layout);
        remind_layout = rootview.findViewById(R.id.remind_layout);
        btn_remind = rootview.findViewById(R.id.btn_remind);
        //自己不能对自己使用
        if (userId.equals(UserManager.getInstance().getUserId())) {
            btn_remind.setVisibility(View.GONE);
        }
        // The prefs key is the Class's toString plus userId, which gives one timestamp per viewed
        // user. If setQuietlyUser stored a time earlier today, the button starts disabled with the
        // already-reminded text and style, and no click listener is attached.
        if (DateUtils.isSameDay(PrefsUtils.getLong(String.valueOf(PersonEnventFragment.class) + userId, 0), System.currentTimeMillis())) {
            btn_remind.setTextColor(getResources().getColor(R.color.gg_99));
            remind_layout.setBackgroundResource(R.drawable.buk);
            btn_remind.setText("今日已提醒");
            btn_remind.setEnabled(false);
        } else {
            btn_remind.setEnabled(true);
            btn_remind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemBean systemBean = DatabaseManager.getInstance().getSystem();
                    // With no system settings, or a quietlyNews price of 0, the reminder is sent
                    // at once. Otherwise a tip dialog shows the price, and the reminder is sent
                    // only when it is confirmed.
                    if (systemBean == null || systemBean.getQuietlyNews() == 0) {
                        setQuietlyUser();
                    } else {
                        DialogHelper.showDialogSendGoldOther(getActivity(), "打赏可以增加TA发动态的几率哦！", systemBean.getQuietlyNews() + "", new DialogHelper.DialogClickListener() {
                            @Override
                            public void confirm(int status, Object data) {
                                setQuietlyUser();
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * Three outcomes: list not empty shows only the list; empty on the user's own profile shows
     * the publish prompt; empty on someone else's profile shows the empty view.
     */
    private void showEmptyLayout() {
        if (mList == null || mList.size() == 0) {
            if (!"1".equals(from)) {
                empty_layout.setVisibility(View.VISIBLE);
                publish_layout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            } else {
                publish_layout.setVisibility(View.VISIBLE);
                empty_layout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        } else {
            empty_layout.setVisibility(View.GONE);
            publish_layout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCache() {

    }

    public void loadData() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void clickImage(ArrayList<String> list, int position) {
        Intent intent = new Intent(context, SinglePreviewActivity.class);
        intent.putExtra("images", list);
        intent.putExtra("position", position);
        context.startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void clickUrl(String url) {
        HelpActivity.start(context, "动态链接", url);
    }

    @Override
    public void showNetError() {

    }

    /**
     * page is the page index. Page 0 replaces the list and later pages append to it. currentPage
     * keeps it so onLoadMore asks for the next page.
     */
    @Override
    public void loadListData(List<DiscoverBean> list, int page, int total) {
        this.currentPage = page;
        if (page == 0) {
            mList.clear();
        }
        // A null list adds nothing, but page 0 has already cleared mList, so message 1 then shows
        // the empty or publish layout.
        if (list != null) {
            mList.addAll(list);
        }
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void showEmpty(int code) {
        // mList is left unchanged here; message 1 only re-checks which layout to show for its
        // current contents.
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void unlock(DiscoverBean discoverBean, String userId, int position) {
        mPresenter.unlock(discoverBean, userId, position);
    }

    @Override
    public void lockSuccess(DiscoverBean discoverBean, int position) {
        // The unlocked post's id is saved in the same box the adapter was given, so the rebind
        // below can show it as unlocked. Scrolling with offset 0 puts that row at the top of the
        // list.
        dynamicBox.put(new Dynamic(discoverBean.getId()));
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void lockError(DiscoverBean discoverBean) {
        // The post's rates string is parsed as an int and shown as the price in the pay dialog.
        DialogHelper.showPayDialog(getContext(), Integer.parseInt(discoverBean.getRates()), "金币不足哦，无法查看", new DialogHelper.DialogPayListener() {
            @Override
            public void payShowExg(String type) {
                ToastUtils.show(getContext(), type);
            }

            @Override
            public void paySuccess() {
            }
        });
    }

    @Override
    public void netError() {
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().log("发布动态返回结果-----");
        if (requestCode == REQUEST_CODE_PUBLISH) {
            Logger.getInstance().log("发布动态返回结果-----");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so later onCreateView calls return it without
        // rebuilding the presenter, the views or the data. Data is requested only while mList is
        // still empty.
        if (view == null) {
            view = inflater.inflate(R.layout.frg_people_dynamic, container, false);
            mPresenter = new EventListPresenter(getActivity(), this, "");
            Bundle bundle = getArguments();
            if (bundle != null) {
                userId = bundle.getString("info_userId");
                // This has to run before initView, because initView and showEmptyLayout read from.
                if (userId.equals(UserManager.getInstance().getUserId()))
                    from = "1";
                mPresenter.setTouserid(userId);
            }
            Logger.getInstance().log("EnventFragment  userId : " + userId);
            context = getActivity();
            cache = CacheManager.getInstance(context);
            // Dynamic records come from the application's ObjectBox store; lockSuccess writes
            // unlocked post ids there.
            dynamicBox = ((BApplication) BApplication.appContext).getBoxStore().boxFor(Dynamic.class);
            initView(view);
            if (mList == null || mList.size() == 0) {
                getData();
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests tagged with this fragment so their callbacks do not run
        // after it is destroyed.
        OkGo.getInstance().cancelTag(this);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the page after the last one loaded; after page 0, this requests 1.
        mPresenter.loadDate(currentPage + 1);
        // The load-more indicator closes after a fixed 1000 ms delay rather than when the
        // presenter answers; onRefresh does the same for pull-to-refresh.
        refreshLayout.finishLoadMore(1000);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.loadDate(0);
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each launch of the publish screen causes one
        // reload.
        if (isPublish) {
            isPublish = false;
            mPresenter.loadDate(0);
        }
    }

    public void showPublishChoose(Context context) {
        // The context is cast to Activity for the finishing check, so callers must pass an
        // Activity or null.
        if (context == null || ((Activity) context).isFinishing())
            return;
        outDialog = new Dialog(context, R.style.MyDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
        outDialog.setContentView(rootView);
        ImageView btnClose = rootView.findViewById(R.id.choose_close);
        LinearLayout btn_pic = rootView.findViewById(R.id.btn_pic);
        LinearLayout btn_video = rootView.findViewById(R.id.btn_video);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
            }
        });
        btn_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                // isPublish is set before the launch so onResume reloads on return; the picture
                // button sends tag "1" and the video button sends tag "2".
                isPublish = true;
                Intent intent = new Intent(context, PublishEventAct.class);
                intent.putExtra("tag", "1");
                startActivityForResult(intent, REQUEST_CODE_PUBLISH);
            }
        });
        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                isPublish = true;
                Intent intent = new Intent(context, PublishEventAct.class);
                intent.putExtra("tag", "2");
                startActivityForResult(intent, REQUEST_CODE_PUBLISH);
            }
        });
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }

    /**
     * Sends touserid and mode "News" to the reminder endpoint, with this fragment as the request
     * tag. On success it stores the current time under the key initView reads and applies the same
     * disabled look. On error it only shows a toast, so the user can try again.
     */
    public void setQuietlyUser(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("touserid", userId);
            jsonObject.put("mode", "News");
            ApiClient.getInstance().post(PersonEnventFragment.this, ApiUrls.QUIETLY_NEWS_URL, jsonObject, new ApiCallback() {
                @Override
                protected void onError(String error) {
                    ToastUtils.show(getActivity(), "提醒失败");
                }

                @Override
                protected void onSuccess(String jsonStr) {
                    ToastUtils.show(getActivity(), "提醒成功");
                    PrefsUtils.putLong(String.valueOf(PersonEnventFragment.class) + userId, System.currentTimeMillis());
                    btn_remind.setText("今日已提醒");
                    btn_remind.setTextColor(getResources().getColor(R.color.gg_99));
                    remind_layout.setBackgroundResource(R.drawable.buk);
                    btn_remind.setEnabled(false);
                }

                @Override
                protected void onCache(String jsonStr) {

                }
            });
        } catch (Exception e) {
            // JSONObject.put can throw JSONException; it is caught here, the request is not sent
            // and nothing is shown to the user.
            e.printStackTrace();
        }
    }
}
