/*
 * Runs the messages screen: a ViewPager of message, follow and fan pages with a TabLayout, cut to
 * the message page alone when the "shield" preference is "1". initView wires the pager, tabs,
 * overflow popup, notification banner and greeting button, then fills chatList from the cached
 * "key_chat_chat_hi" JSON or fetches it through getChatData. A greeting tap may go through
 * getHelloCount before getHello, which shows a HelloRecomdDialog whose send callback calls
 * sendHello. onResume rechecks notification permission to refresh the banner, and onDestroyView
 * cancels requests tagged with this fragment and closes open dialogs.
 */
package com.quaviro.yeliao.ui.message.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.viewpager.widget.ViewPager;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.HelloResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.message.adapter.BaseFragmentPagerAdapter;
import com.quaviro.yeliao.utils.AppUtils2;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.CustomDialog;
import com.quaviro.yeliao.wdiget.dialog.GoldDialog;
import com.quaviro.yeliao.wdiget.dialog.hello.HelloRecomdDialog;
import com.quaviro.yeliao.wdiget.popupwindow.NavSelectPopup;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.meihu.NavItemClickListener;
import com.meihu.NotificationHelper;
import com.meihu.PrefsUtils;
import com.meihu.SettingsJumper;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends TFragment {
    /**
     * Titles for the three pages, in the same order as the fragments added in initView. In shield
     * mode mDataList is replaced by a new one-entry list, because a list from Arrays.asList cannot
     * change size.
     */
    private String[] mTitles = {"消息", "关注", "粉丝"};
    private List<String> mDataList = Arrays.asList(mTitles);
    private NavSelectPopup mNavSelectWindow;
    private TabLayout tabIndicator;
    private ImageView imgTag;
    private ViewPager viewPager;
    private int currentIndex = 0;
    private NewMessageFragment newMessageFragment;
    private NewFoucusFragment newFoucusFragment;
    private NewFansFragment newFansFragment;
    private ImageView tabLine1, tabLine2, tabLine3;
    private RelativeLayout notify_layout;
    private ImageView ivHi;
    private GoldDialog goldDialog;
    private HelloRecomdDialog helloDialog;

    /**
     * Greeting phrases taken from the values of a JSON object. The list is filled either from the
     * preference cache or later by the asynchronous getChatData, and getHello passes it to
     * HelloRecomdDialog.
     */
    private List<String> chatList;

    /**
     * Labels and icons for the overflow popup, matched by index. The position that navListener
     * receives maps 0 to clearing messages, 1 to ignoring unread and 2 to call records.
     */
    private String[] mItemTexts = new String[]{"清空消息", "忽略未读", "通话记录"};
    private int[] mItemRes = new int[]{
            R.drawable.icon_s_more,
            R.drawable.icon_s_more,
            R.drawable.icon_s_more};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels OkGo requests tagged with this fragment, then dismisses any dialog still showing
        // so it does not outlive the view.
        OkGo.getInstance().cancelTag(this);
        if (goldDialog != null && goldDialog.isShowing()) {
            goldDialog.dismiss();
        }
        if (helloDialog != null && helloDialog.isShowing()) {
            helloDialog.dismiss();
        }
    }

    private void initView(View v) {
        tabIndicator = (TabLayout) v.findViewById(R.id.tab_indicator);
        imgTag = v.findViewById(R.id.img_tag);
        viewPager = (ViewPager) v.findViewById(R.id.view_pager);
        tabLine1 = v.findViewById(R.id.tab_line1);
        tabLine2 = v.findViewById(R.id.tab_line2);
        tabLine3 = v.findViewById(R.id.tab_line3);

        List<TFragment> fragments = new ArrayList<>();
        newMessageFragment = new NewMessageFragment();
        newFoucusFragment = new NewFoucusFragment();
        newFansFragment = new NewFansFragment();

        // Shield mode keeps one fragment and one title, so the adapter gets equal-length fragment
        // and title lists. Otherwise all three pages use the original three titles.
        if ("1".equals(PrefsUtils.getString("shield"))) {
            fragments.add(newMessageFragment);
            mDataList = new ArrayList<>();
            mDataList.add("消息");
        } else {
            fragments.add(newMessageFragment);
            fragments.add(newFoucusFragment);
            fragments.add(newFansFragment);
        }
        viewPager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments, mDataList));
        // A limit of 10 is higher than the page count, so every page stays created while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(10);
        // initTab must run after setAdapter, because setupWithViewPager builds its tabs from the
        // adapter's titles. The popup is also created before the click listener that shows it is
        // attached.
        initTab();
        createNavSelectPopup();
        imgTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNavSelectWindow.showAtLocation(getActivity().getWindow().getDecorView());
            }
        });


        // With a single page there is nothing to underline, so all three tab lines are hidden.
        if ("1".equals(PrefsUtils.getString("shield"))) {
            tabLine1.setVisibility(View.INVISIBLE);
            tabLine2.setVisibility(View.INVISIBLE);
            tabLine3.setVisibility(View.INVISIBLE);
        }

        notify_layout = v.findViewById(R.id.notify_layout);
        boolean isNotificationsEnabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        Logger.getInstance().info("NotificationsEnabled:" + isNotificationsEnabled + "," + NotificationHelper.isNotificationEnabled(getActivity()));
        // The banner appears only when both the NotificationManagerCompat check and
        // NotificationHelper report notifications as disabled. If either one says they are
        // enabled, the banner is hidden.
        if (!isNotificationsEnabled && !NotificationHelper.isNotificationEnabled(getActivity())) {
            notify_layout.setVisibility(View.VISIBLE);
        }else{
            notify_layout.setVisibility(View.GONE);
        }
        notify_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the banner opens the system settings. onResume then re-evaluates the
                // banner when the user comes back.
                SettingsJumper.openSettings();
            }
        });

        ivHi = (ImageView) v.findViewById(R.id.iv_hi);
        if ("1".equals(PrefsUtils.getString("shield"))) {
            ivHi.setVisibility(View.GONE);
        }
        ivHi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "Goddesstatus" other than "0" goes straight to getHello with no count check.
                // Otherwise, while "is_hello" is true (the default), the server count decides.
                // After getHelloCount has stored false, the decision is made locally: an Isvip of
                // "3" or "4" gets the "too frequent" toast, and any other value gets the gold
                // dialog.
                if (!PrefsUtils.getString("Goddesstatus").equals("0")) {
                    getHello();
                } else {
                    if (PrefsUtils.getBoolean("is_hello", true)) {
                        getHelloCount();
                    } else {
                        if (PrefsUtils.getString("Isvip", "0").equals("3") || PrefsUtils.getString("Isvip", "0").equals("4")) {
                            ToastUtils.show(getContext(), "太过频繁，明天再来吧");
                        } else {
                            goldDialog = new GoldDialog(getContext());
                            goldDialog.show();
                        }
                    }
                }
            }
        });


        //初始化数据
        chatList = new ArrayList<>();
        // The cached body is a JSON object, and only its values are kept, in key iteration order.
        // An empty or missing cache triggers getChatData. A cache that fails to parse leaves
        // chatList with whatever was read before the exception and does not fetch again.
        String chatData = PrefsUtils.getString("key_chat_chat_hi");
        if (!StringUtils.isEmpty(chatData)) {
            JSONObject object = null;
            try {
                object = new JSONObject(chatData);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = object.optString(key);
                    chatList.add(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getChatData();
        }
    }

    /**
     * Has no effect before onCreateView, because viewPager is still null then and the index is not
     * stored.
     */
    public void setPageCurrentItem(int pageCurrentItem) {
        if (viewPager != null) {
            currentIndex = pageCurrentItem;
            viewPager.setCurrentItem(pageCurrentItem);
        }
    }

    private void initTab() {
        tabIndicator.setupWithViewPager(viewPager);
        tabIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The overflow popup button only applies to the message page, so it is hidden and
                // disabled on every other tab.
                if (tab.getPosition() == 0) {
                    imgTag.setVisibility(View.VISIBLE);
                    imgTag.setEnabled(true);
                } else {
                    imgTag.setVisibility(View.GONE);
                    imgTag.setEnabled(false);
                }
                currentIndex = tab.getPosition();
                // Exactly one of the three underline images is made visible for positions 0 to 2;
                // any other position leaves them as they were.
                switch (currentIndex) {
                    case 0:
                        tabLine1.setVisibility(View.VISIBLE);
                        tabLine2.setVisibility(View.INVISIBLE);
                        tabLine3.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        tabLine1.setVisibility(View.INVISIBLE);
                        tabLine2.setVisibility(View.VISIBLE);
                        tabLine3.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        tabLine1.setVisibility(View.INVISIBLE);
                        tabLine2.setVisibility(View.INVISIBLE);
                        tabLine3.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private NavItemClickListener navListener = new NavItemClickListener() {


        @Override
        public void onItemClick(View popupWindow, View itemView, int position) {

            switch (position) {
                case 0:
                    final String clear = getResources().getString(R.string.clearimcache);
                    final String confirm = getResources().getString(R.string.confirm);
                    // Shows a dialog offering the cache-clear text and the confirm text. Only
                    // choosing the confirm string acts: it broadcasts an unread count of 0 and
                    // sends message 1002 to the message page's handler.
                    CustomDialog.ShowDialog(getActivity(), "", new String[]{clear, confirm},
                            new CustomDialog.DialogItemClickListener() {

                                @Override
                                public void confirm(String choice) {
                                    if (choice.equals(confirm)) {
                                        Intent intent = new Intent("com.quaviro.yeliao.ACTION_UNREAD_NUMBER");
                                        intent.putExtra("unreadnumber", 0);
                                        getActivity().sendBroadcast(intent);
                                        newMessageFragment.mHandler.sendEmptyMessage(1002);
                                    }
                                }
                            });
                    break;
                case 1:
                    // Passes the "ignore unread" action to the message page's handler as message
                    // 1003.
                    newMessageFragment.mHandler.sendEmptyMessage(1003);
                    break;
                 case 2:
                     // Position 2 opens CallRecordActivity from the fragment's context.
                     Intent in=new Intent(getContext(), CallRecordActivity.class);
                     getContext().startActivity(in);
                 break;
            }
        }
    };

    private void createNavSelectPopup() {
        mNavSelectWindow = new NavSelectPopup(getActivity(), mItemTexts, mItemRes);
        mNavSelectWindow.setOnItemClickListener(navListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the banner check from initView so it reflects a permission the user changed in
        // settings while away from this screen.
        boolean isNotificationsEnabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        Logger.getInstance().info("NotificationsEnabled:" + isNotificationsEnabled + "," + NotificationHelper.isNotificationEnabled(getActivity()));
        if (!isNotificationsEnabled && !NotificationHelper.isNotificationEnabled(getActivity())) {
            notify_layout.setVisibility(View.VISIBLE);
        } else {
            notify_layout.setVisibility(View.GONE);
        }

        if (!AppUtils2.hasNetwork(getContext())) {
        }

    }

    /**
     * The dialog is built once and reused. Later responses replace its list while it is showing.
     * If it is hidden, its list is replaced with this response and it is shown again. A
     * null body or a parse failure does nothing.
     */
    private void getHello() {
        ApiClient.getInstance().post(this, ApiUrls.HELLO_RECOMMEND, new JSONObject(), new ApiCallback() {
            @Override
            protected void onSuccess(String json) {
                if (json == null) return;
                try {
                    HelloResponse response = new Gson().fromJson(json, HelloResponse.class);
                    if (response != null) {
                        // The change callback calls getHello again, and that later response lands
                        // in the else branch through changeList. The send callback posts the
                        // greeting and then dismisses the dialog.
                        if (helloDialog == null) {
                            helloDialog = new HelloRecomdDialog(getContext(), response, chatList);
                            helloDialog.setOnItemClick(new HelloRecomdDialog.OnItemClick() {
                                @Override
                                public void change() {
                                    getHello();
                                }

                                @Override
                                public void send(List<String> data, String chat) {
                                    sendHello(data, chat);
                                    helloDialog.dismiss();
                                }
                            });
                            helloDialog.show();
                        } else {
                            helloDialog.changeList(response);
                            if (!helloDialog.isShowing()) {
                                helloDialog.show();
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            protected void onError(String e) {

            }

            @Override
            protected void onCache(String cache) {

            }
        });
    }

    /*打招呼*/
    public void sendHello(List<String> data, String mess) {
        JSONObject object = new JSONObject();
        // Builds the recipient array as JSON text by hand. For data ["12","34"] the loop gives
        // ["12","34", and the trailing comma is cut to give ["12","34"]. An empty list has no
        // comma and becomes []. The result is stored as a string value under "tolist", not as a
        // nested JSON array.
        String ids = "[";
        for (String id : data) {
            ids += "\"" + id + "\",";
        }
        if (ids.contains(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        ids += "]";
        try {
            object.put("tolist", ids);
            object.put("message", mess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The success toast is shown whatever the response body contains, and errors are only
        // logged.
        ApiClient.getInstance().post(this, ApiUrls.SEND_HELLO, object, new ApiCallback() {
            @Override
            protected void onSuccess(String json) {
                ToastUtils.show(getContext(), "发送成功");
            }

            @Override
            protected void onError(String e) {
                Logger.getInstance().error("onError  e :" + e);
            }

            @Override
            protected void onCache(String cache) {

            }
        });
    }

    private void getChatData() {
        ApiClient.getInstance().post(this, ApiUrls.CHAT_HI, new JSONObject(), new ApiCallback() {
            @Override
            protected void onSuccess(String json) {
                try {
                    // The raw body is stored only after it parses as an object, and it becomes
                    // the cache that initView reads.
                    JSONObject object = new JSONObject(json);
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = object.optString(key);
                        // Values are appended to chatList without clearing it first, so they add
                        // to anything already read in initView.
                        chatList.add(value);
                    }
                    PrefsUtils.putString("key_chat_chat_hi", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(String e) {

            }

            @Override
            protected void onCache(String cache) {

            }
        });
    }

    private void getHelloCount() {
        ApiClient.getInstance().post(this, ApiUrls.HELLO_COUNT, new JSONObject(), new ApiCallback() {
            @Override
            protected void onSuccess(String json) {
                // The response body is read as a plain integer giving today's greeting count. For
                // example, with Isvip "3" a count of 4 calls getHello, while a count of 5 stores
                // is_hello=false and shows the toast. For a user without that status a count of 3
                // stores false and opens the gold dialog. Once false is stored, later taps skip
                // this request.
                int data = Integer.parseInt(json);
                if (PrefsUtils.getString("Isvip", "0").equals("3") || PrefsUtils.getString("Isvip", "0").equals("4")) {
                    //vip用户 5次
                    if (data < 5) {
                        getHello();
                    } else {
                        PrefsUtils.putBoolean("is_hello", false);
                        ToastUtils.show(getContext(), "太过频繁，明天再来吧");
                    }
                } else {
                    //非vip用户 3次
                    if (data < 3) {
                        getHello();
                    } else {
                        PrefsUtils.putBoolean("is_hello", false);
                        goldDialog = new GoldDialog(getContext());
                        goldDialog.show();
                    }
                }
            }

            @Override
            protected void onError(String e) {
                Logger.getInstance().error("onError  e :" + e);
            }

            @Override
            protected void onCache(String cache) {

            }
        });
    }

}
