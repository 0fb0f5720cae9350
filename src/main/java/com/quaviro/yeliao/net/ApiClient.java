/*
 * Builds HTTP requests to the backend and hands them to OkGo, with callbacks delivered through
 * ApiCallback. POST and upload paths prefix the api path with the host stored under the "host"
 * preference, while GET treats the api string as a complete URL plus a query string. One shared
 * instance owns an OkHttpClient configured for IPv4-only DNS, fixed timeouts, no redirects and no
 * proxy; that client is attached only to GET requests, and the other calls use OkGo's own client.
 * doPostForResult is the blocking variant that turns a 200 body into an object with Gson, and an
 * optional Modified value adds an If-Modified-Since header so the server can reply 304.
 */
package com.quaviro.yeliao.net;

import com.quaviro.yeliao.utils.StringUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.meihu.UserManager;
import com.meihu.PrefsUtils;
import com.meihu.Logger;

import java.io.File;
import java.lang.reflect.Type;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class ApiClient {
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static ApiClient instance;
    /**
     * Used only by doGet; post, doPostForResult and upload never attach it.
     */
    private OkHttpClient client;

    public static ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();
        return instance;
    }


    public ApiClient() {
        initClient();
    }

    /**
     * If anything in building throws, the client falls back to a default OkHttpClient without
     * these settings.
     */
    private void initClient() {
        try {
            // 构建自定义 DNS 实现，强制只使用 IPv4
            final Dns ipv4Dns = new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    List<InetAddress> allAddresses = Arrays.asList(InetAddress.getAllByName(hostname));
                    List<InetAddress> ipv4Addresses = new ArrayList<>();

                    // 只保留 IPv4 地址
                    for (InetAddress address : allAddresses) {
                        if (address instanceof Inet4Address) {
                            ipv4Addresses.add(address);
                        }
                    }

                    // 没有 IPv4 地址时抛出异常
                    if (ipv4Addresses.isEmpty()) {
                        // Throwing here makes OkHttp fail the connection instead of attempting
                        // IPv6.
                        throw new UnknownHostException("无IPv4地址");
                    }

                    return ipv4Addresses;
                }
            };

            // 构建 OkHttpClient，使用 IPv4 DNS
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.dns(ipv4Dns);  // 使用只返回 IPv4 地址的 DNS 实现
            builder.connectTimeout(25, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            // With redirects disabled, 3xx answers such as 304 reach the callback as status codes
            // rather than being followed.
            builder.followRedirects(false);
            builder.followSslRedirects(false);
            builder.proxy(Proxy.NO_PROXY);

            builder.retryOnConnectionFailure(true);

            client = builder.build();

        } catch (Exception e) {
            client = new OkHttpClient();
        }
    }

    /**
     * 构建请求参数
     */
    public String buildQuery(Map<String, String> params) {
        if (params == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
            // Values are appended without URL encoding, so {a=1, b=2} gives "?a=1&b=2" in the
            // map's iteration order, and an empty map gives "".
            sb.append(sb.length() == 0 ? "?" : "&");
            Map.Entry<String, String> e = it.next();
            sb.append(e.getKey() + "=" + e.getValue());
        }
        return sb.toString();
    }

    public void post(Object tag, String api, JSONObject params, ApiCallback callback) {
        // Binds the api path to the callback for its success log before sending; callback must be
        // non-null here, because setUrl is called on it before doPost's null check.
        doPost(tag, api, params, callback.setUrl(api), null);
    }

    /**
     * Returns silently, with no callback invoked, when api is empty or callback is null.
     */
    public void doPost(Object tag, String api, JSONObject params, ApiCallback callback, String Modified) {
        if (StringUtils.isEmpty(api)) {
            return;

        }
        if (callback == null) {
            return;
        }
        // The host preference is read on every call, so changing it affects the next request; the
        // default is used when it is unset.
        String host = PrefsUtils.getString("host", "https://server.example");
        String url = host + api;
        String json = "";
        // A null params object is sent as an empty string body, not as "{}".
        if (params == null) {
            json = "";
        } else {
            json = params.toString();
        }
        if (StringUtils.isEmpty(Modified)) {
            OkGo.<String>post(url)
                    .tag(tag)
                    .upString(json, MediaType.parse("application/json; charset=utf-8"))
                    .execute(callback);
        } else {
            // Modified is usually a saved Last-Modified value, letting the server reply 304 to
            // ApiCallback.onCache.
            OkGo.<String>post(url)
                    .tag(tag)
                    .upString(json, MediaType.parse("application/json; charset=utf-8"))
                    .headers("If-Modified-Since", Modified)
                    .execute(callback);
        }

    }


    public <T> T postForResult(Object tag, String api, JSONObject params, T t) {
        return doPostForResult(tag, api, params, t, null);
    }

    /**
     * Runs synchronously on the calling thread and returns null for every outcome except a 200
     * with a parseable JSON body.
     */
    public <T> T doPostForResult(Object tag, String api, JSONObject params, T t, String Modified) {
        if (StringUtils.isEmpty(api)) {
            return null;
        }
        String host = PrefsUtils.getString("host", "https://server.example");
        String url = host + api;
        if (params == null) {
            // Unlike doPost, a null params object is sent as "{}".
            params = new JSONObject();
        }
        // Gson's target type is the generic superclass of t's class, so t is meant to be an
        // instance whose class declaration carries the wanted type argument.
        Type type = t.getClass().getGenericSuperclass();
        Call<String> call;
        if (StringUtils.isEmpty(Modified))
            call = OkGo.<String>post(url)
                    .tag(tag)
                    .upJson(params)
                    .converter(new StringConvert())
                    .adapt();
        else
            call = OkGo.<String>post(url)
                    .tag(tag)
                    .upJson(params)
                    .headers("If-Modified-Since", Modified)
                    .converter(new StringConvert())
                    .adapt();
        try {
            Response<String> response = call.execute();
            if (response==null){
                Logger.getInstance().warn("http error code:" + response.code());
                return null;
            }
            if (response.code() == 200) {
                String body = response.body();
                if (StringUtils.isEmpty(body)) {
                    Logger.getInstance().warn("http body is null,code:200");
                    return null;
                }
                try {
                    // Parsed only to confirm the body is a JSON object; the result is discarded
                    // and Gson parses the body again below.
                    JSONObject resultJson = new JSONObject(body);
                } catch (Exception e) {
                    Logger.getInstance().warn("服务器返回信息格式有误!");
                    return null;
                }
                return new Gson().fromJson(body.trim(), type);
            } else if (response.code() == 304) {
                Logger.getInstance().warn("http body is null,code:304");
                // Concatenating with "" means a missing header is saved as the text "null".
                UserManager.getInstance().saveLastModified("" + response.headers().get("Last-Modified"));
                return null;
            } else if (response.code() == 888) {
                Logger.getInstance().warn("http body is null,code:888,please refresh token");
                return null;
            } else {
                return null;
            }
        } catch (Exception e) {
            Logger.getInstance().warn("http request failed:" + e);
            return null;
        }
    }

    public void get(String api, ApiCallback callback) {
        doGet(api, null, null, callback);
    }


    public void get(String api, String tag, ApiCallback callback) {
        doGet(api, null, tag, callback);
    }

    public void get(String api, Map<String, String> params, ApiCallback callback) {
        doGet(api, params, null, callback);
    }

    public void doGet(String api, Map<String, String> params, String tag, ApiCallback callback) {
        // When callback exists, it receives an empty Response, so the failure goes through
        // ApiCallback.onError rather than being dropped.
        if (api == null || callback == null) {
            Response<String> response = new Response<>();
            Logger.getInstance().warn("请求参数不能为null!");
            if (callback != null) {
                callback.onError(response);
            }
            return;
        }
        // No host prefix is added here, so api must already be a full URL.
        String url = api + buildQuery(params);
        // Attaches the IPv4-only client configured in initClient to this request.
        GetRequest<String> getRequest = OkGo.<String>get(url).client(client);
        getRequest.tag(tag);
        getRequest.execute(callback);

    }


    /**
     * params must be non-null; the entry whose key equals files holds comma-separated local paths,
     * and every other entry becomes a plain form field.
     */
    public void upload(Object tag, String api, Map<String, String> params, String files, ApiCallback callback) {
        if (StringUtils.isEmpty(api)) {
            return;
        }
        if (callback == null) {
            return;
        }
        String host = PrefsUtils.getString("host", "https://server.example");
        String url = host + api;
        PostRequest<String> postRequest = OkGo.<String>post(url).tag(tag).isMultipart(true);
        for (String k : params.keySet()) {
            if (k.equals(files)) {
                String fileStr = params.get(k);
                // For example "a.jpg,b.jpg" yields two File parts, both sent under the key named
                // by files.
                String[] split = fileStr.split(",");
                List<File> fList = new ArrayList<>();
                for (String s : split) {
                    fList.add(new File(s));
                }
                postRequest.addFileParams(files, fList);
            } else {
                postRequest.params(k, params.get(k));
            }
        }
        postRequest.execute(callback);
    }


}
