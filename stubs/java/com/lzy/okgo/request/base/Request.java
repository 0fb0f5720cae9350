// Stand-in for OkGo 3's com.lzy.okgo.request.base.Request (not served): common request settings,
// and the call that runs the request through okhttp.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected OkHttpClient client;
    protected Converter<T> converter;
    protected final Headers.Builder headers = new Headers.Builder();
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
    protected final LinkedHashMap<String, List<File>> fileParams = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) headers.set(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null) {
            List<String> list = params.get(key);
            if (list == null) {
                list = new ArrayList<>();
                params.put(key, list);
            }
            list.add(value == null ? "" : value);
        }
        return (R) this;
    }

    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) params(e.getKey(), e.getValue());
        }
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /** Builds the okhttp request this OkGo request stands for. */
    protected abstract okhttp3.Request buildRequest();

    public Call<T> adapt() {
        return new OkCall<>(this);
    }

    public void execute(Callback<T> callback) {
        converter = callback;
        adapt().execute(callback);
    }

    private OkHttpClient effectiveClient() {
        return client != null ? client : OkGo.getInstance().getOkHttpClient();
    }

    /** OkGo's rule: 404 and 5xx are errors (with the HTTP response kept), other codes are converted. */
    private static boolean isErrorCode(int code) {
        // Such error responses carry a plain IOException naming the code here, where OkGo uses its
        // own HttpException.
        return code == 404 || code >= 500;
    }

    static final class OkCall<T> implements Call<T> {
        private final Request<T, ?> request;
        private volatile okhttp3.Call rawCall;
        private volatile boolean canceled;

        OkCall(Request<T, ?> request) {
            this.request = request;
        }

        /**
         * Each execute builds a fresh okhttp call, so one OkCall can be run again here, while
         * OkGo's call throws IllegalStateException once it has already been executed.
         */
        private okhttp3.Call prepare() {
            rawCall = request.effectiveClient().newCall(request.buildRequest());
            if (canceled) rawCall.cancel();
            return rawCall;
        }

        @Override
        public Response<T> execute() throws Exception {
            okhttp3.Call call = prepare();
            OkGo.getInstance().track(request.tag, call);
            try {
                okhttp3.Response raw = call.execute();
                if (isErrorCode(raw.code())) {
                    raw.close();
                    return Response.error(false, call, raw, new IOException("HTTP " + raw.code()));
                }
                T body = request.converter == null ? null : request.converter.convertResponse(raw);
                return Response.success(false, body, call, raw);
            } catch (Throwable t) {
                return Response.error(false, call, null, t);
            } finally {
                OkGo.getInstance().untrack(call);
            }
        }

        @Override
        public void execute(final Callback<T> callback) {
            // No onStart is delivered before the request is sent here, unlike OkGo, which calls
            // the callback's onStart on the main thread first.
            final okhttp3.Call call = prepare();
            OkGo.getInstance().track(request.tag, call);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call c, IOException e) {
                    // A timeout is never retried here; OkGo retries a SocketTimeoutException up to
                    // its retry count before reporting the error.
                    OkGo.getInstance().untrack(c);
                    if (c.isCanceled()) return;
                    deliver(callback, Response.<T>error(false, c, null, e), false);
                }

                @Override
                public void onResponse(okhttp3.Call c, okhttp3.Response raw) {
                    OkGo.getInstance().untrack(c);
                    if (isErrorCode(raw.code())) {
                        raw.close();
                        deliver(callback, Response.<T>error(false, c, raw, new IOException("HTTP " + raw.code())), false);
                        return;
                    }
                    try {
                        T body = callback.convertResponse(raw);
                        deliver(callback, Response.success(false, body, c, raw), true);
                    } catch (Throwable t) {
                        deliver(callback, Response.<T>error(false, c, raw, t), false);
                    }
                }
            });
        }

        private void deliver(final Callback<T> callback, final Response<T> response, final boolean success) {
            OkGo.getInstance().getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    if (success) callback.onSuccess(response);
                    else callback.onError(response);
                    callback.onFinish();
                }
            });
        }

        @Override
        public void cancel() {
            canceled = true;
            okhttp3.Call c = rawCall;
            if (c != null) c.cancel();
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }
    }
}
