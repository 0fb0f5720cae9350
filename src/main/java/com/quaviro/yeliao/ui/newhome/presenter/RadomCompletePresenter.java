/*
 * Supports the anonymous-match profile step: it fetches the gift choices and uploads a photo and a
 * voice clip, optionally with a gift id. getGiftData flattens the categorised gift reply into one
 * list for loadGiftList. The two public upload methods differ only in whether a gift id is passed.
 * Both go through the private upload, which ends in uploadSuccess or showError.
 */
package com.quaviro.yeliao.ui.newhome.presenter;

import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.newhome.view.RadomCompleteView;
import com.quaviro.yeliao.ui.user.bean.GiftBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meihu.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 匿名匹配 完善资料：礼物列表、上传照片与语音（女用户另带解锁礼物）
 */
public class RadomCompletePresenter {

    private RadomCompleteView mView;
    private Gson gson;

    public RadomCompletePresenter(RadomCompleteView view) {
        this.mView = view;
        gson = new Gson();
    }

    /**
     * 匿名匹配场景("11")的礼物，返回的 Giftlist 各分类合成一个列表
     */
    public void getGiftData() {
        JSONObject object = new JSONObject();
        try {
            // "11" selects the gift category used in this scene.
            object.put("category", "11");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.GIFT_LIST, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                List<GiftBean> gifts = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Giftlist is read as an object whose values are JSON arrays of gifts, one
                    // array per category key.
                    JSONObject giftlist = jsonObject.optJSONObject("Giftlist");
                    if (giftlist != null) {
                        Iterator<String> keys = giftlist.keys();
                        while (keys.hasNext()) {
                            // optString returns each array's JSON text, which Gson parses back
                            // into GiftBean objects. For an empty string Gson returns null, and
                            // the check below skips it.
                            List<GiftBean> items = gson.fromJson(giftlist.optString(keys.next()), new TypeToken<List<GiftBean>>() {
                            }.getType());
                            if (items != null) {
                                gifts.addAll(items);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An exception stops the merge but keeps the gifts already added. The view
                // therefore always gets a non-null list, which may be partial or empty.
                mView.loadGiftList(gifts);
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
     * Sends the photo and the voice clip without a gift id.
     */
    public void uploadInfo(String photoPath, String voicePath) {
        upload(null, photoPath, voicePath);
    }

    /**
     * Same upload, with giftid added to the form.
     */
    public void uploadInfoAndGift(String giftId, String photoPath, String voicePath) {
        upload(giftId, photoPath, voicePath);
    }

    /**
     * multipart 上传：files 字段依次为 照片,语音；giftid 仅女用户带上
     */
    private void upload(String giftId, String photoPath, String voicePath) {
        Map<String, String> params = new HashMap<>();
        // Both paths are joined with a comma, photo first, so "/p.jpg" and "/v.aac" become
        // "/p.jpg,/v.aac". The same name "files" is handed to upload as its file field.
        params.put("files", photoPath + "," + voicePath);
        // A null giftId leaves the giftid entry out of the form entirely.
        if (giftId != null) {
            params.put("giftid", giftId);
        }
        ApiClient.getInstance().upload(mView, ApiUrls.RADOM_INFO, params, "files", new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                mView.uploadSuccess();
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
}
