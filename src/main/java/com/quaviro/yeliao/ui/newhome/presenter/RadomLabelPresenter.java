/*
 * Drives anonymous-match tag selection. getLabel fetches the preference and hobby tags as ordered
 * id-to-name maps, and putLabel submits the chosen ids and passes on the match result. Both groups
 * are converted by toMap, which turns a missing group into an empty map. A missing or unparsable
 * match reply goes to showError instead of loadFindMatch.
 */
package com.quaviro.yeliao.ui.newhome.presenter;

import com.quaviro.yeliao.bean.response.FindMatchResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.newhome.view.RadomLabelView;
import com.google.gson.Gson;
import com.meihu.ApiUrls;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 匿名匹配：获取偏好/爱好标签，提交所选标签并取回匹配结果
 */
public class RadomLabelPresenter {

    private RadomLabelView mView;
    private Gson gson;

    public RadomLabelPresenter(RadomLabelView view) {
        this.mView = view;
        gson = new Gson();
    }

    /**
     * 返回 {"Prefer":{id:名称},"Hobby":{id:名称}}，按服务器顺序交给 loadLabel
     */
    public void getLabel() {
        ApiClient.getInstance().post(mView, ApiUrls.RADOM_LABEL, new JSONObject(), new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-object Prefer or Hobby gives an empty map, never null.
                    Map<String, String> prefer = toMap(jsonObject.optJSONObject("Prefer"));
                    Map<String, String> hobby = toMap(jsonObject.optJSONObject("Hobby"));
                    mView.loadLabel(prefer, hobby);
                } catch (JSONException e) {
                    // Only a body that is not a JSON object reaches this fixed label-failure
                    // message.
                    mView.showError("标签获取失败");
                }
            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }

    /**
     * prefer / hobby 为以 "#" 连接的标签id，如 "1#4#6"
     */
    public void putLabel(String prefer, String hobby) {
        JSONObject object = new JSONObject();
        try {
            object.put("prefer", prefer);
            object.put("hobby", hobby);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.RADOM_MATCH, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                FindMatchResponse response = null;
                try {
                    // Gson returns null for an empty body, and the catch leaves null for a
                    // malformed one; both take the no-match branch below.
                    response = gson.fromJson(result, FindMatchResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response == null) {
                    // The fixed no-match text arrives through showError, so by callback alone the
                    // view cannot tell it apart from a network error.
                    mView.showError("暂无匹配对象");
                    return;
                }
                // Any non-null response is passed on, even one whose fields are all empty.
                mView.loadFindMatch(response);
            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }

    private Map<String, String> toMap(JSONObject object) {
        // LinkedHashMap keeps the order in which keys() yields the keys, so tags reach the view in
        // the parsed object's order.
        Map<String, String> map = new LinkedHashMap<>();
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every value into text, so a numeric name 5 becomes "5".
                map.put(key, object.optString(key));
            }
        }
        return map;
    }
}
