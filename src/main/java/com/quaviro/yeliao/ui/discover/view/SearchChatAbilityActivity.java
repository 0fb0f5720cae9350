/*
 * Shows the chat-ability labels as a list of rows, four labels to a row, and lets the user pick
 * some of them. It returns the picked ids and labels to the caller as the activity result. The
 * label JSON comes from the abilityJson extra. If that extra is empty, onCreate shows a loading
 * dialog and fetches the JSON from the CHAT_ABILITY endpoint, which also caches it under
 * key_chat_ability. parseJsonData fills msgList and builds the rows. The adapter callbacks add ids
 * to idList or remove them from it, and the confirm click joins idList into the result.
 */
package com.quaviro.yeliao.ui.discover.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.discover.adapter.LabelListViewAdapter2;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchChatAbilityActivity extends UI implements View.OnClickListener {

    private ImageView back_btn;
    private ListView listview;
    /**
     * Rows of at most four labels, each a subList view over msgList, built by parseJsonData and
     * handed to the adapter.
     */
    private List<List<String>> msgAdapterList;
    private String ability;
    private TextView right_confirm;
    /**
     * Selected ids as decimal strings, in the order they were picked; its size drives the
     * adapter's selection count and the confirm checks.
     */
    private List<String> idList;
    /**
     * Label texts taken from the ability JSON values; an id n refers to msgList.get(n - 1).
     */
    private List<String> msgList;
    private String abilityJson = "";

    /**
     * Needs msgList, idList and listview to be set up first, which onCreate does before either
     * path can call this.
     */
    private void parseJsonData() {
        try {
            JSONObject jsonObject = new JSONObject(abilityJson);
            // Only the values are kept and the keys are discarded, so labels appear in the
            // JSONObject's key iteration order.
            Iterator<String> keyIter = jsonObject.keys();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                String value = jsonObject.getString(key);
                msgList.add(value);
            }

            // split the labels into rows of four
            msgAdapterList = new ArrayList<>();
            int rows = 0;
            // The row count is the ceiling of size / 4: for 10 labels, 10 % 4 = 2, so rows = 10 /
            // 4 + 1 = 3.
            if (msgList != null && msgList.size() > 0) {
                if (msgList.size() % 4 == 0) {
                    rows = msgList.size() / 4;
                } else {
                    rows = msgList.size() / 4 + 1;
                }

                for (int i = 0; i < rows; i++) {
                    // Every row but the last takes a full block of four, and the last row ends at
                    // msgList.size(), so 10 labels give [0,4), [4,8) and [8,10).
                    if (i + 1 < rows) {
                        msgAdapterList.add(msgList.subList(i * 4, (i + 1) * 4));
                    } else {
                        msgAdapterList.add(msgList.subList(i * 4, msgList.size()));
                    }

                }
            }

            final LabelListViewAdapter2 msgAdapter = new LabelListViewAdapter2(this, msgAdapterList);
            listview.setAdapter(msgAdapter);
            msgAdapter.setTextCallback(new LabelListViewAdapter2.TextCallback() {
                @Override
                public void onReduceListen(int position, int index) {
                    // The id is row * 4 + index, so row 1, index 2 gives 6, whose label is read at
                    // 6 - 1 = 5.
                    int i = position * 4 + (index + 0);
                    // The argument is a String, so this is remove(Object): it drops the first
                    // equal id, not the element at an index.
                    idList.remove("" + i);
                    msgAdapter.setSelected(idList.size());
                    Logger.getInstance().info("onReduceListen position :" + position + "  index:" + index + "  " + msgList.get(i - 1));
                }

                @Override
                public void onSumListen(int position, int index) {
                    int i = position * 4 + (index + 0);
                    idList.add("" + i);
                    msgAdapter.setSelected(idList.size());
                    Logger.getInstance().info("onSumListen position :" + position + "  index:" + index + "  " + msgList.get(i - 1));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show(this, "聊天能力数据加载失败");
        }
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, SearchChatAbilityActivity.class);
        context.startActivity(intent);
    }


    /**
     * Posts the user id and, on success, caches and renders the returned ability JSON; both
     * outcomes close the loading dialog opened in onCreate.
     */
    public void getGoddessCheck(String uid) {
        try {
            JSONObject params = new JSONObject();
            params.put("userid", uid);
            ApiClient.getInstance().post(this, ApiUrls.CHAT_ABILITY, params, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    LoadingDialog.dismiss(SearchChatAbilityActivity.this);
                    Logger.getInstance().info("onSuccess  result :" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Logger.getInstance().info(" onSuccess   : " + jsonObject.toString());
                        abilityJson = jsonObject.optString("ability");
                        PrefsUtils.putString("key_chat_ability", abilityJson);
                        Logger.getInstance().info("ability : " + abilityJson);
                        parseJsonData();
                    } catch (Exception e) {
                        ToastUtils.show(SearchChatAbilityActivity.this, "聊天能力数据加载失败");
                    }



                }

                @Override
                protected void onError(String e) {
                    // On failure only the dialog is closed and the error logged, so the list stays
                    // empty.
                    LoadingDialog.dismiss(SearchChatAbilityActivity.this);
                    Logger.getInstance().error("onError  e :" + e);
                }

                @Override
                protected void onCache(String result) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_confirm:
                // Confirm needs between one and three selected ids; outside that range a toast is
                // shown and the screen stays open.
                if (idList.size() < 1){
                    ToastUtils.show(this,"最少选择一个聊天能力哦！");
                    return;
                }

                if (idList.size() > 3){
                    ToastUtils.show(this,"最多只能选择1个聊天能力！");
                    return;
                }

                String ids = "";
                String text = "";

                // Joins ids with commas and their labels with slashes, e.g. idList ["2","7"] gives
                // ids "2,7" and text msgList.get(1) + "/" + msgList.get(6).
                for (int i = 0; i < idList.size(); i++) {
                    if (i < idList.size() - 1) {
                        ids += idList.get(i) + ",";
                        text += msgList.get(Integer.parseInt(idList.get(i)) - 1) + "/";
                    } else {
                        ids += idList.get(i);
                        text += msgList.get(Integer.parseInt(idList.get(i)) - 1);
                    }
                }
                Intent data = new Intent();
                data.putExtra("abilityId", ids);
                data.putExtra("abilityText", text);
                // The caller reads abilityId and abilityText from this data; leaving through
                // back_btn sets no result data.
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goddess_ability);

        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        right_confirm = (TextView) findViewById(R.id.right_confirm);
        right_confirm.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        abilityJson = getIntent().getStringExtra("abilityJson");

        idList = new ArrayList<>();
        msgList = new ArrayList<>();

        // Labels passed in by the caller are used directly; a request is made only when none
        // arrive, with the loading dialog covering it.
        if (abilityJson == null || "".equals(abilityJson)){
            LoadingDialog.show(this, "加载中...");
            getGoddessCheck(UserManager.getInstance().getUserId());
        }else {
            parseJsonData();
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity and closes the dialog, so neither
        // outlives the screen.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }

}
