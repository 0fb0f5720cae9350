/*
 * Shows a titled WebView page for a URL passed in through the launching Intent, with a back
 * button, a scroll-to-top button and a progress bar. start() packs the title and target into
 * extras, and onCreate reads them back. onCreate then binds the views, applies the WebView
 * settings, loads the target and installs a client that hands each link navigation to
 * StringUtils.openUrl instead of loading it in place. A chrome client drives the progress bar from
 * the page's load progress.
 */
package com.quaviro.yeliao.ui.shopping;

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

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.utils.StringUtils;

public class ShoppingWebActivity extends Activity implements View.OnClickListener {


    private TextView tv_title;

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * 页面标题
     */
    private String title="";
    /**
     * 跳转地址
     */
    private String target="";
    private ImageView back_btn,ivMore,ivBuy,ivTop;

    /**
     * Sets focus, scrollbars, JavaScript, pinch zoom without the built-in zoom buttons and UTF-8
     * as the default text encoding. It runs only from onCreate and only when the title is
     * non-empty, so an untitled page gets none of these settings except JavaScript.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // 获得焦点
        webView.requestFocus();
        // 初始化界面
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        // 设置WebView属性
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// Enable Javascript
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);//支持手动缩放
        webSettings.setDefaultTextEncodingName("utf-8");
        //覆盖链接url
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                StringUtils.openUrl(ShoppingWebActivity.this, url);
                // Returning true stops the WebView from loading the clicked URL itself. onCreate
                // later replaces this client with an identical one.
                return true;
            }
        });
    }

    /**
     * The extra keys "title" and "target" must match the getStringExtra calls in onCreate.
     */
    public static void start(Context context, String title, String target) {
        Intent intent = new Intent(context, ShoppingWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("target", target);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                ShoppingWebActivity.this.finish();
                break;

            // Scrolls the page content back to its top-left origin.
            case R.id.iv_top:
                webView.scrollTo(0,0);
                break;
        }
    }

    @JavascriptInterface
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_web);
        back_btn= (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        tv_title= (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.prog);
        WebView myWebView = (WebView) findViewById(R.id.webView);
        // Both lookups use the same id, so this enables JavaScript on the same view that webView
        // refers to, even when initView is skipped.
        myWebView.getSettings().setJavaScriptEnabled(true);
        webView= (WebView) findViewById(R.id.webView);

        ivMore= (ImageView) findViewById(R.id.iv_more);
        ivBuy= (ImageView) findViewById(R.id.iv_buy);
        ivTop= (ImageView) findViewById(R.id.iv_top);
        ivMore.setOnClickListener(this);
        ivBuy.setOnClickListener(this);
        ivTop.setOnClickListener(this);

        // A missing extra gives null, which the checks below treat the same as an empty string.
        title=getIntent().getStringExtra("title");
        target=getIntent().getStringExtra("target");

        if (title != null &&!"".equals(title)) {
            tv_title.setText(title);
            initView();
        }
        if (target != null &&!"".equals(target)) {
            webView.loadUrl(target);
        }

        //覆盖链接url
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This client replaces any set by initView, so link interception is in place
                // whether or not a title was given.
                StringUtils.openUrl(ShoppingWebActivity.this, url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the page is done and the bar is hidden. Any lower value, such as 40,
                // shows the bar again and sets it to 40, so each new load reopens it.
                if (newProgress == 100) {
                    // 网页加载完成
                    progressBar.setVisibility(View.GONE);
                } else {
                    // 加载中
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

        });
    }

}
