/*
 * Shows a titled web page in a WebView, taking the title and URL from the extras that start puts
 * in. onCreate binds the views, runs initView only when a title is given, and loads the URL when a
 * network exists; only then does it install its own link and progress handlers. onNewIntent
 * reloads with the new extras and, when a login token is stored, appends token and sid query
 * parameters.
 */
package com.quaviro.yeliao.ui.user.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.utils.DeviceUtils;
import com.quaviro.yeliao.utils.AppUtils2;
import com.quaviro.yeliao.utils.SignUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.meihu.UserManager;
import com.meihu.PrefsUtils;
import com.meihu.Logger;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.common.activity.UI;

public class HelpActivity extends UI implements View.OnClickListener {

    private ImageView back_btn;
    private TextView tv_title;
    private String title = "";
    private String target = "";

    /**
     * Sets up scrolling, JavaScript, zoom, UTF-8 text and a link handler on the WebView; webView
     * must already be bound, which onCreate does before calling this.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {

        WebSettings webSettings;
        webView.requestFocus();
        webView.setHorizontalScrollBarEnabled(true);// 滚动条水平是否显示
        webView.setVerticalScrollBarEnabled(true); // 滚动条垂直是否显示

        webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);// 支持JavaScript

        webSettings.setBuiltInZoomControls(true);// 启用缩放
        webSettings.setSupportZoom(true);// 支持缩放

        webSettings.setDefaultTextEncodingName("utf-8");// 默认编码utf-8

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link navigation broadcasts this action with index 2 and indexItem 1, then
                // finishes each open P2PMessageActivity and this screen; returning true stops the
                // WebView loading the URL itself. This handler stays in force only when onCreate
                // returns early for lack of network, since otherwise the one set later in onCreate
                // replaces it.
                Intent intent = new Intent("com.and.go.show");
                intent.putExtra("index", 2);
                intent.putExtra("indexItem", 1);
                sendBroadcast(intent);
                for (Activity a : AppUtils2.getActivities()) {
                    if (a instanceof P2PMessageActivity) {
                        a.finish();
                    }
                }

                finish();
                return true;
            }
        });

    }


    private ProgressBar progressBar;
    private WebView webView;

    /**
     * Packs the title and URL under the keys that onCreate and onNewIntent read back.
     */
    public static void start(Context context, String title, String target) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("target", target);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @JavascriptInterface
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);

        progressBar = findViewById(R.id.prog);
        webView = findViewById(R.id.webView);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        title = getIntent().getStringExtra("title");
        target = getIntent().getStringExtra("target");

        // A missing or empty title leaves the title text and initView's settings untouched, though
        // JavaScript is still enabled just above.
        if (title != null && !"".equals(title)) {
            tv_title.setText(title);        //设置标题
            initView();
        }

        if (target != null && !"".equals(target)) {

            // Without a network the method returns here, so neither the link handler nor the
            // progress handler below is installed.
            if (!AppUtils2.hasNetwork(this)) {
                return;
            }

            webView.loadUrl(target);
        }

        // Replaces the client from initView: every link is logged and handed to
        // StringUtils.openUrl, and returning true keeps the WebView on the current page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Logger.getInstance().log("showBanner  url : " + url);
                StringUtils.openUrl(HelpActivity.this, url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides once loading reaches 100; any lower value, e.g. 40, shows it
                // filled to 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        title = getIntent().getStringExtra("title");
        target = getIntent().getStringExtra("target");

        if (title != null && !"".equals(title)) {
            tv_title.setText(title);        //设置标题
        }
        if (target != null && !"".equals(target)) {

            if (!AppUtils2.hasNetwork(this)) {
                return;
            }

            // Credentials are added only when a token is stored and the URL has none yet; sid
            // signs the userId#deviceId#Android#deviceId#channel#appName string with that token.
            // "page" becomes "page?token=…&sid=…", while "page?a=1" gets "&token=…"; the first
            // load in onCreate never adds these.
            if (!target.contains("token") && !StringUtils.isEmpty(PrefsUtils.getString("Token"))) {
                String str = UserManager.getInstance().getUserId() + "#" + UserManager.getInstance().getDeviceId()
                        + "#Android#" + DeviceUtils.getDeviceId(this) + "#" + BApplication.channelCode + "#" + BApplication.appName;
                String sid = SignUtils.sign(str, PrefsUtils.getString("Token"));
                target = target + (target.contains("?") ? "&" : "?") + "token=" + PrefsUtils.getString("Token") + "&sid=" + sid;
            }
            webView.loadUrl(target);
        }

    }
}
