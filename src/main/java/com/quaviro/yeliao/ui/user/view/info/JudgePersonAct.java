/*
 * Lets the user pick one to three personality-evaluation labels for another user and submit them.
 * onCreate reads the target user id, sets up the views and lists in initView, then loads the
 * labels with getJudgeList. The load's success callback stores every value of the response object
 * in msgList and signals mHandler, which cuts the labels into rows of four for the adapter.
 * Adapter callbacks add or remove label numbers in idList, and the confirm button runs right(),
 * which checks the count and posts the joined numbers through praisePerson.
 */
package com.quaviro.yeliao.ui.user.view.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.adater.LabelListViewAdapter;
import com.quaviro.yeliao.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个性评价
 */
public class JudgePersonAct extends UI{

    private ImageView back_btn;
    private TextView right_confirm;

    private ListView listview;

    /**
     * Rows of at most four labels, rebuilt from msgList each time the handler runs; this is the
     * adapter's data.
     */
    private List<List<String>> msgAdapterList; // 数据
    private ArrayList<String> msgList; // 标签
    /**
     * Selected label numbers, kept as strings so remove(Object) deletes by value rather than by
     * index.
     */
    private List<String> idList; // 选择标签

    private String userId; // 用户id
    private Context context;


    /**
     * The no-argument Handler binds to the thread that builds the activity, so message 1 is
     * handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) { // 请求标签成功
                msgAdapterList = new ArrayList<>();

                if (msgList != null && msgList.size() > 0) {

                    // Row count is size / 4 rounded up: 10 labels give 2 + 1 = 3 rows.
                    int i = msgList.size()%4 == 0?msgList.size()/4:(msgList.size()/4+1);

                    for(int index = 0;index < i; index++){
                        // Every row but the last takes four labels and the last takes the rest, so
                        // 10 labels give [0,4), [4,8), [8,10).
                        if(index+1 < i) {
                            msgAdapterList.add(msgList.subList(index * 4, (index + 1) * 4));
                        }else{
                            msgAdapterList.add(msgList.subList(index * 4, msgList.size()));
                        }
                    }
                }
                final LabelListViewAdapter msgAdapter = new LabelListViewAdapter(JudgePersonAct.this, msgAdapterList);

                listview.setAdapter(msgAdapter);
                msgAdapter.setTextCallback(new LabelListViewAdapter.TextCallback() {
                    @Override
                    public void onSumListen(int position, int index) {

                        // Row and index combine into one number, for example row 2, index 3 gives
                        // 11; the log reads label i - 1 for it.
                        int i = (position * 4) + index;
                        idList.add(i + "");

                        // The adapter gets the current number of selections after each change.
                        msgAdapter.setSelected(idList.size());
                        Logger.getInstance().log("onSumListen position :" + position + "  index:" + index + "  " + msgList.get(i - 1));
                    }

                    @Override
                    public void onReduceListen(int position, int index) {

                        int i = (position * 4) + index;
                        // A String argument makes this remove the first equal entry, not the entry
                        // at position i.
                        idList.remove(i + "");

                        msgAdapter.setSelected(idList.size());
                        Logger.getInstance().log("onReduceListen position :" + position + "  index:" + index + "  " + msgList.get(i-1));
                    }
                });


            }
        }
    };


    /**
     * Also creates idList and msgList, which the handler and its callbacks use later.
     */
    private void initView(){
        back_btn = (ImageView) findViewById(R.id.back_btn); // 返回键
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        right_confirm = (TextView) findViewById(R.id.right_confirm); // 右上角确定
        right_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right();
            }
        });

        listview = (ListView) findViewById(R.id.listview); // 标签
        idList = new ArrayList<>(); // 选择的id
        msgList = new ArrayList<>(); // 所有的标签
    }

    /**
     * The target user id travels under the extra "id", which onCreate reads back.
     */
    public static void start(Context context, String id){
        Intent intent = new Intent(context, JudgePersonAct.class);
        Logger.getInstance().log("个性评价 start userId: " + id);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_judge_person);

        userId = getIntent().getStringExtra("id");
        Logger.getInstance().log("个性评价 onCreate userId: " + userId);
        // initView runs before getJudgeList so listview and idList exist before the handler fires.
        initView();
        getJudgeList();

    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity once it is being destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    public void getJudgeList() {
        try {
            JSONObject json = new JSONObject();
            // The label list request sends an empty JSON body.
            ApiClient.getInstance().post(this, ApiUrls.JUDGE_LIST, json, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    try {
                        Logger.getInstance().log("好评列表 getJudgeList : " + result.toString());
                        // Only values are kept and keys are dropped, so a label's number is its
                        // position in this loop.
                        msgList = new ArrayList<>();
                        JSONObject response =  new JSONObject(result);
                        Iterator it = response.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            String value = response.getString(key);
                            msgList.add(value);
                        }
                        // Building the rows and the adapter is left to mHandler.
                        mHandler.sendEmptyMessage(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onCache(String cacheJson) {
                }

                @Override
                protected void onError(String exception) {
                    // On error only a toast is shown and no adapter is set.
                    ToastUtils.show(context, "获取好评列表失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 个性评价
     *               userid(点赞的用户id),praiseid（点赞ids用英文逗号隔开）
     */
    public void praisePerson(String praiseid) {
        // praiseid comes from right() as comma-terminated numbers such as "3,7,".
        try {
            Logger.getInstance().log("个性评价 praisePerson userId: " + userId);
            JSONObject json = new JSONObject();
            // putOpt skips a null value, so a missing "id" extra leaves userid out of the body.
            json.putOpt("userid", userId); //点赞的用户id
            json.putOpt("praiseid", praiseid); //点赞ids
            Logger.getInstance().log("个性评价 praisePerson : " +json);
            ApiClient.getInstance().post(this, ApiUrls.PRAISE_PERSON, json, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    ToastUtils.show(context, "评价成功");

                    // Other screens can refresh on this broadcast; the activity stays open after
                    // success.
                    Intent intent = new Intent("com.quaviro.yeliao.ACTION_UPDATE_PERSON");
                    context.sendBroadcast(intent);
                }

                @Override
                protected void onCache(String cacheJson) {
                }

                @Override
                protected void onError(String exception) {
                    ToastUtils.show(context, "评价失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Confirm handler: at least one and at most three selections are needed before anything is
     * sent.
     */
    @Override
    public void right() {
        if(idList.size() < 1){
            ToastUtils.show(context, "最少选择一个评价哦！");
            return;
        }

        if(idList.size() > 3){
            ToastUtils.show(context, "最多只能选择3个评价！");
            return;
        }

        // Each number is followed by a comma: ["3", "7"] becomes "3,7,".
        String id = "";
        for(int i = 0;i < idList.size();i++){
            id += idList.get(i) + ",";
        }

        praisePerson(id);

    }
}
