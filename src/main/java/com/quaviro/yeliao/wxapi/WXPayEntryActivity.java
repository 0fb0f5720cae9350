/*
 * Receives WeChat SDK callbacks and forwards them. onCreate builds an IWXAPI with the app id from
 * pref "wxappid", or APP_ID when that is null or empty, and hands it the incoming intent;
 * onNewIntent does the same for later intents. The SDK then calls onReq or onResp, which pass the
 * object to the static handler if one is set and close the activity. An intent the SDK does not
 * handle closes it at once.
 */
package com.quaviro.yeliao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meihu.PrefsUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页（微信 SDK 按 包名.wxapi.WXPayEntryActivity 打开）。
 * 支付页在发起支付前用 setEventHandler 挂上自己的处理器，这里把微信返回的结果交给它后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 默认微信 AppID。服务端下发的 prefs "wxappid" 优先；本包不内置任何 AppID。
     */
    public static final String APP_ID = "";

    /**
     * Static, so a handler set by the paying screen before this activity exists is still here when
     * the result arrives. It stays set until it is replaced or cleared with null.
     */
    private static IWXAPIEventHandler eventHandler;

    private IWXAPI api;

    /**
     * 设置（或用 null 清除）接收支付结果的处理器
     */
    public static void setEventHandler(IWXAPIEventHandler handler) {
        eventHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = PrefsUtils.getString("wxappid");
        if (appId == null || appId.length() == 0) {
            appId = APP_ID;
        }
        api = WXAPIFactory.createWXAPI(this, appId);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // With no handler set, the result is dropped and the screen still closes.
        if (eventHandler != null) {
            eventHandler.onReq(req);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (eventHandler != null) {
            eventHandler.onResp(resp);
        }
        finish();
    }
}
