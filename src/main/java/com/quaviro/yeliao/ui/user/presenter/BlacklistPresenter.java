/*
 * Loads the block list page by page and removes entries from it, posting JSON through ApiClient
 * and reporting to BlacklistView; Gson parses list replies into BlacklistResponse.
 */
package com.quaviro.yeliao.ui.user.presenter;

import android.content.Context;

import com.quaviro.yeliao.bean.response.BlacklistResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.view.BlacklistView;
import com.google.gson.Gson;
import com.meihu.ApiUrls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistPresenter {
	private String limit = "20";
	private BlacklistView mView;
	private Gson gson;
	public BlacklistPresenter(Context context, BlacklistView view) {
		this.mView = view;
		gson = new Gson();
	}
	/**
	 * The bean is final so the callback can pass the same object back to deleteSuccess, and the
	 * view receives the very entry it asked to delete.
	 */
	public  void deleteBlack(final BlacklistResponse.BlackBean bean) {
		JSONObject o = new JSONObject();
		try {
			o.put("blackid", bean.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.getInstance().post(mView,ApiUrls.DELETE_BLACK,o,new ApiCallback() {
			@Override
			protected void onSuccess(String json) {
				mView.deleteSuccess(bean);
			}

			@Override
			protected void onError(String error) {
				mView.deleteError(error);
			}

			@Override
			protected void onCache(String json) {

			}
		});
	}
	public void getBlacklistData(final int page) {
		JSONObject o = new JSONObject();
		try {
			// offset carries the page number as given, as a string, and limit is fixed at 20.
			o.put("offset", ""+page);
			o.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.getInstance().post(mView,ApiUrls.BLACKLIST,o,new ApiCallback() {
			@Override
			protected void onSuccess(String json) {
				BlacklistResponse res = gson.fromJson(json, BlacklistResponse.class);
				if(res != null) {
					List<BlacklistResponse.BlackBean> list = res.getList();
					// An empty or missing list and a null parse result both go to netError with an
					// empty message.
					if(list != null && list.size() > 0) {
						mView.loadBlackData(page,res);
					} else {
						mView.netError("");
					}

				} else {
					mView.netError("");
				}
			}
			@Override
			protected void onError(String error) {
				mView.netError(error);
			}

			@Override
			protected void onCache(String json) {
				// Cached replies only trigger showCache; the json passed in is not parsed here.
				mView.showCache();
			}
		});
	}
}
