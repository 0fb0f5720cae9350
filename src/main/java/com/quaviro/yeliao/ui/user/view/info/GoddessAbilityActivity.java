/*
 * Lets the user pick between one and three chat abilities from a list shown in rows of four. The
 * ability JSON comes from the "abilityJson" extra or, when that is empty, from a GODDESS_CHECK
 * request for the current user whose "ability" value is also cached in prefs. parseJsonData turns
 * that JSON into msgList, splits it into groups for LabelListViewAdapter and records each tapped
 * item in idList as a number derived from its row and column. Confirming joins the chosen ids and
 * names, returns them as the activity result and stores them in prefs.
 */
package com.quaviro.yeliao.ui.user.view.info;

import android.app.Activity;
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
import com.quaviro.yeliao.ui.user.adater.LabelListViewAdapter;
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

/**
 * 女神聊天能力设置页
 */
public class GoddessAbilityActivity extends UI implements View.OnClickListener {

    private ImageView back_btn;
    private TextView right_confirm;

    private ListView listview;
    /**
     * Holds the raw ability object whose values are the labels shown; parseJsonData reads it, so
     * it must be set before that call.
     */
    private String abilityJson = "";
    private List<String> msgList;
    /**
     * Row groups of four handed to the adapter; each group is a subList view of msgList.
     */
    private List<List<String>> msgAdapterList;
    private String ability;
    /**
     * Selected ids as strings, each being a 1-based position in msgList, not a JSON key.
     */
    private List<String> idList;

    /**
     * Starts the screen without the "abilityJson" extra, so onCreate always fetches the abilities
     * from the server in this case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GoddessAbilityActivity.class);
        context.startActivity(intent);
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

        idList = new ArrayList<String>();
        msgList = new ArrayList<String>();

        // Without usable JSON a loading dialog is shown and the network path fills abilityJson;
        // the dialog is dismissed in both callbacks and in onDestroy.
        if (abilityJson == null || "".equals(abilityJson)) {
            LoadingDialog.show(this);
            getGoddessCheck(UserManager.getInstance().getUserId());
        } else {
            parseJsonData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();

                break;
            case R.id.right_confirm:
                // Enforces between 1 and 3 selections; outside that range the screen stays open
                // with a toast.
                if (idList.size() < 1) {
                    ToastUtils.showLong(this, "最少选择一个聊天能力哦！");
                    return;
                } else if (idList.size() > 3) {
                    ToastUtils.showLong(this, "最多只能选择3个聊天能力！");
                    return;
                } else {
                    String id = "";
                    String text = "";
                    // For ids ["2","5"] this gives id "2,5" and text name2 + "/" + name5, where
                    // each name is msgList at id minus 1.
                    for (int i = 0; i < idList.size(); i++) {
                        // id 拼接为 1,2,3，文字以 / 分隔
                        if (i < idList.size() - 1) {
                            id += idList.get(i) + ",";
                            text += msgList.get(Integer.parseInt(idList.get(i)) - 1) + "/";

                        } else {
                            id += idList.get(i);
                            text += msgList.get(Integer.parseInt(idList.get(i)) - 1);

                        }
                    }

                    Intent intent = new Intent();
                    intent.putExtra("abilityId", id);
                    intent.putExtra("abilityText", text);
                    setResult(Activity.RESULT_OK, intent);
                    // The same joined values are also kept in prefs under "goddesability" and
                    // "goddesability_id".
                    PrefsUtils.putString("goddesability",text);
                    PrefsUtils.putString("goddesability_id",id);

                    finish();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity and closes any loading dialog it still
        // shows.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }


    /**
     * 女神信息
     *
     * @param userid
     */
    public void getGoddessCheck(final String userid) {
        try {
            JSONObject obj = new JSONObject();
            // The user id is sent as the JSON body field "userid".
            obj.put("userid", userid);

            ApiClient.getInstance().post(this, ApiUrls.GODDESS_CHECK, obj, new ApiCallback() {
                @Override
                protected void onCache(String result) {

                }

                @Override
                protected void onSuccess(String result) {
                    LoadingDialog.dismiss(GoddessAbilityActivity.this);
                    try {
                        JSONObject obj = new JSONObject(result);
                        Logger.getInstance().debug(" onSuccess   : " + obj.toString());
                        // optString yields "" when "ability" is missing, and then parseJsonData
                        // throws a JSONException that it catches itself, so the list stays empty.
                        abilityJson = obj.optString("ability");
                        PrefsUtils.putString("key_chat_ability", abilityJson);
                        Logger.getInstance().debug("ability : " + abilityJson);
                        parseJsonData();
                    } catch (Exception e) {
                        Logger.getInstance().error("onSuccess parse error :" + e.getMessage());
                        ToastUtils.showLong(GoddessAbilityActivity.this, "获取数据失败");
                    }
                }

                @Override
                protected void onError(String errorMsg) {
                    // 获取数据失败
                    LoadingDialog.dismiss(GoddessAbilityActivity.this);
                    Logger.getInstance().error("onError :" + errorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseJsonData() {
        try {
            int l;
            // Each value becomes a label in key iteration order; its index in msgList, plus one,
            // is what later becomes its id.
            JSONObject jo = new JSONObject(abilityJson);
            Iterator it = jo.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                String name = jo.getString(key);
                msgList.add(name);
            }

            // 每 4 条分为一组
            msgAdapterList = new ArrayList<List<String>>();
            // Row count is the ceiling of size / 4: 10 labels give l = 3, with rows [0,4), [4,8)
            // and [8,10).
            if (msgList != null && msgList.size() > 0) {
                if (msgList.size() % 4 == 0) {
                    l = msgList.size() / 4;
                } else {
                    l = msgList.size() / 4 + 1;
                }
                for (int i = 0; i < l; i++) {
                    if (i + 1 < l) {
                        // subList returns views backed by msgList, so msgList must not change size
                        // while the adapter holds these rows.
                        msgAdapterList.add(msgList.subList(i * 4, (i + 1) * 4));
                    } else {
                        msgAdapterList.add(msgList.subList(i * 4, msgList.size()));
                    }
                }
            }

            final LabelListViewAdapter msgAdapter = new LabelListViewAdapter(GoddessAbilityActivity.this, msgAdapterList);
            listview.setAdapter(msgAdapter);
            msgAdapter.setTextCallback(new LabelListViewAdapter.TextCallback() {
                @Override
                public void onReduceListen(int position, int index) {
                    // The id is the row times four plus index, and msgList.get(result - 1) in the
                    // log shows index counts from 1, e.g. row 1, index 2 gives id 6, the sixth
                    // label.
                    int result = (position * 4) + index;
                    // A String argument selects List.remove(Object), so the first matching id is
                    // removed; a missing id leaves the list unchanged.
                    idList.remove(result + "");
                    msgAdapter.setSelected(idList.size());
                    Logger.getInstance().debug("onReduceListen position :" + position + "  index:" + index + "  " + msgList.get(result - 1));
                }

                @Override
                public void onSumListen(int position, int index) {
                    // Adds without checking the limit; the 1 to 3 rule is enforced only on
                    // confirm, and the new count is passed to the adapter through setSelected.
                    int result = (position * 4) + index;
                    idList.add(result + "");
                    msgAdapter.setSelected(idList.size());
                    Logger.getInstance().debug("onSumListen position :" + position + "  index:" + index + "  " + msgList.get(result - 1));
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
