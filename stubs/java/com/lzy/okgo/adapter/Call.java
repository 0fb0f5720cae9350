// Stand-in for OkGo 3's com.lzy.okgo.adapter.Call (not served): a request ready to run.
package com.lzy.okgo.adapter;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

public interface Call<T> {
    /** Blocking: runs the request on the calling thread. */
    Response<T> execute() throws Exception;

    /** Asynchronous: results reach the callback on the main thread. */
    void execute(Callback<T> callback);

    void cancel();

    boolean isCanceled();
}
