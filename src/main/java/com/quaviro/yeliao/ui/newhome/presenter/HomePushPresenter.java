/*
 * Loads the active and newcomer user lists and the greeting phrases for the home screen, and
 * delivers them to a HomePushView. getPushList posts type, limit and offset and turns the reply
 * into a HomePushResponse. getChatList posts an empty body and relies on parseChatList. That
 * method also caches the raw reply under key_chat_chat_hi.
 */
package com.quaviro.yeliao.ui.newhome.presenter;

import com.quaviro.yeliao.bean.response.HomePushResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.newhome.view.HomePushView;
import com.google.gson.Gson;
import com.meihu.ApiUrls;
import com.meihu.PrefsUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 活跃("push") / 新人("new") 用户列表
 */
public class HomePushPresenter {

    private HomePushView mView;
    private Gson gson;

    public HomePushPresenter(HomePushView view) {
        this.mView = view;
        gson = new Gson();
    }

    /**
     * 每页 20 条，page 直接作为 offset 发送
     */
    public void getPushList(String type, final int page) {
        JSONObject object = new JSONObject();
        try {
            // type selects which list the server returns, "push" or "new".
            object.put("type", type);
            object.put("limit", "20");
            object.put("offset", "" + page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.HOME_PUSH, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // A parse failure or an empty body falls back to an empty HomePushResponse, so
                // loadPush never gets null.
                HomePushResponse response = null;
                try {
                    response = gson.fromJson(result, HomePushResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response == null) {
                    response = new HomePushResponse();
                }
                mView.loadPush(page, response);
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
     * 打招呼常用语，返回一个 JSON 对象，值为常用语；原文记入 key_chat_chat_hi
     */
    public void getChatList() {
        ApiClient.getInstance().post(mView, ApiUrls.CHAT_HI_LIST, new JSONObject(), new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                mView.loadChatList(parseChatList(result));
            }

            @Override
            protected void onError(String msg) {
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }

    /**
     * 解析常用语并缓存原文，HomeDynamicPresenter 共用
     */
    static List<String> parseChatList(String result) {
        // A list is always returned; it is empty when the body is not a JSON object.
        List<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Caching comes after the parse, so only bodies that parse as a JSON object are
            // stored.
            PrefsUtils.putString("key_chat_chat_hi", result);
            Iterator<String> keys = jsonObject.keys();
            // Every value becomes a phrase whatever its key. For {"a":"Hi","b":"Hello"} the list
            // holds "Hi" and "Hello", in the order keys() yields them.
            while (keys.hasNext()) {
                list.add(jsonObject.optString(keys.next()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
