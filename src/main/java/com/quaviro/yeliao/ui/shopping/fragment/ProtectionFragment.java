/*
 * Shows the protection page of the product screen. It holds a tab strip whose four tabs ask
 * DetailMainActivity to switch to page index 0 to 3, and a WebView that loads the about page under
 * a host read from preferences. onCreateView inflates the layout and calls initView, which
 * installs the tab listener, checks rb4 and starts the page load.
 */
package com.quaviro.yeliao.ui.shopping.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.shopping.DetailMainActivity;
import com.quaviro.yeliao.utils.StringUtils;
import com.meihu.PrefsUtils;

public class ProtectionFragment extends Fragment {

    private RadioGroup tabIndicator;
    private Context context;
    private WebView webview;
    private ImageView ivBack;

    private void initTab() {
        tabIndicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb1:
                        // Each case first checks getActivity(), so a tab change while the fragment
                        // is detached does nothing.
                        if (null != getActivity())
                            ((DetailMainActivity) getActivity()).changeFragment(0);
                        break;
                    case R.id.rb2:
                        if (null != getActivity())
                            ((DetailMainActivity) getActivity()).changeFragment(1);
                        break;
                    case R.id.rb3:
                        if (null != getActivity())
                            ((DetailMainActivity) getActivity()).changeFragment(2);
                        break;
                    case R.id.rb4:
                        if (null != getActivity())
                            ((DetailMainActivity) getActivity()).changeFragment(3);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    private void initView(View view) {
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        tabIndicator = view.findViewById(R.id.tab_indicator);


        initTab();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // The listener is already installed, so this check fires it and asks the host activity to
        // show page 3 while the view is being created.
        tabIndicator.check(R.id.rb4);
        webview = (WebView) view.findViewById(R.id.webview);
        webview.requestFocus();
        webview.setHorizontalScrollBarEnabled(true);//滚动条水平
        webview.setVerticalScrollBarEnabled(true);//滚动条垂直
        WebSettings webViewSettings = webview.getSettings();
        webViewSettings.setJavaScriptEnabled(true);//可用js
        webViewSettings.setBuiltInZoomControls(false);//获取控件焦点取消缩放条
        webViewSettings.setSupportZoom(true);//支持缩放 
        webViewSettings.setDefaultTextEncodingName("utf-8");//默认编码

        // The host comes from preferences, with a built-in default, and the page path is appended
        // to it.
        String host = PrefsUtils.getString("host", "https://app.example");
        webview.loadUrl(host + "/shop/about/");
        // Links followed inside the page are handed to StringUtils.openUrl instead of loading in
        // this WebView.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                StringUtils.openUrl(getActivity(), url);
                return true;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        context = getActivity();
        View view = inflater.inflate(R.layout.frg_product1, container, false);
        initView(view);
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Clearing the check when hidden makes the next tap on any tab, rb4 included, count as a
        // change that fires the listener. The cleared state itself falls to the listener's default
        // branch and does nothing.
        if (hidden && tabIndicator != null) {
            tabIndicator.clearCheck();
        }
        super.onHiddenChanged(hidden);
    }
}
