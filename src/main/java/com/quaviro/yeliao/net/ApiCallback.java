/*
 * Adapts OkGo string responses into three outcomes for subclasses: onSuccess with the payload,
 * onError with a message or code, and onCache when the server answers 304. A response body is
 * treated as a JSON envelope whose Status, Values and Message fields decide which hook fires.
 * Transport failures also trigger onNetError, and setUrl stores the request path, which is used
 * only in the success log block. Each 304 path saves the Last-Modified header through UserManager
 * before calling onCache.
 */
package com.quaviro.yeliao.net;

import android.os.Build;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.utils.AppUtils2;
import com.quaviro.yeliao.utils.StringUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.meihu.UserManager;
import com.meihu.Logger;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiCallback extends StringCallback {

    /**
     * Request path set by setUrl; read only when logging a non-empty body in onSuccess.
     */
    private String url;

    // 将 unicode 转义序列转换为中文字符
    private String unicodeToCn(String unicode) {

        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
        Matcher matcher = pattern.matcher(unicode);
        while (matcher.find()) {
            sb.append((char) Integer.parseInt(matcher.group(1), 16));
        }
        return sb.toString();

    }

    @Override
    public void onError(Response<String> response) {
        // A null response and code -1 are handled identically: if the network check passes, a P2P
        // text message with the device model is sent through NIMClient, then onNetError runs and
        // the base onError is skipped.
        if (response==null){
            if (AppUtils2.checkNetwork(BApplication.appContext,false)){
                IMMessage textMessage = MessageBuilder.createTextMessage("demo_account",//账号
                        SessionTypeEnum.P2P,  "hold:"+Build.MODEL);
                NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
            }
            onNetError();
            return;
        }
        int code = response.code();
        if (code==-1){
            if (AppUtils2.checkNetwork(BApplication.appContext,false)){
                IMMessage textMessage = MessageBuilder.createTextMessage("demo_account",//账号
                        SessionTypeEnum.P2P,  "hold:"+Build.MODEL);
                NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
            }
            onNetError();
            return;
        }
        // A 304 here is not an error: the Last-Modified header value is both saved and handed to
        // onCache.
        if (code == 304) {
            String body = response.headers().get("Last-Modified");
            UserManager.getInstance().saveLastModified(body);
            onCache(body);
            return;
        } else if (code == 888) {
            onError("888");
        } else {
            onError("" + code);
        }
        // Reached only for 888 and other codes, after the String onError hook has already run.
        super.onError(response);


    }

    @Override
    public void onSuccess(Response<String> response) {

        int code = response.code();
        String body = response.body();
        // The log block is written only for non-empty bodies, so empty successes leave no trace
        // here.
        if (!StringUtils.isEmpty(body)) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("========================================================================================").append("\n");
            stringBuffer.append("url:" + url).append("\n");
            stringBuffer.append("body:" + body).append("\n");
            stringBuffer.append("========================================================================================");
            Logger.getInstance().info("MyCallBack", stringBuffer.toString());
        }
        if (code == 200) {
            String lastModified = response.headers().get("Last-Modified");
            // Only a present header is saved; the 304 branches save whatever the header returns,
            // even null.
            if (lastModified != null) UserManager.getInstance().saveLastModified(lastModified);
            if (!StringUtils.isEmpty(body)) {
                JSONObject result = null;
                try {
                    result = new JSONObject(body);
                } catch (JSONException e) {
                    // A 200 body that is not a JSON object is passed through unchanged as the
                    // success payload.
                    onSuccess(body);
                    return;
                }
                String Values = result.optString("Values");
                String Status = result.optString("Status");
                String Message = result.optString("Message");
                // Status is compared as a string; optString yields "" when the field is missing,
                // so a body without Status falls to the error branch.
                if (Status.equals("200")) {
                    if (!StringUtils.isEmpty(Values)) {
                        onSuccess("" + Values);
                    } else {
                        Logger.getInstance().warn("没有返回Value");
                        onSuccess("");
                    }
                } else {
                    // When Status is not "200" and Message is empty, no hook is called at all.
                    if (!StringUtils.isEmpty(Message))
                        onError("" + Message);
                }
            } else {
                Logger.getInstance().warn("没有返回体");
                onSuccess("");
            }

        } else if (code == 304) {
            body = response.headers().get("Last-Modified");
            UserManager.getInstance().saveLastModified(body);
            onCache(body);
        } else if (code == 888) {
            onError("888");
        } else {
            // For non-200 codes the envelope's Message is preferred, then the raw body if it is
            // not JSON, then the numeric code, e.g. "500" for an empty body.
            if (!StringUtils.isEmpty(body)) {
                JSONObject result = null;
                try {
                    result = new JSONObject(body);
                } catch (JSONException e) {
                    onError(body);
                    return;
                }
                onError("" + result.optString("Message"));
            } else {
                onError("" + code);
            }

        }
    }

    protected abstract void onSuccess(String jsonObject);


    protected abstract void onError(String msg);

    protected abstract void onCache(String body);

    /**
     * Hook that does nothing by default; override it to react to the transport failures routed
     * here from onError.
     */
    public void onNetError(){

    }

    /**
     * Returns this so the call can be chained inline, as ApiClient.post does.
     */
    public ApiCallback setUrl(String url) {
        this.url = url;
        return this;
    }
}
