/*
 * Requests a user's photo list from the server and hands it to an IphotoView. Each public method
 * builds a JSON body holding only the given id under "userid" and posts it to ApiUrls.photoList
 * through the shared ApiClient. On success it reads the "Photolist" field, which Gson turns into a
 * list of PicBean for mView.loginSuccess. Both methods send the same request and parse the reply
 * the same way. Only getPhotoListForPrivate passes server errors on, to mView.loginError.
 */
package com.quaviro.yeliao.ui.user.presenter;

import android.content.Context;

import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.bean.PicBean;
import com.quaviro.yeliao.ui.user.view.photo.IphotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meihu.ApiUrls;
import com.meihu.CacheManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPresenter {
    private CacheManager cache;
    IphotoView mView;
    private Context mContext;

    public PhotoPresenter(IphotoView mView, Context context) {
        this.mView = mView;
        mContext = context;
        cache = CacheManager.getInstance(mContext);
    }

    /**
     * Failures here reach no view callback; a caller that must react to errors uses
     * getPhotoListForPrivate instead.
     */
    public void getPhotoList(String myid) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("userid", myid);

            ApiClient.getInstance().post(mView, ApiUrls.photoList, obj, new ApiCallback() {
                @Override
                protected void onError(String message) {
                }

                @Override
                protected void onCache(String resultStr) {

                }

                @Override
                protected void onSuccess(String resultStr) {
                    Gson gson=new Gson();
                    try {
                        JSONObject jsonObject=new JSONObject(resultStr);
                        // optString gives an empty string when "Photolist" is absent, and Gson
                        // returns null for empty input, so loginSuccess can receive null rather
                        // than an empty list.
                        String data=jsonObject.optString("Photolist");
                        List<PicBean> list=gson.fromJson(data, new TypeToken<List<PicBean>>(){}.getType());
                        mView.loginSuccess(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            // Catches a failure while building the body or starting the request; nothing is
            // reported to the view.
            ex.printStackTrace();
        }
    }

    public void getPhotoListForPrivate(String myid) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("userid", myid);

            ApiClient.getInstance().post(mView, ApiUrls.photoList, obj, new ApiCallback() {
                @Override
                protected void onError(String message) {
                    mView.loginError(message);
                }

                @Override
                protected void onCache(String resultStr) {

                }

                @Override
                protected void onSuccess(String resultStr) {
                    Gson gson=new Gson();
                    try {
                        JSONObject jsonObject=new JSONObject(resultStr);
                        String data=jsonObject.optString("Photolist");
                        List<PicBean> list=gson.fromJson(data, new TypeToken<List<PicBean>>(){}.getType());
                        mView.loginSuccess(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
