/*
 * Shows one user's photos in a vertical list grouped by datetime, and lets a viewer send that user
 * a photo reminder. onCreateView inflates the layout once, reads the "info_from" and "info_userId"
 * arguments, builds the views and asks PhotoPresenter for the photos. The presenter answers
 * through loginSuccess or loginError, which rebuild mList on mhandler and then send message 1 so
 * the adapter is created or refreshed and the empty layout toggled. A broadcast receiver reloads
 * the list on photo actions until onDestroy unregisters it. initView and setQuietlyUser share a
 * preference key, the class string plus userId, that holds the last reminder time.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.SystemBean;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.discover.view.SmartFragment;
import com.quaviro.yeliao.ui.user.adater.PhotoListAdapter;
import com.quaviro.yeliao.ui.user.bean.DatePicBean;
import com.quaviro.yeliao.ui.user.bean.PicBean;
import com.quaviro.yeliao.ui.user.presenter.PhotoPresenter;
import com.quaviro.yeliao.ui.user.view.photo.IphotoView;
import com.quaviro.yeliao.utils.DateUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.meihu.UserManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PhotoFragment extends SmartFragment implements View.OnClickListener, IphotoView {
    private RecyclerView listView;
    private PhotoListAdapter adapter;
    private List<DatePicBean> mList;
    private View view = null;
    private Context context;
    private String userId;
    public PhotoPresenter mPresenter;
    /**
     * Holds the "info_from" argument; when it equals "1", loginSuccess and loginError put a
     * placeholder photo first in a single group.
     */
    private String from;
    /**
     * Non-null exactly while registered, which keeps registerBrodcat from registering twice and
     * onDestroy from unregistering twice.
     */
    private BroadcastReceiver receiver;
    private RelativeLayout empty_layout;

    private RelativeLayout remind_layout;
    private TextView btn_remind;

    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    Logger.getInstance().debug("initData  : --------------- mhandler=1 ");
                    // initView normally creates the adapter already, so this branch covers a
                    // handler message that arrives when no adapter exists.
                    if (adapter == null) {
                        adapter = new PhotoListAdapter(context, mList, from, userId, mhandler);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.setList(mList);
                    }
                    showEmptyLayout();
                    break;
                case 2:
                    listView.setVisibility(View.VISIBLE);
                    break;
            }
        }

        ;
    };

    /**
     * The presenter call is posted rather than made directly, so it runs after the message
     * currently being handled. Both onCreateView and the broadcast receiver use this path.
     */
    private void initData() {
        Logger.getInstance().debug("initData  : --------------- ");
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                mPresenter.getPhotoList(userId);
            }
        });
    }

    private void initView(View view) {
        // The list view and its layout manager are set up only once, while the other views are
        // looked up on each call.
        if (listView == null) {
            listView = (RecyclerView) view.findViewById(R.id.pic_list);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            listView.setLayoutManager(mLayoutManager);
            if (adapter == null) {
                adapter = new PhotoListAdapter(context, mList, from, userId, mhandler);
                listView.setAdapter(adapter);
            }
        }
        empty_layout = view.findViewById(R.id.empty_layout);
        remind_layout = view.findViewById(R.id.remind_layout);
        btn_remind = view.findViewById(R.id.btn_remind);
        // When viewing your own photos, the remind button is hidden.
        if (userId.equals(UserManager.getInstance().getUserId())) {
            btn_remind.setVisibility(View.GONE);
        }

        //判断是否已提醒
        long quitelyTime = PrefsUtils.getLong(String.valueOf(PhotoFragment.class) + userId, 0);
        // A stored 0 means no reminder has been recorded for this user.
        boolean isSameDay = DateUtils.isSameDay(quitelyTime, System.currentTimeMillis());
        if (isSameDay) {
            btn_remind.setTextColor(getResources().getColor(R.color.gg_99));
            remind_layout.setBackgroundResource(R.drawable.buk);
            btn_remind.setText("今日已提醒");
            btn_remind.setEnabled(false);
        } else {
            btn_remind.setEnabled(true);
            btn_remind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemBean info = DatabaseManager.getInstance().getSystem();
                    // With no system config, or a price of 0, the reminder is sent directly.
                    // Otherwise a dialog shows the price, and the request is sent only on confirm.
                    if (info == null || info.getQuietlyPhoto() == 0) {
                        setQuietlyUser();
                    } else {
                        String content = "打赏可以增加TA发靓照的几率哦！";
                        DialogHelper.showDialogSendGoldOther(getActivity(), content, info.getQuietlyPhoto() + "", new DialogHelper.DialogClickListener() {
                            @Override
                            public void confirm(int type, Object object) {
                                setQuietlyUser();
                            }
                        });
                    }
                }
            });
        }
    }

    private void registerBrodcat() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Each of the five actions in the filter below triggers a full reload.
                if (action.equals("com.quaviro.yeliao.ACTION_ADD_PHOTO") || action.equals("com.quaviro.yeliao.ACTION_ADD_PHOTO_PRIVATE")
                        || action.equals("com.quaviro.yeliao.ACTION_SET_PHOTO_PRIVATE") || action.equals("com.quaviro.yeliao.ACTION_DELETE_PHOTO")
                        || action.equals("com.quaviro.yeliao.ACTION_GIFT_LIKE")) {
                    initData();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quaviro.yeliao.ACTION_ADD_PHOTO");
        intentFilter.addAction("com.quaviro.yeliao.ACTION_ADD_PHOTO_PRIVATE");
        intentFilter.addAction("com.quaviro.yeliao.ACTION_SET_PHOTO_PRIVATE");
        intentFilter.addAction("com.quaviro.yeliao.ACTION_DELETE_PHOTO");
        intentFilter.addAction("com.quaviro.yeliao.ACTION_GIFT_LIKE");
        // The receiver is registered on the activity, so onDestroy must unregister it on that same
        // activity.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    private void showEmptyLayout() {
        // A null list hides the empty layout, and only an empty non-null list shows it. When from
        // is "1", the list always has one group, so the empty layout never appears.
        if (mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void showLoadDialog() {

    }

    @Override
    public void dismissLoadDialog() {
    }

    @Override
    public void loginSuccess(final List<PicBean> picBean) {
        // The list is rebuilt inside a handler post, so mList is replaced on the handler's thread
        // and not on the caller's.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(from)) {

                    // Clears the old list, which the adapter may still hold, before the field is
                    // swapped for a new one.
                    if (mList != null) {
                        mList.clear();
                    }
                    PicBean pic = new PicBean();
                    // This local shadows the field. It holds the placeholder followed by the
                    // photos in reverse, so input [A, B, C] becomes [placeholder, C, B, A] in one
                    // group with datetime "0".
                    List<PicBean> mList = new ArrayList<>();
                    // The placeholder carries the current time as its datetime.
                    pic.setDatetime(System.currentTimeMillis() + "");
                    mList.add(pic);
                    if (picBean != null && picBean.size() != 0) {
                        for (int i = picBean.size() - 1; i >= 0; i--) {
                            PicBean b = picBean.get(i);
                            mList.add(b);
                        }
                    }
                    List<DatePicBean> mList2 = new ArrayList<>();
                    DatePicBean d = new DatePicBean();
                    d.setDatetime("0");
                    d.setList(mList);
                    mList2.add(d);
                    // The field is set through PhotoFragment.this because the local list hides it.
                    PhotoFragment.this.mList = mList2;
                    Logger.getInstance().debug("mhandler loginSuccess()  " + 1);
                    mhandler.sendEmptyMessage(1);
                } else {
                    if (mList != null) {
                        mList.clear();
                    }
                    Logger.getInstance().debug("mhandler loginSuccess()  " + 1);
                    // No local shadows mList here, so the grouped result replaces the field
                    // directly.
                    mList = changeToDate(picBean);
                    mhandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Groups photos by their datetime string. A null input gives an empty list. The input is
     * walked backwards, so each group holds its photos in reverse input order. Groups keep the
     * order in which their dates first appear in that backward walk.
     */
    public List<DatePicBean> changeToDate(List<PicBean> list) {
        if (list != null) {
            Map<String, List<PicBean>> map = new LinkedHashMap<>();
            // Example of a backward walk: a(d1), b(d2), c(d1) is visited as c, b, a, giving d1
            // holding [c, a] followed by d2 holding [b].
            for (int i = list.size() - 1; i >= 0; i--) {
                PicBean b = list.get(i);
                String datetime = b.getDatetime();
                if (map.containsKey(datetime)) {
                    List<PicBean> dateList = map.get(datetime);
                    dateList.add(b);
                } else {
                    List<PicBean> dateList = new ArrayList<>();
                    dateList.add(b);
                    map.put(datetime, dateList);
                }
            }
            List<DatePicBean> mList23 = new ArrayList<>();
            // LinkedHashMap iterates keys in insertion order, which keeps the group order from the
            // backward walk.
            for (Object key : map.keySet()) {
                String key1 = key.toString();
                DatePicBean datePic = new DatePicBean();
                datePic.setDatetime(key1);
                datePic.setList(map.get(key1));
                mList23.add(datePic);
            }
            return mList23;
        } else {
            return new ArrayList<>();
        }
    }


    @Override
    public void loginError(String content) {
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                // Only when from is "1" is the list replaced, here by a single placeholder with no
                // datetime. Otherwise the current list stays as it is.
                if ("1".equals(from)) {
                    PicBean pic = new PicBean();
                    List<PicBean> mList = new ArrayList<>();
                    mList.add(pic);
                    List<DatePicBean> mList2 = new ArrayList<>();
                    DatePicBean d = new DatePicBean();
                    d.setDatetime("0");
                    d.setList(mList);
                    mList2.add(d);
                    PhotoFragment.this.mList = mList2;
                    Logger.getInstance().debug("mhandler loginError()  " + 1);
                    mhandler.sendEmptyMessage(1);
                }
            }
        });
        // The toast is shown at once and is not posted to the handler.
        tips(content);
    }

    public void tips(String content) {
        ToastUtils.show(context, content);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The inflated view is kept across onCreateView calls, so setup, loading and receiver
        // registration happen only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.frg_user_photo, container, false);
            mPresenter = new PhotoPresenter(this, context);
            Bundle bundle = getArguments();
            if (bundle != null) {
                from = bundle.getString("info_from");
                userId = bundle.getString("info_userId");
            }
            initView(view);
            // Loads only when there is no data yet. An empty but non-null list also triggers a
            // load.
            if (mList == null || mList.size() == 0) {
                mList = new ArrayList<>();
                initData();
            }
            registerBrodcat();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment. setQuietlyUser passes the fragment as
        // its tag.
        OkGo.getInstance().cancelTag(this);
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // There is no paging, so load-more ends at once.
        refreshlayout.finishLoadMore();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh reloads nothing and only ends the indicator after 1000 ms.
        refreshlayout.finishRefresh(1000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Posts touserid and mode "photo" to ApiUrls.QUIET_USER. On success, it stores the current
     * time under the shared preference key and gives the button the same disabled "already
     * reminded today" state that initView applies. On error, it only shows a toast and leaves the
     * button enabled for another try. Exceptions from building the JSON are caught and printed.
     */
    public void setQuietlyUser() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("touserid", userId);
            jsonObject.put("mode", "photo");
            ApiClient.getInstance().post(this, ApiUrls.QUIET_USER, jsonObject, new ApiCallback() {
                @Override
                protected void onCache(String result) {

                }

                @Override
                protected void onSuccess(String result) {
                    ToastUtils.show(getActivity(), "提醒成功");
                    PrefsUtils.putLong(String.valueOf(PhotoFragment.class) + userId, System.currentTimeMillis());
                    btn_remind.setTextColor(getResources().getColor(R.color.gg_99));
                    remind_layout.setBackgroundResource(R.drawable.buk);
                    btn_remind.setText("今日已提醒");
                    btn_remind.setEnabled(false);
                }

                @Override
                protected void onError(String errorMsg) {
                    ToastUtils.show(getActivity(), "提醒失败");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
