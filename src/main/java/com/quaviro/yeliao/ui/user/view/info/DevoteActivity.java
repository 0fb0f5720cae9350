/*
 * Shows a paged list of DevoteBean entries from the DEVOTE_LIST endpoint in an XListView with
 * pull-to-refresh and load-more. pageIndex and limit together give the offset of each request.
 * onRefresh resets pageIndex to 0 and replaces the list, while onLoadMore advances it and appends.
 * Each server reply, success or error, ends with onLoad so the list's indicators stop. onDestroy
 * cancels OkGo requests tagged with this activity.
 */
package com.quaviro.yeliao.ui.user.view.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.adater.DevoteAdapter;
import com.quaviro.yeliao.ui.user.bean.DevoteBean;
import com.quaviro.yeliao.wdiget.listview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DevoteActivity extends UI implements View.OnClickListener,
        XListView.IXListViewListener {

    private ImageView back_btn;
    private XListView listView;
    private Context mContext;
    /**
     * Zero-based page number. The offset sent is pageIndex * limit, so page 2 with a limit of 20
     * requests offset 40.
     */
    private int pageIndex = 0;
    private int limit = 20;
    private DevoteAdapter devoteAdapter;
    /**
     * Backing list shared with the adapter. Replies are added to this same instance and the
     * adapter is then notified, so the field must not be reassigned.
     */
    private List<DevoteBean> devoteList;

    private void initData() {
        // The first load uses page 0, so offset 0, and appends without clearing.
        getDevoteData(pageIndex * limit, limit, false);
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        listView = (XListView) findViewById(R.id.listView);
        this.devoteList = new ArrayList<>();
        this.devoteAdapter = new DevoteAdapter(this, this.devoteList);
        this.listView.setAdapter(this.devoteAdapter);
        this.listView.setXListViewListener(this);
        this.listView.setPullRefreshEnable(true);
        this.listView.setPullLoadEnable(true);
    }

    /**
     * Stops both the pull-refresh header and the load-more footer. It runs after every reply so
     * neither spinner is left running.
     */
    private void onLoad() {
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
    }



    public static void startDevoteActivity(Context context) {
        Intent starter = new Intent(context,DevoteActivity.class);
        context.startActivity(starter);
    }



    /**
     * Posts offset and limit as JSON. isRefuresh decides whether the current entries are cleared
     * before the reply is added. The limit parameter shadows the field of the same name.
     */
    public void getDevoteData(int offset, int limit, final boolean isRefuresh){
        try {
            JSONObject json = new JSONObject();
            json.put("offset", offset);
            json.put("limit", limit);
            ApiClient.getInstance().post(this, ApiUrls.DEVOTE_LIST, json, new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    // A failed load-more undoes the increment made in onLoadMore, so the next
                    // attempt asks for the same page again. A refresh has already set pageIndex to
                    // 0 and is left as it is.
                    if (!isRefuresh && pageIndex > 0) {
                        pageIndex--;
                    }
                    onLoad();
                }

                @Override
                protected void onSuccess(String result) {
                    Gson gson;
                    try {
                        gson = new Gson();
                        JSONObject jsonObject = new JSONObject(result);
                        // Entries are read from the "List" key. A missing key gives an empty
                        // string, and if the parsed data is null or empty, nothing is appended.
                        String list = jsonObject.optString("List");
                        Logger.getInstance().debug("-- Devote -- : " + list);
                        List<DevoteBean> data = gson.fromJson(list, new TypeToken<List<DevoteBean>>() {}.getType());
                        // On refresh the old entries are cleared before the emptiness check, so a
                        // refresh that returns no data leaves the list empty.
                        if (isRefuresh) {
                            devoteList.clear();
                            devoteAdapter.notifyDataSetChanged();
                        }
                        if (data != null && data.size() > 0) {
                            devoteList.addAll(data);
                            devoteAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // finally stops the indicators even when the reply cannot be parsed.
                        onLoad();
                    }
                }

                @Override
                protected void onCache(String s) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                back();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devote);
        mContext = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels in-flight OkGo requests tagged with this activity before the activity is torn
        // down.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent. onError rolls it back if the request
        // fails.
        pageIndex++;
        getDevoteData(pageIndex * limit, limit, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at offset 0 and replaces the list contents rather than
        // appending.
        pageIndex = 0;
        getDevoteData(pageIndex * limit, limit, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
