/*
 * Lets the user edit a personal signature: the text field starts with the "sign" intent extra, a
 * counter shows the trimmed length against 32, and a list fetched from SIGN_LIST offers ready-made
 * signatures that replace the text when tapped. On "complete" the text goes to
 * ImageAuditHelper.audit, and only its pass callback leads to editNickName. editNickName uploads
 * the text, broadcasts the new value, returns it with result code 4 and closes the screen. The
 * signature list is parsed in getSignList's callback and reaches the adapter through mHandler,
 * while back with changed text shows a dialog instead of finishing.
 */
package com.quaviro.yeliao.ui.user.view.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.adater.SignListAdapter;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wdiget.listview.XListView;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.ImageAuditHelper;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSignAct extends UI implements XListView.IXListViewListener {
    private ImageView back_btn;
    private TextView complete;
    private EditText ed_name;
    private XListView xList;
    private TextView edit_number;
    /**
     * Signature as it was when the screen opened; the back button compares the trimmed field
     * against it to decide whether edits are unsaved.
     */
    private String sign;
    /**
     * Filled only by a successful getSignList response, so it stays null until then and item taps
     * index into it.
     */
    private List<String> nList;
    private SignListAdapter adapter;
    private Context context;

    /**
     * Only afterTextChanged does work, so the counter is refreshed once per edit, including edits
     * made by setText from a list tap.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setLeftCount();
        }
    };

    /**
     * Counts one per char, so the result equals c.length(); for "hello" the loop runs 5 times and
     * returns 5.
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            len++;
        }
        return Math.round(len);
    }

    /**
     * Trimming means leading and trailing spaces are not counted, matching the trimmed text that
     * is audited and uploaded.
     */
    private long getInputCount() {
        return calculateLength(ed_name.getText().toString().trim());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_edit_sign);
        // Appending "" turns a missing extra into the text "null" instead of a null reference, so
        // the equals call on the back button cannot throw.
        sign = getIntent().getStringExtra("sign") + "";
        initView();
        getSignList();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ed_name.getText().toString().trim().equals(sign)) {
                    DialogHelper.showCancleDialog(context, R.drawable.icon_pop_tips, "您的签名尚未保存，确认退出吗？", "继续", "放弃", true);
                } else {
                    finish();
                }
            }
        });

        complete = (TextView) findViewById(R.id.complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = ed_name.getText().toString().trim();
                // StringUtils.isEmpty runs on the trimmed text, so a signature of only spaces is
                // rejected here before any audit request.
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.show(EditSignAct.this, "签名不能为空");
                } else {
                    // The audit id joins the user id and the current time in milliseconds, e.g.
                    // "1001_1700000000000", so repeated submissions get different ids.
                    String imgId = UserManager.getInstance().getUserId() + "_" + System.currentTimeMillis();
                    ImageAuditHelper.audit(imgId, name, new ImageAuditHelper.AuditCallback() {
                        @Override
                        public void del() {
                            // The audit answers asynchronously; these checks skip the toast and
                            // the upload when the activity is already closing or gone.
                            if (!isFinishing() && !isDestroyed()) {
                                ToastUtils.showLong(EditSignAct.this, "包含敏感信息，请修改后重发");
                            }
                        }

                        @Override
                        public void pass() {
                            if (!isFinishing() && !isDestroyed()) {
                                editNickName(name);
                            }
                        }
                    });
                }
            }
        });

        // 初始化适配器
        adapter = new SignListAdapter(context);
        ed_name = (EditText) findViewById(R.id.ed_name);
        // The text is set before the watcher is attached, so the preset signature does not update
        // the counter through the watcher. The counter is filled once after attaching it.
        ed_name.setText(sign);
        edit_number = (TextView) findViewById(R.id.edit_number);
        ed_name.addTextChangedListener(mTextWatcher);
        setLeftCount();
        xList = (XListView) findViewById(R.id.sign_list);
        xList.setAdapter(adapter);
        xList.setXListViewListener(this);
        xList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is shifted by one before indexing nList, so position 1 maps to
                // the first signature.
                String s = nList.get(position - 1);
                ed_name.setText(s);
                // Puts the cursor after the chosen text so further typing appends to it.
                ed_name.setSelection(s.length());
            }
        });
        // Both pull gestures are turned off, so onRefresh and onLoadMore are never reached from
        // the list.
        xList.setPullRefreshEnable(false);
        xList.setPullLoadEnable(false);
    }

    @Override
    public void left() {
        super.left();
    }

    @Override
    public void right() {
    }

    /**
     * 显示已输入字数
     */
    private void setLeftCount() {
        long inputCount = getInputCount();
        // Shows the count before the fixed limit, e.g. "12/ 32".
        edit_number.setText(inputCount + "/ 32");
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 1 is the only message sent, posted by getSignList after nList has been rebuilt.
            if (msg.what == 1) {
                adapter.setList(nList);
            }
        }
    };


    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 修改个人签名
     */
    public void editNickName(final String sign) {
        try {
            Map<String, String> tm = new HashMap<String, String>();
            // The signature is sent as the "tsign" field; the sign parameter shadows the field of
            // the same name, so the new text is used.
            tm.put("tsign", sign);
            ApiClient.getInstance().upload(this, ApiUrls.UPDATE_SIGN, tm, "", new ApiCallback() {
                @Override
                protected void onCache(String result) {

                }

                @Override
                protected void onSuccess(String result) {
                    ToastUtils.show(context, "添加个人签名成功");

                    // Announces the new signature to any receiver registered for this action,
                    // under the extra "update_sign".
                    Intent intent = new Intent("com.quaviro.yeliao.ACTION_UPDATE_SIGN");
                    intent.putExtra("update_sign", sign);
                    sendBroadcast(intent);

                    Intent mintent = new Intent();
                    mintent.putExtra("sign", sign);
                    // Result code 4 with the "sign" extra lets the calling screen pick up the
                    // saved text when this one finishes.
                    setResult(4, mintent);

                    finish();

                }

                @Override
                protected void onError(String errorMsg) {
                    ToastUtils.show(context, "添加个人签名失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取签名列表
     */
    public void getSignList() {
        try {
            ApiClient.getInstance().post(this, ApiUrls.SIGN_LIST, null, new ApiCallback() {
                @Override
                protected void onCache(String result) {

                }

                @Override
                protected void onSuccess(String result) {
                    try {
                        // A new list is built on every response, so earlier results are replaced,
                        // not appended to.
                        nList = new ArrayList<>();
                        JSONObject jo = new JSONObject(result);
                        // Each value of the top-level JSON object becomes one entry, in the order
                        // jo.keys() returns them; the keys themselves are dropped.
                        Iterator it = jo.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            String name = jo.getString(key);
                            nList.add(name);
                        }
                        // A JSONException skips this line, so a malformed response leaves the
                        // adapter untouched.
                        mHandler.sendEmptyMessage(1);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onError(String errorMsg) {
                    ToastUtils.show(context, "获取签名列表失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity so that pending callbacks do not touch a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
