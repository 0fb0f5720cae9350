// Stand-in for OkGo 3 (com.lzy.net:okgo, not served): a thin layer that hands requests on to okhttp 3.12.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** Entry point: builds requests, holds the shared client, tracks running calls by tag for cancelTag. */
public class OkGo {
    public static final long DEFAULT_MILLISECONDS = 60000;

    private static volatile OkGo instance;

    private Application context;
    private OkHttpClient okHttpClient;
    private final List<Object[]> running = new ArrayList<>(); // {tag, okhttp3.Call}

    private OkGo() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .build();
    }

    public static OkGo getInstance() {
        if (instance == null) {
            synchronized (OkGo.class) {
                if (instance == null) instance = new OkGo();
            }
        }
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        if (client != null) okHttpClient = client;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Main-thread handler that callbacks are delivered on. */
    public Handler getDelivery() {
        return new Handler(Looper.getMainLooper());
    }

    /** Called by requests: remember a running call under its tag (null tags are not tracked). */
    public void track(Object tag, Call call) {
        if (tag == null) return;
        synchronized (running) {
            running.add(new Object[]{tag, call});
        }
    }

    public void untrack(Call call) {
        synchronized (running) {
            for (Iterator<Object[]> it = running.iterator(); it.hasNext(); ) {
                if (it.next()[1] == call) it.remove();
            }
        }
    }

    /** Cancels every running request made with this tag. */
    public void cancelTag(Object tag) {
        // Only calls registered through track, and so only those with a non-null tag, are found
        // here; OkGo's cancelTag searches the client dispatcher's queued and running calls by
        // request tag, so it also reaches calls started on the client directly.
        if (tag == null) return;
        List<Call> toCancel = new ArrayList<>();
        synchronized (running) {
            for (Iterator<Object[]> it = running.iterator(); it.hasNext(); ) {
                Object[] e = it.next();
                if (tag.equals(e[0])) {
                    toCancel.add((Call) e[1]);
                    it.remove();
                }
            }
        }
        for (Call c : toCancel) c.cancel();
    }

    public void cancelAll() {
        List<Call> toCancel = new ArrayList<>();
        synchronized (running) {
            for (Object[] e : running) toCancel.add((Call) e[1]);
            running.clear();
        }
        for (Call c : toCancel) c.cancel();
    }
}
