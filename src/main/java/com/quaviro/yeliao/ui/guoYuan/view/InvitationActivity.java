package com.quaviro.yeliao.ui.guoYuan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.utils.AppUtils;
import com.quaviro.yeliao.utils.FileUtil;
import com.quaviro.yeliao.utils.QrCodeBuilder;
import com.quaviro.yeliao.utils.SignUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationActivity extends AppCompatActivity {

    private ImageView back_btn;

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Each icon has its own target: invitation_weichat goes to WEIXIN, invitation_weichat2 to
     * WEIXIN_CIRCLE, invitation_zone to QQ, and invitation_qrcode draws into iv_qrcode.
     */
    private ImageView invitation_weichat, invitation_weichat2, invitation_zone, invitation_qrcode, iv_qrcode;

    private LinearLayout ll_share;
    /**
     * Both network callbacks write these, and the last writer wins. ui_share opens the panel only
     * while shareContent is non-empty, and the QR code encodes shareUrl.
     */
    private String shareContent, shareUrl;

    /**
     * Stays null until getShare receives a non-empty shareurl. While it is null, every share
     * button falls back to plain text from shareContent.
     */
    private UMWeb uMWeb;
    /**
     * Shared by all three share buttons; each outcome only shows a toast and logs, with no change
     * to screen state.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showTip("分享成功");
            if (platform == SHARE_MEDIA.WEIXIN) {
                Logger.getInstance().log("分享成功 WEIXIN");
            } else if (platform == SHARE_MEDIA.QZONE) {
                Logger.getInstance().log("分享成功 QZONE");
            }
            Logger.getInstance().log("分享成功 platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showTip("分享失败");
            if (t != null) {
                Logger.getInstance().log("throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showTip("分享取消");
            Logger.getInstance().log("分享取消");
        }
    };


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ll_share.setVisibility(View.GONE);
                iv_qrcode.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);

        // getData runs before initView, which works because getShareImgUrl's callback writes only
        // fields and never touches views.
        getData();

        initView();
    }

    private void getData() {
        getShareImgUrl();
    }

    private void getShare(String userSex) {
        try{
            JSONObject params = new JSONObject();
            params.put("category", "invite");
            params.put("usersex", userSex);
            ApiClient.getInstance().post(this, ApiUrls.SHARE_INFO, params, new ApiCallback() {
                @Override
                protected void onSuccess(String data) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Data that fails to parse leaves all state as it was.
                    if (jsonObject == null) {
                        return;
                    }
                    try{
                        String title = jsonObject.optString("sharetitle");
                        String pic = jsonObject.optString("sharepic");
                        String content = jsonObject.optString("sharecontent");
                        String url = jsonObject.optString("shareurl");
                        // An empty shareurl skips the whole block, so uMWeb and shareUrl keep any
                        // earlier value. Title, thumbnail and description are each set only when
                        // present.
                        if(!StringUtils.isEmpty(url)){
                            shareUrl = url;
                            uMWeb = new UMWeb(url);
                            if(!StringUtils.isEmpty(title)){
                                uMWeb.setTitle(title);
                            }
                            if(!StringUtils.isEmpty(pic)){
                                uMWeb.setThumb(new UMImage(InvitationActivity.this, pic));
                            }
                            if(!StringUtils.isEmpty(content)){
                                uMWeb.setDescription(content);
                                shareContent = content + url;
                            }
                            if (uMWeb != null) {
                                ll_share.setVisibility(View.VISIBLE);
                            }
                        }

                    }catch (Exception e){
                        // Any failure while building the share object hides the panel rather than
                        // propagating.
                        ll_share.setVisibility(View.GONE);
                    }
                }

                @Override
                protected void onCache(String data) {

                }

                @Override
                protected void onError(String msg) {

                }
            });
        }catch (Exception e){
            // Reached only if building params or starting the request throws; the share text is
            // then cleared.
            shareContent="";
        }


    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvitationActivity.this.finish();
            }
        });
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.prog);
        invitation_weichat = (ImageView) findViewById(R.id.invitation_weichat);
        invitation_weichat2 = (ImageView) findViewById(R.id.invitation_weichat2);
        invitation_zone = (ImageView) findViewById(R.id.invitation_zone);
        invitation_qrcode = (ImageView) findViewById(R.id.invitation_qrcode);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_share.setVisibility(View.GONE);
        invitation_weichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uMWeb != null) {
                    // With uMWeb, the share carries the link, title, thumbnail and description;
                    // without it, only shareContent is sent as text.
                    new ShareAction(InvitationActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).
                            withMedia(uMWeb).setCallback(umShareListener).share();
                } else {
                    new ShareAction(InvitationActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).
                            withText(shareContent).setCallback(umShareListener).share();
                }
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });
        invitation_weichat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uMWeb != null) {
                    new ShareAction(InvitationActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
                            withMedia(uMWeb).setCallback(umShareListener).share();
                } else {
                    new ShareAction(InvitationActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
                            withText(shareContent).setCallback(umShareListener).share();
                }
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });
        invitation_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uMWeb != null) {
                    new ShareAction(InvitationActivity.this).setPlatform(SHARE_MEDIA.QQ).
                            withMedia(uMWeb).setCallback(umShareListener).share();
                } else {
                    new ShareAction(InvitationActivity.this).setPlatform(SHARE_MEDIA.QQ).
                            withText(shareContent).setCallback(umShareListener).share();
                }
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });
        invitation_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Draws a 600-pixel code, black on white, into iv_qrcode and also saves the
                // returned bitmap through FileUtil. The delayed message hides the image again
                // after 3 s.
                Bitmap qRcodeBitmap = QrCodeBuilder.create("" + shareUrl).backgroundColor(getResources().getColor(R.color.white))
                        .foregroundColor(getResources().getColor(R.color.black)).size(600).into(iv_qrcode);
                iv_qrcode.setVisibility(View.VISIBLE);
                FileUtil.saveImage(InvitationActivity.this, qRcodeBitmap);
                mHandler.sendEmptyMessageDelayed(1, 3000);
            }
        });

        // Joins user id, sex, platform, app version, channel code and app name with '#'.
        // SignUtils.sign combines this string with the stored Token, and the result is passed to
        // the page as sid.
        final String cha = UserManager.getInstance().getUserId() + "#"
                + UserManager.getInstance().getSex() + "#"
                + "Android" + "#"
                + AppUtils.getVersionName(this) + "#"
                + BApplication.channelCode + "#"
                + BApplication.appName;
        final String newsid = SignUtils.sign(cha, PrefsUtils.getString("Token"));

        // The host comes from preferences and falls back to the default written here when none is
        // stored.
        String host = PrefsUtils.getString("host", "https://app.example");
        String url = host + "/inviteview/?token=" + PrefsUtils.getString("Token") + "&sid=" + newsid;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setVisibility(View.VISIBLE);
        // Token and signature are left out of the log
        Logger.getInstance().log("showBanner : " + host + "/inviteview/");
        webView.loadUrl(url);
        // 客户端
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.getInstance().log("showBanner 1 url : " + url);
                if (url.equals("bingo://ui_share")) {
                    if (!StringUtils.isEmpty(shareContent)) {
                        ll_share.setVisibility(View.VISIBLE);
                    }
                } else if (url.equals("bingo://ui_girlshare")) {
                    getShare("1");
                } else if (url.equals("bingo://ui_boyshare")) {
                    getShare("2");
                }
                return true;
            }
        });
        // 进度
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

    }

    private void showTip(String snackmsg) {
        ToastUtils.show(InvitationActivity.this, snackmsg);
    }

    public static void startInvitationActivity(Context mContext) {
        Intent intent = new Intent(mContext, InvitationActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity and drops any pending hide messages, so
        // the handler cannot run after the views are gone.
        OkGo.getInstance().cancelTag(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Called from onCreate with an empty body. On success it reads "Url" and "Content"; a missing
     * key gives "" through optString, which keeps ui_share from opening the panel. A parse failure
     * sets empty content and a fixed fallback URL, while onError changes nothing, so shareUrl
     * stays null unless getShare sets it.
     */
    public void getShareImgUrl() {
        try {
            JSONObject params = new JSONObject();
            ApiClient.getInstance().post(this, ApiUrls.SHARE_IMAGE_URL, params, new ApiCallback() {
                @Override
                protected void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String share_url = jsonObject.optString("Url");
                        String share_text = jsonObject.optString("Content");
                        shareContent = share_text;
                        shareUrl = share_url;
                    } catch (JSONException e) {
                        shareContent = "";
                        shareUrl = "https://share.example/invite";
                    }
                }

                @Override
                protected void onCache(String data) {

                }

                @Override
                protected void onError(String msg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //页面结束时自统计
        MobclickAgent.onPageEnd("InvitePage");
    }

    /**
     * onPageStart here and onPageEnd in onPause use the same page name so that the two calls pair
     * up.
     */
    @Override
    public void onResume() {
        super.onResume();
        //页面开始时自统计
        MobclickAgent.onPageStart("InvitePage");
    }
}
