// Stand-in for OkGo 3's com.lzy.okgo.callback.Callback (not served).
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

/** Results arrive on the main thread: onSuccess or onError, then onFinish. */
public interface Callback<T> extends Converter<T> {
    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
