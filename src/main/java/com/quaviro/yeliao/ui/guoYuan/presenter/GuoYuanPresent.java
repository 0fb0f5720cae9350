/*
 * Loads home-screen content from the HOME_DATA endpoint and hands it to GuoYuanFragmentView. Both
 * methods post the same two parameters, change and label, to the same endpoint. initData maps the
 * whole response onto a HomeBean with Gson. updataData keeps only the one section that matches the
 * change value and sends it to the view as a typed list. Server errors call netError in both
 * methods. Only initData also overrides onNetError to call showNetError, and neither method does
 * anything with cached data.
 */
package com.quaviro.yeliao.ui.guoYuan.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.guoYuan.bean.HomeBean;
import com.quaviro.yeliao.ui.guoYuan.bean.LikeuserBean;
import com.quaviro.yeliao.ui.guoYuan.bean.RecommendBean;
import com.quaviro.yeliao.ui.guoYuan.bean.TopicBean;
import com.quaviro.yeliao.ui.guoYuan.bean.ManVideo;
import com.quaviro.yeliao.ui.guoYuan.view.GuoYuanFragmentView;
import com.google.gson.Gson;
import com.meihu.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuoYuanPresent {
    private GuoYuanFragmentView mView;
    private Context mContext;

    public GuoYuanPresent(GuoYuanFragmentView mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;
    }

    /*
    界面内容初始化
     */
    public void initData(String change, String lable){
        JSONObject params = new JSONObject();
        try {
            params.put("change",change);
            params.put("label",lable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.HOME_DATA, params, new ApiCallback() {
            @Override
            protected void onError(String errMsg) {
                mView.netError();
            }

            @Override
            public void onNetError() {
                // The base class's network-failure handling runs first, and only then is the view
                // told to show its network error state.
                super.onNetError();
                mView.showNetError();
            }

            @Override
            protected void onSuccess(String tData) {
                Gson gson = new Gson();
                // Gson binds the whole response body to HomeBean, so the view receives every
                // section at once rather than a single list.
                HomeBean homeBean = gson.fromJson(tData, HomeBean.class);
                mView.initData(homeBean);
            }

            @Override
            protected void onCache(String cacheT) {

            }
        });
    }

    /*
    界面内容更新
     */
    public void updataData(final String change, String lable){
        JSONObject params = new JSONObject();
        try {
            params.put("change",change);
            params.put("label",lable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.HOME_DATA, params, new ApiCallback() {
            @Override
            protected void onError(String errMsg) {
                mView.netError();
            }

            @Override
            protected void onSuccess(String tData) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(tData);

                // The change value selects which array to read: "youlike" reads Likeuser,
                // "recommend" reads Recommend, "video" reads Video, and "topic" reads Topic. Any
                // other value reaches no case, so the view is never called. change is final
                // because the anonymous callback captures it.
                switch (change){
                    case "youlike":
                        // The fastjson array is serialized back to a string and parsed again,
                        // which converts it into a typed list of beans. The same approach is used
                        // for the Recommend and Video sections.
                        List<LikeuserBean> likeuserBeanList = JSON.parseArray(JSON.toJSONString(jsonObject.getJSONArray("Likeuser")), LikeuserBean.class);
                        mView.updataData(change,likeuserBeanList);
                        break;
                    case "recommend":
                        List<RecommendBean> recommendBeanList =JSON.parseArray(JSON.toJSONString(jsonObject.getJSONArray("Recommend")), RecommendBean.class);
                        mView.updataData(change,recommendBeanList);
                        break;
                    case "video":
                        List<ManVideo> videoBeanList =JSON.parseArray(JSON.toJSONString(jsonObject.getJSONArray("Video")), ManVideo.class);
                        mView.updataData(change,videoBeanList);
                        break;
                    case "topic":
                        List<TopicBean> topicBeanList =new ArrayList<>();
                        try {
                            // Topic entries are built by hand with org.json instead of fastjson.
                            // getString throws if a key is missing, and the key names must match
                            // exactly as written, including "Dispaly".
                            JSONObject jsonObject2 = new JSONObject(tData);
                            JSONArray jsonArray = jsonObject2.getJSONArray("Topic");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String id = object.getString("Id");
                                String title = object.getString("Title");
                                String icon = object.getString("Icon");
                                String dispaly = object.getString("Dispaly");
                                String desc = object.getString("Desc");
                                String join = object.getString("Join");
                                topicBeanList.add(new TopicBean(id,title,icon,dispaly,desc,join));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after the catch block, so a parse failure still delivers the
                        // entries read before it. For example, if the third entry has no "Desc",
                        // the first two topics are sent.
                        mView.updataData(change,topicBeanList);
                        break;
                }

            }

            @Override
            protected void onCache(String cacheT) {

            }
        });
    }

}
