/*
 * Shows a shuffled list of greeting phrases and sends the one tapped as a text message to the
 * account passed in the Intent. onCreate reads the account, then initData fills the lists from the
 * JSON last saved under key_chat_chat_hi, shows a loading dialog and asks the server for a fresh
 * list. Both sources post message 1 to mHandler, which shuffles and displays the texts. Tapping a
 * row sends the text through the NIM message service with push settings added, broadcasts it and
 * closes the screen; apart from sendMessage, the ModuleProxy callbacks do nothing or return false.
 */
package com.quaviro.yeliao.ui.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.message.adapter.CharHiAdapter2;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.quaviro.yeliao.wdiget.listview.XListView;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.CacheManager;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChatHiActivity extends Activity implements XListView.IXListViewListener, ModuleProxy {

    private ImageView btn_cancel;
    private XListView listView;
    /**
     * Refers to the activity itself; used for the CacheManager lookup and the error toast.
     */
    private Context context = this;
    private CharHiAdapter2 charHiAdapter;
    /**
     * Filled in parallel from each JSON key and its value, so index i of chatIdList is the key
     * whose text sits at index i of chatTextList until the text list is shuffled.
     */
    private List<String> chatTextList, chatIdList;
    private CacheManager cache;
    private String account = "";// 他人的accid

    private void initView() {
        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (XListView) findViewById(R.id.listView);
        // Pull refresh and load more are disabled below; the listener methods only stop the
        // indicators.
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 通知使用
                Intent intent = new Intent("com.quaviro.yeliao.msg_send_hi");
                // Rows are offset by one from chatTextList, so row 1 maps to index 0. The chosen
                // text is sent to the chat's peer and goes out by broadcast, and this screen closes.
                intent.putExtra("chat_hi", chatTextList.get(position - 1));
                sendMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, chatTextList.get(position - 1)));
                sendBroadcast(intent); // 发送广播

                finish();
            }
        });

        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * 启动当前页面。
     *
     * @param context    上下文
     * @param account
     */
    public static void startChatHiActivity(Context context, String account) {
        Intent intent = new Intent(context, ChatHiActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    // 获取打招呼语列表
    public void getChatData() {
        try {
            JSONObject params = new JSONObject();
            // Sends an empty JSON body; the response is read as a flat JSON object whose keys
            // become ids and whose values become greeting texts, so {"a":"hi"} yields id a and
            // text hi.
            ApiClient.getInstance().post(ChatHiActivity.this, ApiUrls.CHAT_HI_LIST, params, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {

                    try {
                        LoadingDialog.dismiss(ChatHiActivity.this);
                        // Both lists are cleared before refilling so entries shown from the saved
                        // copy are replaced, not duplicated.
                        chatIdList.clear();
                        chatTextList.clear();
                        JSONObject object = new JSONObject(response);
                        Iterator it = object.keys();
                        while (it.hasNext()) {// 遍历JSONObject
                            String key = (String) it.next();
                            String value = object.optString(key);
                            chatIdList.add(key);
                            chatTextList.add(value);
                        }
                        // The raw response is saved so the next opening can show these phrases
                        // before the request finishes.
                        PrefsUtils.putString("key_chat_chat_hi", response);// 记录数据

                        // Display goes through mHandler, where message 1 creates or notifies the
                        // adapter.
                        mHandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                protected void onError(String msg) {
                    LoadingDialog.dismiss(ChatHiActivity.this);
                    ToastUtils.show(context, msg);
                }

                @Override
                protected void onCache(String response) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with no Looper argument during construction, so it is bound to the main thread's
     * looper; message 0 is the 5 second loading timeout and message 1 shows the current texts.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 0:
                    // Skips dismissing if the activity is already finishing.
                    if (ChatHiActivity.this.isFinishing()) return;
                    LoadingDialog.dismiss(ChatHiActivity.this);

                    break;

                case 1:
                    // Shuffles the same list the adapter and the click handler read, so row order
                    // changes each time yet a tapped row still sends the text it shows.
                    Collections.shuffle(chatTextList);// 打乱集合顺序
                    // The adapter is created on the first message 1 and only notified afterwards,
                    // so a saved list followed by a server list reuse one adapter.
                    if (charHiAdapter == null) {
                        charHiAdapter = new CharHiAdapter2(ChatHiActivity.this, chatTextList);
                        listView.setAdapter(charHiAdapter);
                    } else {
                        charHiAdapter.notifyDataSetChanged();
                    }
                    break;

            }
        }

        ;
    };

    public void initData() {
        chatIdList = new ArrayList<>();
        chatTextList = new ArrayList<>();

        // With a saved response the phrases appear at once; a parse failure is printed and the
        // lists keep whatever was added before it.
        if (PrefsUtils.getString("key_chat_chat_hi") != null) {
            try {
                JSONObject object = new JSONObject(PrefsUtils.getString("key_chat_chat_hi"));
                Iterator it = object.keys();
                while (it.hasNext()) {// 遍历JSONObject
                    String key = (String) it.next();
                    String value = object.optString(key);
                    chatIdList.add(key);
                    chatTextList.add(value);
                }
                // Handled after onCreate returns, by which time initView has set listView.
                mHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LoadingDialog.show(this);
        // If the request has not answered within 5000 ms, message 0 dismisses the dialog.
        mHandler.sendEmptyMessageDelayed(0, 5000);
        getChatData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_hi);
        cache = CacheManager.getInstance(context);
        account = getIntent().getStringExtra("account");
        initData();
        // initView runs after initData; this works only because initData's display step is
        // deferred through mHandler.
        initView();

    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity and closes any loading dialog before the
        // activity goes away.
        OkGo.getInstance().cancelTag(this);

        LoadingDialog.dismiss(this);
        super.onDestroy();
    }


    @Override
    public void onRefresh() {
        onLoad();
    }

    @Override
    public void onLoadMore() {
        onLoad();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {

    }

    @Override
    public boolean sendMessage(IMMessage message) {
        // Push content and payload are set before sending because they travel with the message.
        appendPushConfig(message);

        UserManager.getInstance().lastSentMessageId = message.getUuid();

        // false marks a first send rather than a resend; the method always reports true.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        return true;
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void shouldCollapseInputPanel() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        // Without a registered provider the message goes out with no custom push content or
        // payload.
        if (customConfig != null) {
            String content = customConfig.getPushContent(message);
            Map<String, Object> payload = customConfig.getPushPayload(message);
            message.setPushContent(content);
            message.setPushPayload(payload);
        }
    }

}
