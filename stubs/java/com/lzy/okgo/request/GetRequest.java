// Stand-in for OkGo 3's com.lzy.okgo.request.GetRequest (not served): params go into the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        String full = url;
        if (!params.isEmpty()) {
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed != null) {
                HttpUrl.Builder b = parsed.newBuilder();
                for (Map.Entry<String, List<String>> e : params.entrySet()) {
                    for (String v : e.getValue()) b.addQueryParameter(e.getKey(), v);
                }
                full = b.build().toString();
            }
        }
        return new okhttp3.Request.Builder().url(full).headers(headers.build()).get().build();
    }
}
