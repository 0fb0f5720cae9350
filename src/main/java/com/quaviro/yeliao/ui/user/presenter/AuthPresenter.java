/*
 * Drives the verification screen: it requests a check code for a mobile number and uploads a
 * chosen photo, alone or with extra form fields, reporting through AuthView. Each upload method
 * loads the image from its content Uri, re-encodes it as JPEG under the bg_image folder and passes
 * that file's path to ApiClient.upload under the part name auth. On upload success both set the
 * stored Isauth flag to 2 before showSuccess.
 */
package com.quaviro.yeliao.ui.user.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.view.info.AuthView;
import com.quaviro.yeliao.utils.SignUtils;
import com.quaviro.yeliao.utils.StorageUtils;
import com.meihu.ApiUrls;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthPresenter {
	private Context mContext;
	private AuthView mView;
	public AuthPresenter(Context context, AuthView view) {
		this.mContext = context;
		this.mView = view;
	}
	public void getCheckNum(String mobile, String imei) {
		// The account is stored in UserManager before the request is sent, so it stays set even if
		// the request later fails.
		UserManager.getInstance().setAccount(mobile);
		String url = ApiUrls.CHECK_NUM;
		// The signature input joins the mobile number, a fixed string and the saved login_cudtime
		// value; SignUtils.sign turns it into the sig field.
		String sig = mobile+"<sign-salt>"+PrefsUtils.getString("login_cudtime");

		JSONObject o = new JSONObject();
		try {
			o.put("user", mobile);
			o.put("udid",imei);
			o.put("sig", SignUtils.sign(sig));
		} catch (JSONException e) {
			mView.showError(e.getMessage());
		}
		ApiClient.getInstance().post(mView,url,o,new ApiCallback() {
			@Override
			protected void onSuccess(String json) {
				mView.showCode();
			}
			@Override
			protected void onError(String error) {
				mView.showError(error);
			}
			@Override
			protected void onCache(String json) {

			}
		});
	}
	public void sendImage(String imagePath) {
		mView.showLoading();
		try {
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.parse(imagePath));
			// Images go into StorageUtils.getBasePath() plus /bg_image/, and the folder is created
			// on demand.
			String base_path = StorageUtils.getBasePath()+"/bg_image/";
			File dir = new File(base_path);
			if(!dir.exists()) {
				dir.mkdirs();
			}
			// The current time in milliseconds names the file, for example 1700000000000.jpg.
			String fileName = System.currentTimeMillis()+".jpg";
			File file = new File(dir, fileName);
			FileOutputStream out = new FileOutputStream(file);
			try {
				// Quality 68 on the 0 to 100 JPEG scale shrinks the upload; the finally block
				// closes the stream even if compress or flush throws.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 68, out);
				out.flush();
			} finally {
				out.close();
			}
			Map<String, String> params = new HashMap<>();
			params.put("auth", file.getAbsolutePath());
			ApiClient.getInstance().upload(mView,ApiUrls.AUTH_IMAGE,params,"auth",new ApiCallback() {
				@Override
				protected void onSuccess(String json) {
					mView.dismissLoading();
					// Isauth is set to "2" locally as soon as the upload succeeds, without reading
					// the response body.
					PrefsUtils.putString("Isauth", "2");
					mView.showSuccess();
				}
				@Override
				protected void onError(String error) {
					mView.dismissLoading();
					mView.showError("认证失败,请重新认证");
				}
				@Override
				protected void onCache(String json) {

				}
			});
		} catch(Exception e) {
			// Any exception while decoding, writing or starting the upload ends here with the
			// fixed failure message.
			mView.dismissLoading();
			mView.showError("认证失败,请重新认证");
		}
	}
	public void sendPhoneAndImage(String imei, String openid, String wxIcon, String wxNickname, String imagePath) {
		mView.showLoading();
		try {
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.parse(imagePath));
			String base_path = StorageUtils.getBasePath()+"/bg_image/";
			File dir = new File(base_path);
			if(!dir.exists()) {
				dir.mkdirs();
			}
			String fileName = System.currentTimeMillis()+".jpg";
			File file = new File(dir, fileName);
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 68, out);
				out.flush();
			} finally {
				out.close();
			}
			Map<String, String> formMap = new HashMap<>();
			formMap.put("udid", imei);
			formMap.put("openid", openid);
			formMap.put("mobile", wxIcon);
			formMap.put("code", wxNickname);
			formMap.put("auth", file.getAbsolutePath());
			ApiClient.getInstance().upload(mView,ApiUrls.AUTH_PHONE_IMAGE,formMap,"auth",new ApiCallback() {
				@Override
				protected void onSuccess(String json) {
					mView.dismissLoading();
					PrefsUtils.putString("Isauth", "2");
					mView.showSuccess();
				}
				@Override
				protected void onError(String error) {
					// Unlike sendImage, this shows the server's own error text, before
					// dismissLoading.
					mView.showError(error);
					mView.dismissLoading();
				}

				@Override
				protected void onCache(String json) {

				}

			});
		} catch(IOException e) {
			// Only IOException is caught here; other exceptions propagate to the caller.
			mView.dismissLoading();
			mView.showError("认证失败,请重新认证");
		}
	}
}
